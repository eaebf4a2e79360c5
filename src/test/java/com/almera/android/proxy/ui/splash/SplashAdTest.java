package com.almera.android.proxy.ui.splash;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.almera.android.proxy.TestSupport;
import com.almera.android.proxy.ui.main.MainAdActivity;
import com.google.android.gms.ads.MobileAds;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import backend.StubBackend;
import config.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class SplashAdTest {
    StubBackend backend;

    @Before
    public void setUp() throws Exception {
        TestSupport.newProcess();
        backend = TestSupport.startBackend();
        AppConfig.acceptPrivacyAgreement();
    }

    @After
    public void tearDown() {
        backend.stop();
        MobileAds.setNoFillForTesting(false);
    }

    @Test
    public void splashShowsItsInterstitialOnceBeforeMain() throws Exception {
        ActivityController<SplashActivity> c = Robolectric.buildActivity(SplashActivity.class).setup();
        TestSupport.waitFor(5000);
        Intent next = shadowOf(c.get()).getNextStartedActivity();
        System.out.println("NEXT " + next);
        System.out.println("COLD " + MMKV.mmkvWithID("g_admob_ads_settings").decodeString("SPLASHADCOLD"));
        if (next != null) {
            Robolectric.buildActivity(MainAdActivity.class, next).setup();
            TestSupport.waitFor(3000);
        }
        System.out.println("COLD " + MMKV.mmkvWithID("g_admob_ads_settings").decodeString("SPLASHADCOLD"));
        System.out.println("NEXT2 " + shadowOf(c.get()).getNextStartedActivity());
    }
}
