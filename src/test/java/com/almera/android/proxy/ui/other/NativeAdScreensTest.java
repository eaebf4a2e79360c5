package com.almera.android.proxy.ui.other;

import static org.junit.Assert.*;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.almera.android.proxy.App;
import com.almera.android.proxy.TestSupport;
import com.almera.android.proxy.ui.splash.SplashActivity;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import appstate.VpnState;
import backend.StubBackend;
import config.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class NativeAdScreensTest {
    StubBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.startBackend();
        AppConfig.acceptPrivacyAgreement();
    }

    @After
    public void tearDown() throws Exception {
        backend.stop();
        TestSupport.newProcess();
        App.connectionState = VpnState.ConnectionState.DISCONNECTED;
    }

    static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }

    @Test
    public void localsShowsNative() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        TestSupport.passTime(4000);
        System.out.println("CLOCK " + android.os.SystemClock.uptimeMillis() + " cache " + App.adCacheMap.keySet() + " ads " + adcore.AdEnums.adsInfoList.size());
        LocalsActivity locals = Robolectric.buildActivity(LocalsActivity.class).setup().get();
        TestSupport.passTime(1000);
        System.out.println("LOCALS " + texts(locals.getBinding().template));
        System.out.println("MAPS " + MMKV.mmkvWithID("g_admob_ads_settings").decodeString("MAPSAD"));
    }

    @Test
    public void reportShowsNativeAndPaid() throws Exception {
        App.connectionState = VpnState.ConnectionState.CONNECTED;
        MMKV.mmkvWithID("connection_data").encode("nodeIcon", "us");
        MMKV.mmkvWithID("connection_data").encode("serverIp", "127.0.0.2");
        Robolectric.buildActivity(SplashActivity.class).setup();
        TestSupport.passTime(4000);
        System.out.println("CLOCK2 " + android.os.SystemClock.uptimeMillis() + " cache " + App.adCacheMap + " ads " + adcore.AdEnums.adsInfoList.size() + " " + App.connectionState);
        ConnectReportsActivity rep = Robolectric.buildActivity(ConnectReportsActivity.class).setup().get();
        TestSupport.passTime(2000);
        System.out.println("REP " + texts(rep.binding.templateView));
        System.out.println("REC " + backend.getRecords("adValue"));
    }
}
