/*
 * Drives MainAdActivity from a real SplashActivity start against the stub backend, then exercises
 * the connect button and what follows it. The cases are connecting with its timer, notifications,
 * report screen and ad counts, then disconnecting; the auto-disconnect alarm; connecting with no
 * ad fill; the main native ad and its refresh; an unreachable node's timeout; and the drawer.
 * openMain and startAndConnect build the path most tests start from, and awaitReport waits for the
 * report activity. shows and mainAdLoads read ad counts from MMKV and from the backend's records.
 * Static state is reset in setUp and by TestSupport.newProcess in tearDown.
 */
package com.almera.android.proxy.ui.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import com.almera.android.proxy.App;
import com.almera.android.proxy.R;
import com.almera.android.proxy.TestSupport;
import com.almera.android.proxy.safe.GearProxyService;
import com.almera.android.proxy.ui.other.ConnectReportsActivity;
import com.almera.android.proxy.ui.splash.SplashActivity;
import com.google.android.gms.ads.MobileAds;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;

import adcore.AdEnums;
import appstate.VpnState.ConnectionState;
import backend.StubBackend;
import config.AppConfig;
import de.blinkt.openvpn.core.OpenVPNService;

/** The main screen's connect button from the app's start: connect, disconnect, auto-disconnect, timeout; and the drawer. */
@RunWith(RobolectricTestRunner.class)
public class ConnectFlowTest {
    /**
     * Kept as a field so tests can pause and resume the main screen to trigger its resume-time
     * work.
     */
    private StubBackend backend;
    private ActivityController<MainAdActivity> mainController;
    private MainAdActivity main;

    @Before
    public void setUp() throws Exception {
        // TestSupport.newProcess does not reset these statics, so each test sets them itself:
        // disconnected, a zeroed timer and an empty peer list.
        App.connectionState = ConnectionState.DISCONNECTED;
        AdEnums.timerText = "00:00:00";
        AdEnums.peersInfoList = new ArrayList<>();
        TestSupport.newRequestState();
        // Started before any activity is built, so the splash's first requests already reach it.
        backend = TestSupport.startBackend();
    }

    @After
    public void tearDown() throws Exception {
        backend.stop();
        // Stops any VPN a connect test started, so it cannot run on into the next test.
        OpenVPNService.stopVPN();
        TestSupport.newProcess();
    }

    /** The app from its splash to the main screen; the splash it finishes is gone before the screen shows, as on a phone. */
    private void openMain() throws Exception {
        AppConfig.acceptPrivacyAgreement();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Three seconds of real time let backend answers arrive; then 12 s of looper clock, in 100
        // ms steps, let the splash's timers run until it starts the main screen.
        TestSupport.waitFor(3000);
        TestSupport.runClock(12000);
        // Only create here: the splash is destroyed before main starts. getNextStartedActivity
        // returns the intent the splash fired, or null if it fired none.
        mainController = Robolectric.buildActivity(MainAdActivity.class, shadowOf(splash.get()).getNextStartedActivity()).create();
        splash.pause().stop().destroy();
        main = mainController.start().postCreate(null).resume().visible().get();
    }

    /** The main screen (node id saved as last used), then a tap on connect. */
    private void startAndConnect(String id) throws Exception {
        // The main screen reads the node id from "connection_data"/"id"; ChooseActivityTest checks
        // that same key after a pick.
        MMKV.mmkvWithID("connection_data").encode("id", id);
        openMain();
        // The root layout acts as the connect button, and the state must be CONNECTING right after
        // the click, before the looper runs.
        main.binding.getRootLayout().performClick();
        assertEquals(ConnectionState.CONNECTING, App.connectionState);
        // The profile arrives and starts GearProxyService; Robolectric leaves creating it to the test, at that point.
        Intent started = null;
        // Runs the main looper one task at a time so the wait stops as soon as the service start
        // is recorded; when the looper is idle it sleeps so network threads get real time. The
        // loop gives up after 5 s of real time.
        for (long end = System.currentTimeMillis() + 5000; started == null && System.currentTimeMillis() < end; ) {
            if (shadowOf(Looper.getMainLooper()).isIdle()) Thread.sleep(10);
            else shadowOf(Looper.getMainLooper()).runOneTask();
            started = shadowOf(main).getNextStartedService();
        }
        // Robolectric only records startService; creating the service here registers its receiver
        // before the connection's broadcasts arrive.
        Robolectric.buildService(GearProxyService.class, started).create();
        TestSupport.waitFor(1000); // the VPN engine tries the node
    }

