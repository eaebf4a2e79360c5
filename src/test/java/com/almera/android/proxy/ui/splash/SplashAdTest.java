package com.almera.android.proxy.ui.splash;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.almera.android.proxy.App;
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

import adcore.AdEnums;
import appstate.VpnState;
import backend.StubBackend;
import config.AppConfig;

/** The splash interstitial from the app's start: shown once over the main screen, held back at its limit or on no fill. */
@RunWith(RobolectricTestRunner.class)
public class SplashAdTest {
    private StubBackend backend;
    private ActivityController<SplashActivity> splash;
    private ActivityController<MainAdActivity> main;

    @Before
    public void setUp() throws Exception {
        App.connectionState = VpnState.ConnectionState.DISCONNECTED;
        backend = TestSupport.startBackend();
        AppConfig.acceptPrivacyAgreement();
    }

    @After
    public void tearDown() throws Exception {
        if (main != null) main.pause().stop().destroy();
        splash.pause().stop().destroy();
        MobileAds.setNoFillForTesting(false);
        backend.stop();
        TestSupport.newProcess();
    }

    /** Starts the app and follows the splash to the main screen; returns the splash position's show count. */
    private int runToMain() throws Exception {
        splash = Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            if (i < 20) TestSupport.liveFor(200); else TestSupport.runClock(200);
            next = shadowOf(splash.get()).getNextStartedActivity();
        }
        assertEquals(MainAdActivity.class.getName(), next.getComponent().getClassName());
        main = Robolectric.buildActivity(MainAdActivity.class, next).setup();
        TestSupport.runClock(15000); // the splash's 10 s countdown runs out
        assertNull(shadowOf(splash.get()).getNextStartedActivity()); // only once
        return shows();
    }

    private static int shows() {
        String cold = MMKV.mmkvWithID("g_admob_ads_settings").decodeString("SPLASHADCOLD");
        return com.alibaba.fastjson.JSON.parseObject(cold).getIntValue("adsShowTimes");
    }

    @Test
    public void splashInterstitialShowsOnceOverMain() throws Exception {
        assertEquals(1, runToMain());
        // the ads configuration applied again keeps one hot splash entry, not one per refresh
        quadaVia.AdManager.Companion.getInstance(App.appContext).refreshAdsInfo();
        assertEquals(1, ads.AdsInfoLists.Companion.getInstance().getHotSplashInterstitialAds().size());
    }

    @Test
    public void positionAtItsShowLimitIsSkippedAndFlowGoesOn() throws Exception {
        // 30 shows today: the limit ads.json gives this position
        MMKV.mmkvWithID("g_admob_ads_settings").encode("SPLASHADCOLD",
                "{\"isShow\":1,\"adsShowTimes\":30,\"adsShowTimesLimit\":30,\"adsShowTimeFlag\":" + System.currentTimeMillis() + "}");
        assertEquals(30, runToMain());
        assertTrue(App.adCacheMap.containsKey(AdEnums.AdCachePosition.INTERSTITIAL4DC));
    }

    @Test
    public void failedLoadStillReachesMain() throws Exception {
        MobileAds.setNoFillForTesting(true);
        assertEquals(0, runToMain());
        assertFalse(App.adCacheMap.containsKey(AdEnums.AdCachePosition.INTERSTITIAL4DC));
    }
}
