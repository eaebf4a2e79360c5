/*
 * Tests the splash's navigation against a stub backend. A first launch asks for the privacy
 * agreement before the main screen, a later launch goes straight to main, and a splash destroyed
 * with its navigation queued starts nothing. setUp clears the static ad flags before starting the
 * backend. Every controller built through open is recorded, so tearDown's closeAll can destroy the
 * ones still alive.
 */
package com.almera.android.proxy.ui.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.almera.android.proxy.App;
import com.almera.android.proxy.R;
import com.almera.android.proxy.TestSupport;
import com.almera.android.proxy.ui.main.MainAdActivity;
import com.almera.android.proxy.ui.other.PrivacyActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import backend.StubBackend;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private StubBackend backend;
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // These static flags are reset before each test so each test starts with no ad marked as
        // shown or showing.
        App.adShown = false;
        App.debugMode = false;
        SplashActivity.Companion.setAdShowing(false);
        backend = TestSupport.startBackend();
    }

    @After
    public void tearDown() throws Exception {
        closeAll();
        backend.stop();
        TestSupport.newProcess();
    }

    private void closeAll() {
        // Only controllers not yet destroyed are torn down, since some tests destroy theirs
        // directly. Clearing the list lets a test call this midway.
        for (ActivityController<?> c : opened) if (!c.get().isDestroyed()) c.pause().stop().destroy();
        opened.clear();
    }

    private <T extends android.app.Activity> ActivityController<T> open(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        opened.add(c);
        return c;
    }

    private static String started(android.app.Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Reads and removes the next started intent, giving its class name or null when nothing
        // was started.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void firstLaunchAsksPrivacyOnceAndGoesOnToMainWithTheNode() throws Exception {
        ActivityController<SplashActivity> splash = open(SplashActivity.class, null);
        TestSupport.runClock(12000);
        // The privacy screen is the first thing the splash starts.
        Intent privacy = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(PrivacyActivity.class.getName(), privacy.getComponent().getClassName());
        // while the agreement is pending, the countdown ends without the main screen
        assertNull(started(splash.get()));
        // The splash is paused and stopped as if covered by the privacy screen, and
        // restart().resume() later brings it back.
        splash.pause().stop();
        ActivityController<PrivacyActivity> p = Robolectric.buildActivity(PrivacyActivity.class, privacy).setup();

        // Accepting finishes the privacy screen and stores the choice.
        p.get().findViewById(R.id.acceptButton).performClick();
        assertTrue(p.get().isFinishing());
        p.pause().stop().destroy();
        splash.restart().resume();
        TestSupport.runClock(12000);
        Intent main = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(MainAdActivity.class.getName(), main.getComponent().getClassName());
        MainAdActivity m = open(MainAdActivity.class, main).get();
        TestSupport.runClock(1000);
        // With no saved node id, the main screen's title reads "United States", and the splash
        // finishes.
        assertEquals("United States", ((TextView) m.findViewById(R.id.titleText)).getText().toString());
        assertTrue(splash.get().isFinishing());

        // a later launch: the stored choice takes the splash straight to the main screen
        closeAll();
        // A new splash built without the privacy step reaches the main screen, because the stored
        // acceptance is read.
        SplashActivity again = open(SplashActivity.class, null).get();
        TestSupport.runClock(12000);
        assertEquals(MainAdActivity.class.getName(), started(again));
    }

    @Test
    public void aSplashLeftWhileItsNavigationIsQueuedOpensNothing() throws Exception {
        config.AppConfig.acceptPrivacyAgreement();
        // both splash positions at today's limit: the splash queues the main screen a second ahead
        for (String position : new String[]{"SPLASHADCOLD", "SPLASHADHOT"}) {
            com.tencent.mmkv.MMKV.mmkvWithID("g_admob_ads_settings").encode(position,
                    "{\"isShow\":1,\"adsShowTimes\":30,\"adsShowTimesLimit\":30,\"adsShowTimeFlag\":" + System.currentTimeMillis() + "}");
        }
        ActivityController<SplashActivity> splash = open(SplashActivity.class, null);
        // Polls up to 150 rounds of liveFor(100) until the splash's handler holds the queued
        // navigate message.
        for (int i = 0; i < 150 && !splash.get().getHandler().hasMessages(splash.get().getMsgNavigate()); i++) TestSupport.liveFor(100);
        assertTrue(splash.get().getHandler().hasMessages(splash.get().getMsgNavigate()));
        // The splash is destroyed while the message is still queued. Advancing the clock by 3000
        // passes its delay, and no activity may start.
        splash.pause().stop().destroy();
        TestSupport.runClock(3000);
        assertNull(started(splash.get()));
    }
}
