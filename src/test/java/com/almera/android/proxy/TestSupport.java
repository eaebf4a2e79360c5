package com.almera.android.proxy;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bumptech.glide.request.target.ViewTarget;

import java.lang.reflect.Field;

import backend.StubBackend;

/** Shared test plumbing: the stub backend, waiting as a user would, and a fresh process per test. */
public final class TestSupport {
    private TestSupport() {
    }

    /** Starts the stub backend on the port of the app's base URL setting. */
    public static StubBackend startBackend() throws Exception {
        StubBackend backend = new StubBackend();
        backend.start();
        return backend;
    }

    /** Lets the main looper run for about ms of real time (network answers arrive on other threads). */
    public static void waitFor(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper's clock ms forward in 100 ms steps, as a user waits (network answers get real time too). */
    public static void runClock(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(25);
        }
    }

    /**
     * A new process on a phone starts with Glide's view-tag id unset; Robolectric keeps statics between
     * tests, so App.onCreate's one-time ViewTarget.setTagId would fail in the next test. Call in @After
     * (Robolectric creates the App before @Before runs).
     */
    public static void newProcess() throws Exception {
        Field used = ViewTarget.class.getDeclaredField("isTagUsedAtLeastOnce");
        used.setAccessible(true);
        used.setBoolean(null, false);
        // blankj's Utils would keep this test's Application for the next one (e.g. NetworkUtils.isConnected).
        Field app = com.blankj.utilcode.util.Utils.class.getDeclaredField("sApp");
        app.setAccessible(true);
        app.set(null, null);
    }
}
