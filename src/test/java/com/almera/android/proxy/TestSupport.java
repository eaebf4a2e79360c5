package com.almera.android.proxy;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.bumptech.glide.request.target.ViewTarget;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

import app.network.RequestQueueManager;
import backend.StubBackend;
import com.almera.android.proxy.ui.main.MainAdActivity;
import com.almera.android.proxy.ui.splash.SplashActivity;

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

    /** Lets the app run ms as on a phone: the main looper's clock keeps pace with real time (and network answers). */
    public static void liveFor(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /** A new process starts with no token, no ads configuration, no ads cached and no screen following ad events (newProcess does this too). */
    public static void newAdState() throws Exception {
        Field screens = adevents.AdEvents.class.getDeclaredField("listeners");
        screens.setAccessible(true);
        ((java.util.List<?>) screens.get(null)).clear();
        adcore.AdEnums.tokenInfo = null;
        adcore.AdEnums.adsInfoList.clear();
        App.adCacheMap.clear();
        for (Field f : ads.AdsInfoLists.class.getDeclaredFields()) {
            f.setAccessible(true);
            if (java.util.List.class.isAssignableFrom(f.getType())) ((java.util.List<?>) f.get(ads.AdsInfoLists.Companion.getInstance())).clear();
        }
    }

    /** No token and no request waiting for one (newProcess does this too). */
    public static void newRequestState() {
        adcore.AdEnums.tokenInfo = null;
        RequestQueueManager.pending = false;
        RequestQueueManager.pendingRequests.clear();
        com.almera.android.proxy.safe.SafeInfoUtils.canFetchConfig = true;
    }

    /** Starts the app at its splash and opens the main screen the splash goes on to (within 15 s). */
    public static ActivityController<MainAdActivity> startToMain() throws InterruptedException {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = null;
        for (int i = 0; i < 150 && next == null; i++) {
            waitFor(100);
            next = shadowOf(splash).getNextStartedActivity();
        }
        return Robolectric.buildActivity(MainAdActivity.class, next).setup();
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
        // No token, ads configuration, cached ad or waiting request either.
        newAdState();
        adcore.AdEnums.uploadTag = true;
        newRequestState();
        MainAdActivity.Companion.setCanRefresh(false); // its AdRefreshTimer went with the test's looper
        // ... and blankj's activity list and pending ActivityUtils lifecycle callbacks (e.g. an interstitial waiting to show).
        Class<?> impl = Class.forName("com.blankj.utilcode.util.UtilsActivityLifecycleImpl");
        Field instance = impl.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        for (String name : new String[]{"mActivityList", "mActivityLifecycleCallbacksMap"}) {
            Field f = impl.getDeclaredField(name);
            f.setAccessible(true);
            Object o = f.get(instance.get(null));
            if (o instanceof java.util.Map) ((java.util.Map<?, ?>) o).clear(); else ((java.util.List<?>) o).clear();
        }
    }
}
