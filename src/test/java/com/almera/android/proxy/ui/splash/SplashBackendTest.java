package com.almera.android.proxy.ui.splash;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.almera.android.proxy.TestSupport;
import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import adcore.AdEnums;
import backend.StubBackend;
import config.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class SplashBackendTest {
    @Before
    public void setUp() throws Exception {
        TestSupport.newProcess();
    }

    @Test
    public void offline() throws Exception {
        AppConfig.acceptPrivacyAgreement();
        long t0 = android.os.SystemClock.uptimeMillis();
        ActivityController<SplashActivity> c = Robolectric.buildActivity(SplashActivity.class).setup();
        TestSupport.waitFor(6000);
        System.out.println("CLOCK " + (android.os.SystemClock.uptimeMillis() - t0) + " NEXT " + shadowOf(c.get()).getNextStartedActivity());
        System.out.println("TOKEN " + AdEnums.tokenInfo + " pending " + app.network.RequestQueueManager.pending + " " + app.network.RequestQueueManager.pendingRequests);
    }

    @Test
    public void splashFetchesFromBackend() throws Exception {
        StubBackend backend = TestSupport.startBackend();
        try {
            AppConfig.acceptPrivacyAgreement();
            ActivityController<SplashActivity> c = Robolectric.buildActivity(SplashActivity.class).setup();
            TestSupport.waitFor(8000);
            System.out.println("TOKEN " + AdEnums.tokenInfo + " nodes " + AdEnums.peersInfoList + " ads " + AdEnums.adsInfoList.size());
            System.out.println("conn " + MMKV.mmkvWithID("connection_data").decodeString("id"));
            System.out.println("auto " + MMKV.mmkvWithID("vpn_settings").decodeInt("auto_disconnect_time", -1));
            for (String k : new String[]{"event", "setup"}) System.out.println("REC " + k + " " + backend.getRecords(k));
            Intent next = shadowOf(c.get()).getNextStartedActivity();
            System.out.println("NEXT " + next);
        } finally {
            backend.stop();
        }
    }
}
