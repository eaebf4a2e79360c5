package app.network;

import static org.junit.Assert.*;

import com.almera.android.proxy.TestSupport;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import adcore.AdEnums;
import backend.StubBackend;
import quadaVia.AdsManager;
import com.almera.android.proxy.App;

/** Requests wait for a token; a token the backend refuses (status 40021) must not hold them forever. */
@RunWith(RobolectricTestRunner.class)
public class RequestQueueManagerTest {
    @After
    public void tearDown() throws Exception {
        TestSupport.newProcess();
    }

    private static long paths(StubBackend backend, String path) {
        return backend.getRecords("request").stream().filter(r -> path.equals(r.getString("path"))).count();
    }

    @Test
    public void aRefusedTokenReleasesTheWaitingRequestsAndTheNextOneAsksAgain() throws Exception {
        TestSupport.newProcess();
        // A clock offset an hour off: the signed time stamp is outside what the backend accepts.
        MMKV.defaultMMKV().encode("difference_time", 3_600_000L);
        StubBackend backend = TestSupport.startBackend();
        try {
            AdsManager ads = AdsManager.getInstance(App.appContext);
            for (int n = 1; n <= 2; n++) {
                ads.uploadAdValue("stub-native-connect", "127.0.0.2", "3", "USD", "1", "2500", "us");
                for (int i = 0; i < 100 && paths(backend, StubBackend.AD_VALUE) < n; i++) TestSupport.waitFor(50);
            }
            assertEquals(2, paths(backend, StubBackend.AD_VALUE));
            assertTrue(paths(backend, StubBackend.TOKEN) >= 2);
            assertEquals(StubBackend.TOKEN, backend.getRecords("request").get(0).getString("path"));
            assertNull(AdEnums.tokenInfo);
            assertTrue(backend.getRecords("adValue").isEmpty());
            assertFalse(RequestQueueManager.pending);
        } finally {
            backend.stop();
        }
    }
}
