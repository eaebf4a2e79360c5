/*
 * Robolectric tests that pass AdPaidEventListener a paid event for a connected native ad and check
 * what StubBackend records. Each test starts from a fresh simulated process with its own stub
 * backend. The paid helpers build the MyNativeAd the listener reads. The node country stored in
 * MMKV under connection_data/nodeIcon decides whether an upload happens. Uploads are asynchronous,
 * so the tests poll the backend's records.
 */
package ads;

import static org.junit.Assert.*;

import com.alibaba.fastjson.JSONObject;
import com.almera.android.proxy.TestSupport;
import com.almera.android.proxy.data.MyNativeAd;
import com.almera.android.proxy.data.TokenInfo;
import com.almera.android.proxy.safe.SafeInfoUtils;
import com.google.android.gms.ads.AdValue;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import adcore.AdEnums;
import backend.StubBackend;

/** A paid event of a connected native ad: its value goes to the backend (US node only). */
@RunWith(RobolectricTestRunner.class)
public class AdPaidEventListenerTest {
    private StubBackend backend;

    @Before
    public void setUp() throws Exception {
        // The shared state is reset before the backend starts, so no earlier token or MMKV value
        // affects the test.
        TestSupport.newProcess();
        backend = TestSupport.startBackend();
    }

    @After
    public void tearDown() throws Exception {
        backend.stop();
        // The state is reset again after the backend stops, so static fields do not carry over
        // into other test classes.
        TestSupport.newProcess();
    }

    /** What the native ad loader holds for an ad shown while connected to 127.0.0.2. */
    static void paid(long micros) {
        paid("stub-native-connect", "USD", micros);
    }

    static void paid(String adId, String currency, long micros) {
        MyNativeAd ad = new MyNativeAd();
        ad.setAdPosition(AdEnums.AdPosition.CONNECTAD);
        ad.setAdType(AdEnums.AdType.NATIVEAD);
        ad.setConnectedAd(true);
        ad.setIp("127.0.0.2");
        ad.setAdId(adId);
        ad.setCountry("us");
        // The AdValue uses precision 1, and the amount in micros is passed through as given.
        new AdPaidEventListener(new NativeAdHolder(ad, ad.getAdId())).onPaidEvent(new AdValue(1, currency, micros));
    }

    @Test
    public void theValueReachesTheBackendWithARenewedToken() throws Exception {
        TokenInfo expired = new TokenInfo();
        expired.setToken("expired");
        // The token expired ten minutes ago, so a new token must be requested before the value can
        // be uploaded.
        expired.setExpireTime(System.currentTimeMillis() - 600_000);
        AdEnums.tokenInfo = expired;
        MMKV.mmkvWithID("connection_data").encode("nodeIcon", "US");
        paid(2500);
        // Polls every 50 ms for up to 5 s in total, and stops as soon as the first adValue record
        // appears.
        for (int i = 0; i < 100 && backend.getRecords("adValue").isEmpty(); i++) TestSupport.waitFor(50);

        List<String> paths = new ArrayList<>();
        for (JSONObject r : backend.getRecords("request")) paths.add(r.getString("path"));
        // The token path must be recorded before the ad value path. A missing token path has index
        // -1, which fails the first check.
        assertTrue(paths.toString(), paths.indexOf(StubBackend.TOKEN) >= 0 && paths.indexOf(StubBackend.TOKEN) < paths.indexOf(StubBackend.AD_VALUE));
        assertNotEquals("expired", AdEnums.tokenInfo.getToken());
        JSONObject sent = backend.getRecords("adValue").get(0).getJSONObject("data");
        assertEquals("127.0.0.2", sent.getString("zoneAddress"));
        assertEquals("stub-native-connect", sent.getString("advertiseId"));
        assertEquals("3", sent.getString("adsPattern"));
        assertEquals("USD", sent.getString("currency"));
        // The 2500 micros arrive as "2500", not converted into currency units.
        assertEquals("2500", sent.getString("adValue"));
        assertEquals(SafeInfoUtils.getDeviceId(RuntimeEnvironment.getApplication()), sent.getString("equipId"));

        // With a DE node no upload may happen. An absence cannot be polled for, so the test waits
        // a fixed 1.5 s and then expects only the first record.
        MMKV.mmkvWithID("connection_data").encode("nodeIcon", "DE");
        paid(4000);
        TestSupport.waitFor(1500);
        assertEquals(1, backend.getRecords("adValue").size());
    }

    @Test
    public void anIdWithSpacesAndAnEmptyCurrencyStillReachTheBackendWhole() throws Exception {
        MMKV.mmkvWithID("connection_data").encode("nodeIcon", "US");
        // Spaces and & in the id, plus an empty currency, must arrive unchanged in the recorded
        // data.
        paid("stub native & co", "", 2500);
        for (int i = 0; i < 100 && backend.getRecords("adValue").isEmpty(); i++) TestSupport.waitFor(50);
        JSONObject sent = backend.getRecords("adValue").get(0).getJSONObject("data");
        assertEquals("stub native & co", sent.getString("advertiseId"));
        assertEquals("", sent.getString("currency"));
        assertEquals("2500", sent.getString("adValue"));
    }
}
