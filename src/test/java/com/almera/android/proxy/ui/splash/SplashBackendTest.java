/*
 * Tests the splash's backend requests, the node the main screen then shows, and the fallbacks used
 * offline. Each test begins and ends with TestSupport.newProcess and accepts the privacy
 * agreement. Tests start the stub backend themselves, so leaving it stopped models being offline.
 * splashToMain waits for the node list and ads configuration, idles the main looper for 12 s and
 * builds the main activity from the intent the splash started. The last test feeds raw reply
 * bodies to LinkResponseListener directly.
 */
package com.almera.android.proxy.ui.splash;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.almera.android.proxy.App;
import com.almera.android.proxy.TestSupport;
import com.almera.android.proxy.safe.SafeInfoUtils;
import com.almera.android.proxy.ui.main.MainAdActivity;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import adcore.AdEnums;
import app.network.RequestQueueManager;
import backend.StubBackend;
import config.AppConfig;
import quadaVia.ProfileLoader.Callback.ResultCode;
import quadaVia.LinkResponseListener;

/** The splash's requests to the backend, the node it selects on the main screen, and its fallbacks offline. */
@RunWith(RobolectricTestRunner.class)
public class SplashBackendTest {
    @Before
    public void setUp() throws Exception {
        TestSupport.newProcess();
        // The node list is emptied so splashToMain's wait detects a newly loaded list.
        AdEnums.peersInfoList = new ArrayList<>();
        App.connectionState = appstate.VpnState.ConnectionState.DISCONNECTED;
        AppConfig.acceptPrivacyAgreement();
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.newProcess();
    }