    /** Connected: the report opens at once when the connected interstitial is loaded, else when 15 s of the 60 s timeout are left. */
    private Intent awaitReport(int seconds) throws Exception {
        // Each pass is one second of looper clock; the inner loop drains every activity started
        // meanwhile and skips any that is not ConnectReportsActivity.
        for (int s = 0; s < seconds; s++) {
            TestSupport.runClock(1000);
            for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
                if (ConnectReportsActivity.class.getName().equals(next.getComponent().getClassName())) {
                    shadowOf(Looper.getMainLooper()).idle(); // the broadcast to GearProxyService sent with it
                    return next;
                }
            }
        }
        // With no loaded interstitial the report comes when 15 s of the 60 s timeout are left,
        // about 45 s in, which is why the no-fill test waits 50.
        throw new AssertionError("no report within " + seconds + " s");
    }

    /** The headline of the native ad in a TemplateView. */
    private static String headline(View templateView) {
        // Takes the first child three ViewGroup levels down; a change to TemplateView's layout
        // would make these casts fail.
        return ((android.widget.TextView) ((android.view.ViewGroup) ((android.view.ViewGroup)
                ((android.view.ViewGroup) templateView).getChildAt(0)).getChildAt(0)).getChildAt(0)).getText().toString();
    }

    /** How often an ad position was shown, as AdHelper counts it for its limits. */
    private static int shows(String position) {
        String info = MMKV.mmkvWithID("g_admob_ads_settings").decodeString(position);
        // Each position keeps a JSON string in "g_admob_ads_settings"; a missing key means the
        // position was never shown, so 0.
        return info == null ? 0 : JSON.parseObject(info).getIntValue("adsShowTimes");
    }

    @Test
    public void connectRunsTimerNotificationAndReportThenDisconnectResets() throws Exception {
        // "us-01" is the node that connects here; unreachableNodeEndsInTimeout uses "gb-01", which
        // does not.
        startAndConnect("us-01");
        assertEquals(ConnectionState.CONNECTED, App.connectionState);
        assertEquals(main.getString(R.string.state_connected_tip), main.binding.messageText.getText().toString());
        Intent next = awaitReport(5);
        // The connected interstitial must have been counted once by the time the report opens.
        assertEquals(1, shows("CONNECTAD"));
        // Two more seconds of clock so the timer text has moved off zero.
        TestSupport.runClock(2000);
        assertNotEquals("00:00:00", main.binding.timeText.getText().toString());
        NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // While connected, the notification with id 20004 still carries the home_button_connecting
        // string as its text.
        assertEquals(main.getString(R.string.home_button_connecting),
                shadowOf(nm).getNotification(20004).extras.getString(Notification.EXTRA_TEXT));
        ConnectReportsActivity report = Robolectric.buildActivity(ConnectReportsActivity.class, next).setup().get();
        // Real time for the report to fill its fields and load its native ad from the backend.
        TestSupport.waitFor(1500);
        assertEquals("United States", report.binding.textC.getText().toString());
        assertEquals("127.0.0.2", report.binding.textH.getText().toString());
        assertNotEquals("0 B", report.binding.textF.getText().toString());
        assertTrue(main.binding.subtitleText.getText().toString().endsWith(" B")); // Download
        assertTrue(main.binding.footerText.getText().toString().endsWith(" B")); // Upload
        assertEquals(View.VISIBLE, report.binding.templateView.getVisibility());
        assertEquals("Ad stub-native-report", headline(report.binding.templateView));
        JSONObject paid = null;
        for (JSONObject r : backend.getRecords("adValue")) {
            if ("stub-interstitial-connect".equals(r.getJSONObject("data").getString("advertiseId"))) paid = r.getJSONObject("data");
        }
        // Keeps the last adValue record for the connect interstitial; if none exists, paid stays
        // null and getString fails the test. Its zoneAddress must be the connected node's address.
        assertEquals("127.0.0.2", paid.getString("zoneAddress"));

        // A second tap on the same button, now while connected, disconnects.
        main.binding.getRootLayout().performClick();
        TestSupport.waitFor(200);
        assertEquals(ConnectionState.DISCONNECTED, App.connectionState);
        assertEquals("00:00:00", main.binding.timeText.getText().toString());
        assertEquals("00:00:00", AdEnums.connectTimeText);
        // Disconnecting also finishes the open report screen.
        assertTrue(report.isFinishing());
        assertEquals(1, shows("DISCONNECTAD"));
        // After disconnecting, the notification with id 20005 has the ad_title string as its
        // title.
        assertEquals(main.getString(R.string.ad_title),
                shadowOf(nm).getNotification(20005).extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void autoDisconnectAlarmAfterConfiguredMinutesDisconnects() throws Exception {
        startAndConnect("us-01");
        awaitReport(5);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // Turns the time to the trigger into whole minutes: a trigger 3,600,000 ms ahead gives
        // 3,600,000 / 60,000 = 60.
        assertEquals(60, Math.round((alarm.getTriggerAtMs() - System.currentTimeMillis()) / 60000.0)); // app.json's minutes
        // Fires the alarm directly instead of advancing the clock by an hour.
        alarms.fireAlarm(alarm);
        TestSupport.waitFor(200);
        assertEquals(ConnectionState.DISCONNECTED, App.connectionState);
        assertEquals("00:00:00", main.binding.timeText.getText().toString());
    }

    @Test
    public void withNoAdFillTheConnectionStillEndsConnectedWithTheReport() throws Exception {
        // The finally block clears the flag, so no-fill cannot carry into later tests.
        MobileAds.setNoFillForTesting(true);
        try {
            startAndConnect("us-01");
            awaitReport(50);
            assertEquals(ConnectionState.CONNECTED, App.connectionState);
            assertEquals(0, shows("CONNECTAD"));
            // With no fill the main screen's native ad stays hidden.
            assertEquals(View.GONE, main.binding.templateView.getVisibility());
        } finally {
            MobileAds.setNoFillForTesting(false);
        }
    }

    @Test
    public void mainScreenShowsTheNativeAdPreloadedBySplash() throws Exception {
        openMain();
        // Half a second of clock for the ad the splash preloaded to be bound to the main screen.
        TestSupport.runClock(500);
        assertEquals(View.VISIBLE, main.binding.templateView.getVisibility());
        assertEquals("Ad stub-native-main", headline(main.binding.templateView));
    }

    /** ad_load_success events of the main ad position (7), as the backend received them. */
    private long mainAdLoads() throws Exception {
        // Real time first, so event uploads still in flight reach the backend before they are
        // counted.
        TestSupport.waitFor(500);
        return backend.getRecords("event").stream().map(r -> r.getJSONObject("data"))
                .filter(d -> "ad_load_success".equals(d.getString("scene")) && "7".equals(d.getString("adsPosition"))).count();
    }

    @Test
    public void aNewMainAdIsRequestedOnlyAfterTheRefreshTime() throws Exception {
        openMain();
        long loads = mainAdLoads();
        // 58 s is just under the 60 s refresh time, so this resume must not load a new main ad.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(58)); // app.json's 60 s
        mainController.pause().resume();
        assertEquals(loads, mainAdLoads());
        // Three more seconds makes 61 s, past the refresh time, so the next resume loads exactly
        // one more ad.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        mainController.pause().resume();
        assertEquals(loads + 1, mainAdLoads());
        assertEquals(View.VISIBLE, main.binding.templateView.getVisibility());
    }

    @Test
    public void unreachableNodeEndsInTimeout() throws Exception {
        startAndConnect("gb-01");
        // 59 s of clock is still inside the 60 s connect timeout, so the state stays CONNECTING.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertEquals(ConnectionState.CONNECTING, App.connectionState);
        // Two more seconds passes the timeout; the real-time wait after it lets the failure event
        // reach the backend and the dialog show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TestSupport.waitFor(1000);
        assertEquals(ConnectionState.DISCONNECTED, App.connectionState);
        assertEquals(main.getString(R.string.state_disconnected_tip), main.binding.messageText.getText().toString());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(R.id.okTextView)); // layout_window
        // The newest event must be the connect_status failure, whose loseCause begins with
        // CONNECT_TIME_OUT followed by the ConnectException.
        JSONObject last = backend.getRecords("event").get(backend.getRecords("event").size() - 1).getJSONObject("data");
        assertEquals("connect_status", last.getString("scene"));
        assertTrue(last.getString("loseCause").startsWith("CONNECT_TIME_OUT-->java.net.ConnectException"));
    }

    /** The app's views animate as frames are drawn; Robolectric draws none, so each step stands in for one. */
    private static void frames(View view, long ms) {
        // 50 ms per step, so frames(view, 1000) is 20 steps; DrawerLayout.computeScroll continues
        // its settle animation on each.
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            view.computeScroll();
        }
    }

    @Test
    public void drawerOpensFromCloseIconAndClosesAfterAnEntry() throws Exception {
        // Built directly rather than through the splash, since the drawer needs no backend data.
        main = Robolectric.buildActivity(MainAdActivity.class).setup().get();
        DrawerLayout drawer = main.binding.drawerLayout;
        main.binding.getCloseIcon().performClick();
        frames(drawer, 1000);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        main.binding.getNavBar().extraPanelA.performClick(); // feedback: message 257 after 500 ms
        // 400 ms is short of the 500 ms before the feedback entry closes the drawer, so it is
        // still open; the next 1000 ms close it fully.
        frames(drawer, 400);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        frames(drawer, 1000);
        assertFalse(drawer.isDrawerVisible(GravityCompat.START));
    }
}
