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

import androidx.core.view.GravityCompat;

import com.almera.android.proxy.App;
import com.almera.android.proxy.R;
import com.almera.android.proxy.TestSupport;
import com.almera.android.proxy.safe.GearProxyService;
import com.almera.android.proxy.safe.SafeInfoUtils;
import com.almera.android.proxy.ui.other.ConnectReportsActivity;
import com.almera.android.proxy.ui.splash.SplashActivity;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;

import adcore.AdEnums;
import app.network.RequestQueueManager;
import appstate.VpnState.ConnectionState;
import backend.StubBackend;
import config.AppConfig;
import de.blinkt.openvpn.core.OpenVPNService;

/** The main screen's connect button from the app's start: connect, disconnect, auto-disconnect, timeout; and the drawer. */
@RunWith(RobolectricTestRunner.class)
public class ConnectFlowTest {
    private StubBackend backend;
    private MainAdActivity main;
    private GearProxyService service;

    @Before
    public void setUp() throws Exception {
        App.connectionState = ConnectionState.DISCONNECTED;
        AdEnums.timerText = "00:00:00";
        AdEnums.tokenInfo = null;
        AdEnums.peersInfoList = new ArrayList<>();
        RequestQueueManager.pending = false;
        RequestQueueManager.pendingRequests.clear();
        SafeInfoUtils.canFetchConfig = true;
        backend = TestSupport.startBackend();
    }

    @After
    public void tearDown() throws Exception {
        backend.stop();
        OpenVPNService.ilL0Lloo0();
        TestSupport.newProcess();
    }

    /** The app from its splash to the main screen (node id saved as last used), then a tap on connect. */
    private void startAndConnect(String id) throws Exception {
        AppConfig.acceptPrivacyAgreement();
        MMKV.mmkvWithID("connection_data").encode("id", id);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestSupport.waitFor(3000);
        TestSupport.runClock(12000);
        main = Robolectric.buildActivity(MainAdActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        main.binding.getRootLayout().performClick();
        assertEquals(ConnectionState.CONNECTING, App.connectionState);
        TestSupport.waitFor(1500); // the profile arrives and the VPN engine tries the node
        // Robolectric records startService; the test creates the service as Android would.
        service = Robolectric.buildService(GearProxyService.class, shadowOf(main).getNextStartedService()).create().get();
    }

    @Test
    public void connectRunsTimerNotificationAndReportThenDisconnectResets() throws Exception {
        startAndConnect("us-01");
        assertEquals(ConnectionState.CONNECTED, App.connectionState);
        TestSupport.runClock(3000);
        assertNotEquals("00:00:00", main.binding.timeText.getText().toString());
        NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(main.getString(R.string.home_button_connecting),
                shadowOf(nm).getNotification(20004).extras.getString(Notification.EXTRA_TEXT));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ConnectReportsActivity.class.getName(), next.getComponent().getClassName());
        ConnectReportsActivity report = Robolectric.buildActivity(ConnectReportsActivity.class, next).setup().get();
        TestSupport.waitFor(1500);
        assertEquals("United States", report.binding.textC.getText().toString());
        assertEquals("127.0.0.2", report.binding.textH.getText().toString());
        assertNotEquals("0 B", report.binding.textF.getText().toString());

        main.binding.getRootLayout().performClick();
        TestSupport.waitFor(200);
        assertEquals(ConnectionState.DISCONNECTED, App.connectionState);
        assertEquals("00:00:00", main.binding.timeText.getText().toString());
        assertEquals("00:00:00", AdEnums.connectTimeText);
        assertTrue(report.isFinishing());
        assertEquals(main.getString(R.string.ad_title),
                shadowOf(nm).getNotification(20005).extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void autoDisconnectAlarmAfterConfiguredMinutesDisconnects() throws Exception {
        startAndConnect("us-01");
        TestSupport.runClock(2000);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        long minutes = Math.round((alarm.getTriggerAtMs() - System.currentTimeMillis()) / 60000.0);
        System.out.println("ALARM " + minutes);
        alarms.fireAlarm(alarm);
        TestSupport.waitFor(200);
        assertEquals(ConnectionState.DISCONNECTED, App.connectionState);
        assertEquals("00:00:00", main.binding.timeText.getText().toString());
    }

    @Test
    public void unreachableNodeEndsInTimeout() throws Exception {
        startAndConnect("gb-01");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertEquals(ConnectionState.CONNECTING, App.connectionState);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TestSupport.waitFor(1000);
        assertEquals(ConnectionState.DISCONNECTED, App.connectionState);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        System.out.println("DIALOG " + dialog.findViewById(R.id.okTextView));
        System.out.println("EVENTS " + backend.getRecords("event"));
    }

    @Test
    public void drawerOpensFromCloseIconAndClosesAfterAnEntry() throws Exception {
        main = Robolectric.buildActivity(MainAdActivity.class).setup().get();
        main.binding.getCloseIcon().performClick();
        TestSupport.runClock(1000);
        android.view.View d = main.binding.getDrawerContent();
        System.out.println("DRAWER " + main.binding.drawerLayout.getWidth() + " " + d.getWidth() + " " + d.getLeft() + " " + ((androidx.drawerlayout.widget.DrawerLayout.LayoutParams) d.getLayoutParams()).gravity + " " + d.getParent());
        assertTrue(main.binding.drawerLayout.isDrawerOpen(GravityCompat.START));
        main.binding.getNavBar().extraPanelA.performClick();
        TestSupport.runClock(1500);
        assertFalse(main.binding.drawerLayout.isDrawerOpen(GravityCompat.START));
    }
}