    /** Starts the app at its splash, waits as a user does, and opens the main screen it goes to. */
    private static MainAdActivity splashToMain() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The answers arrive on the network's threads: up to 10 s for the node list and the ads configuration.
        for (int i = 0; i < 100 && (AdEnums.peersInfoList.isEmpty() || AdEnums.adsInfoList.isEmpty()); i++) TestSupport.waitFor(100);
        TestSupport.waitFor(500);
        // Idling the main looper for 12 s lets the splash's countdown run and its navigation fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainAdActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(MainAdActivity.class, next).setup().get();
    }

    /**
     * "path" is read from each record itself and every other key from its "data" object. For
     * example, key "machineKey" gives each record's data.machineKey.
     */
    private static List<String> values(List<JSONObject> records, String key) {
        List<String> out = new ArrayList<>();
        for (JSONObject r : records) out.add(key.equals("path") ? r.getString(key) : r.getJSONObject("data").getString(key));
        return out;
    }

    @Test
    public void splashFetchesTokenThenDataAndMainShowsTheSavedNode() throws Exception {
        StubBackend backend = TestSupport.startBackend();
        try {
            // With saved id "de-01", the main screen must show Germany and store nodeIp 127.0.0.3.
            MMKV.mmkvWithID("connection_data").encode("id", "de-01");
            MainAdActivity main = splashToMain();

            List<String> paths = values(backend.getRecords("request"), "path");
            // The token is requested exactly once, and before each of the five other paths. If a
            // path was never requested, indexOf gives -1 and the comparison fails.
            assertEquals(paths.toString(), 1, paths.stream().filter(StubBackend.TOKEN::equals).count());
            for (String p : Arrays.asList(StubBackend.NODE_LIST, StubBackend.ADS_CONFIG, StubBackend.APP_CONFIG, StubBackend.SETUP, StubBackend.EVENT)) {
                assertTrue(paths.toString(), paths.indexOf(StubBackend.TOKEN) < paths.indexOf(p));
            }

            assertEquals("Germany", main.binding.titleText.getText().toString());
            assertEquals("127.0.0.3", MMKV.mmkvWithID("connection_data").decodeString("nodeIp"));
            // 5 nodes, 11 ads entries and an auto-disconnect time of 60 are what the stub
            // backend's data yields.
            assertEquals(5, AdEnums.peersInfoList.size());
            assertEquals(11, AdEnums.adsInfoList.size());
            assertEquals(60, MMKV.mmkvWithID("vpn_settings").decodeInt("auto_disconnect_time", -1));

            String device = SafeInfoUtils.getDeviceId(main);
            assertEquals(Arrays.asList(device), values(backend.getRecords("setup"), "machineKey"));
            // The config_ads event can arrive late, so this polls for it up to 50 times.
            for (int i = 0; i < 50 && !values(backend.getRecords("event"), "scene").contains("config_ads"); i++) TestSupport.waitFor(100);
            List<String> scenes = values(backend.getRecords("event"), "scene");
            assertTrue(scenes.toString(), scenes.containsAll(Arrays.asList("first_open", "config_node", "config_ads")));
            // The first event carries the same device id as the setup record, under machineId.
            assertEquals(device, backend.getRecords("event").get(0).getJSONObject("data").getString("machineId"));
        } finally {
            backend.stop();
        }
    }

    @Test
    public void withoutTheServerTheAppUsesWhatItCached() throws Exception {
        StubBackend backend = TestSupport.startBackend();
        List<Object[]> got = new ArrayList<>();
        MainAdActivity main;
        try {
            main = splashToMain();
            main.getViewModel().fetchServerList((type, profile, code) -> got.add(new Object[]{type, profile, code}));
            for (int i = 0; i < 100 && got.isEmpty(); i++) TestSupport.waitFor(50);
            assertEquals(ResultCode.SUCCESS, got.get(0)[2]);
            assertTrue((String) got.get(0)[1], ((String) got.get(0)[1]).contains("remote 127.0.0.2 "));
            // The busy node (status 40017) is reported as busy, not as a failed fetch.
            MMKV.mmkvWithID("connection_data").encode("id", "sg-01");
            main.getViewModel().fetchServerList((type, profile, code) -> got.add(new Object[]{type, profile, code}));
            for (int i = 0; i < 100 && got.size() < 2; i++) TestSupport.waitFor(50);
            // For the busy node, type and profile are both null and the code is BUSYERROR.
            assertArrayEquals(new Object[]{null, null, ResultCode.BUSYERROR}, got.get(1));
        } finally {
            backend.stop();
        }

        // Server gone: the node's profile and proxy type (1) come from LinkErrorListener's copy.
        main.getViewModel().fetchServerList((type, profile, code) -> got.add(new Object[]{type, profile, code}));
        for (int i = 0; i < 100 && got.size() < 3; i++) TestSupport.waitFor(50);
        // The third answer comes with the backend stopped: type 1, the same profile as the first
        // success, and SUCCESS.
        assertArrayEquals(new Object[]{1, got.get(0)[1], ResultCode.SUCCESS}, got.get(2));

        // A restart offline: the splash takes the cached node list and the main screen shows the saved node.
        AdEnums.peersInfoList = new ArrayList<>();
        main = splashToMain();
        assertEquals(5, AdEnums.peersInfoList.size());
        assertEquals("Singapore", main.binding.titleText.getText().toString());
    }

    @Test
    public void aFirstStartOfflineReachesMainAndTheNextStartOnlineGetsItsData() throws Exception {
        // No backend was started: the splash still reaches main, with no nodes, no token and no
        // pending request queue.
        MainAdActivity main = splashToMain();
        assertTrue(AdEnums.peersInfoList.isEmpty());
        assertNull(AdEnums.tokenInfo);
        assertFalse(RequestQueueManager.pending);

        StubBackend backend = TestSupport.startBackend();
        try {
            main.finish();
            main = splashToMain();
            // On the next start with the backend up, the token is again the first request.
            assertEquals(StubBackend.TOKEN, backend.getRecords("request").get(0).getString("path"));
            assertEquals("United States", main.binding.titleText.getText().toString());
        } finally {
            backend.stop();
        }
    }

    @Test
    public void aReplyThatDoesNotParseIsReportedAsAnErrorOnly() {
        List<Object> got = new ArrayList<>();
        ServerListViewModel model = new ServerListViewModel();
        // A truncated body produces a single ERROR result for the node list.
        new LinkResponseListener("nodes", model, got::add).onResponse("{\"ment\":200,\"data\":[{");
        assertEquals(Arrays.asList(ServerListViewModel.Callback.Result.ERROR), got);

        got.clear();
        // An empty body and "busy" each give the profile listener JSONERROR.
        for (String body : new String[]{"", "busy"}) {
            new LinkResponseListener("profile", App.appContext, (type, profile, code) -> got.add(code)).onResponse(body);
        }
        assertEquals(Arrays.asList(ResultCode.JSONERROR, ResultCode.JSONERROR), got);

        // a shorter list without the saved node: the first node is selected
        MMKV.mmkvWithID("connection_data").encode("id", "gone-01");
        // The saved id is absent from the one-node reply and the index points past its end. The
        // reply still succeeds and saves the first node's id, "us-01".
        model.selectedIndex = 4;
        got.clear();
        new LinkResponseListener("nodes", model, got::add).onResponse("{\"ment\":200,\"data\":[{\"noId\":\"us-01\",\"siteIp\":\"127.0.0.2\",\"sweetlyName\":\"US\",\"nodeTitle\":{\"en\":\"United States\"}}]}");
        assertEquals(Arrays.asList(ServerListViewModel.Callback.Result.SUCCESS), got);
        assertEquals("us-01", MMKV.mmkvWithID("connection_data").decodeString("id"));
    }
}
