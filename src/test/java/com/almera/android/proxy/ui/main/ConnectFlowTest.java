package com.almera.android.proxy.ui.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.almera.android.proxy.App;
import com.almera.android.proxy.TestSupport;
import com.almera.android.proxy.safe.GearProxyService;
import com.almera.android.proxy.ui.splash.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import adcore.AdEnums;
import appstate.VpnState.ConnectionState;
import backend.StubBackend;
import config.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class ConnectFlowTest {
    private StubBackend backend;
    private MainAdActivity main;

    @Before
    public void setUp() throws Exception {
        TestSupport.newProcess();
        App.connectionState = ConnectionState.DISCONNECTED;
        backend = TestSupport.startBackend();
        AppConfig.acceptPrivacyAgreement();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            TestSupport.waitFor(100);
            next = shadowOf(splash.get()).getNextStartedActivity();
        }
        System.out.println("NEXT " + next);
        main = Robolectric.buildActivity(MainAdActivity.class, next).setup().get();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void connect() throws Exception {
        main.binding.getRootLayout().performClick();
        TestSupport.waitFor(3000);
        System.out.println("STATE " + App.connectionState + " svc " + shadowOf(main).getNextStartedService());
        ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.SECONDS);
        System.out.println("STATE " + App.connectionState + " next " + shadowOf(main).getNextStartedActivity());
    }
}
