/*
 * Drives the app from its splash screen against a stub backend, then opens the locals and
 * connection report screens while connected. It checks the native ad text each screen renders and
 * the single paid-value record the backend receives. setUp resets the static connection state,
 * starts the backend and accepts the privacy agreement. tearDown destroys the splash, resets
 * state, stops the backend and calls TestSupport.newProcess.
 */
package com.almera.android.proxy.ui.other;

import static org.junit.Assert.*;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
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
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import adcore.AdEnums.AdCachePosition;
import appstate.VpnState.ConnectionState;
import backend.StubBackend;
import config.AppConfig;

/** Native ads from the app's start: the locals and connection report screens show one, and its paid value reaches the backend. */
@RunWith(RobolectricTestRunner.class)
public class NativeAdScreensTest {
    private StubBackend backend;
    /**
     * Assigned inside the test, but tearDown calls pause on it, so every test here must build the
     * splash.
     */
    private ActivityController<SplashActivity> splash;

    @Before
    public void setUp() throws Exception {
        App.connectionState = ConnectionState.DISCONNECTED;
        backend = TestSupport.startBackend();
        AppConfig.acceptPrivacyAgreement();
    }

    @After
    public void tearDown() throws Exception {
        splash.pause().stop().destroy();
        App.connectionState = ConnectionState.DISCONNECTED;
        backend.stop();
        TestSupport.newProcess();
    }

    /**
     * Depth-first flattening of a view tree. A TextView yields its text plus "|", a ViewGroup
     * yields its children's results in order, and any other view yields "". For example, a group
     * holding TextViews "Ad" and "x" gives "Ad|x|". The loop condition rechecks instanceof, so the
     * body never runs for a non-group.
     */
    private static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }

    @Test
    public void localsAndReportShowNativeAdsAndThePaidValueIsUploaded() throws Exception {
        splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Polls for up to 50 rounds of liveFor(200) until the splash's preloaded native ad sits in
        // the cache under NATIVE4DC. A timeout does not fail here; the later assertions do.
        for (int i = 0; i < 50 && !App.adCacheMap.containsKey(AdCachePosition.NATIVE4DC); i++) TestSupport.liveFor(200);
        TestSupport.liveFor(500);
        // the connect flow has brought the VPN up on the US node
        App.connectionState = ConnectionState.CONNECTED;
        // The screens read the node from the "connection_data" store, and the serverIp written
        // here is the zoneAddress the paid record must carry.
        MMKV.mmkvWithID("connection_data").encode("nodeIcon", "US");
        MMKV.mmkvWithID("connection_data").encode("serverIp", "127.0.0.2");

        LocalsActivity locals = Robolectric.buildActivity(LocalsActivity.class).setup().get();
        TestSupport.runClock(3000); // impression, then the next native ad loads for the connected slot
        // the splash's preload, of the main position's native ad as AdManager prefers it
        assertTrue(texts(locals.getBinding().template), texts(locals.getBinding().template).startsWith("Ad stub-native-main|"));
        // After the impression, the connected slot's next native ad must be cached under NATIVE4C.
        assertTrue(App.adCacheMap.containsKey(AdCachePosition.NATIVE4C));

        ConnectReportsActivity report = Robolectric.buildActivity(ConnectReportsActivity.class).setup().get();
        TestSupport.runClock(500);
        // The report's template must be visible before its text is matched.
        assertEquals(View.VISIBLE, report.binding.templateView.getVisibility());
        assertTrue(texts(report.binding.templateView).startsWith("Ad stub-native-report|"));

        // The paid value is uploaded asynchronously, so this polls up to 50 times, with
        // waitFor(100) between reads.
        List<JSONObject> values = backend.getRecords("adValue");
        for (int i = 0; i < 50 && values.isEmpty(); i++) {
            TestSupport.waitFor(100);
            values = backend.getRecords("adValue");
        }
        // Exactly one record is expected, and it belongs to the report's ad, as the advertiseId
        // check shows; the value is compared as the string "1000".
        assertEquals(1, values.size());
        JSONObject paid = values.get(0).getJSONObject("data");
        assertEquals("stub-native-report", paid.getString("advertiseId"));
        assertEquals("127.0.0.2", paid.getString("zoneAddress"));
        assertEquals("1000", paid.getString("adValue"));
    }
}
