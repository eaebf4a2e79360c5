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
import quadaVia.AdsConfigManager;
import com.almera.android.proxy.App;

/** Requests wait for a token; a token the backend refuses (status 40021, or any other than 200) keeps them waiting until the next one is granted. */
@RunWith(RobolectricTestRunner.class)
public class RequestQueueManagerTest {
    @After
    public void tearDown() throws Exception {
        TestSupport.newProcess();
    }

    private static long paths(StubBackend backend, String path) {
        return backend.getRecords("request").stream().filter(r -> path.equals(r.getString("path"))).count();
    }

    private static void upload(AdsConfigManager ads) {
        ads.uploadAdValue("stub-native-connect", "127.0.0.2", "3", "USD", "1", "2500", "us");
    }

    @Test
    public void aRefusedTokenKeepsTheRequestsWaitingAndTheNextGrantedOneSendsThemAll() throws Exception {
        TestSupport.newProcess();
        // A clock offset an hour off: the signed time stamp is outside what the backend accepts.
        MMKV.defaultMMKV().encode("difference_time", 3_600_000L);
        StubBackend backend = TestSupport.startBackend();
        try {
            AdsConfigManager ads = AdsConfigManager.getInstance(App.appContext);
            for (int n = 1; n <= 2; n++) {
                upload(ads);
                for (int i = 0; i < 100 && (paths(backend, StubBackend.TOKEN) < n || RequestQueueManager.pending); i++) TestSupport.waitFor(50);
            }
            // each request asked for a token again; none went out without one
            assertEquals(2, paths(backend, StubBackend.TOKEN));
            assertEquals(0, paths(backend, StubBackend.AD_VALUE));
            assertNull(AdEnums.tokenInfo);
            assertFalse(RequestQueueManager.pending);

            MMKV.defaultMMKV().encode("difference_time", 0L);
            upload(ads);
            for (int i = 0; i < 100 && backend.getRecords("adValue").size() < 3; i++) TestSupport.waitFor(50);
            assertEquals(3, backend.getRecords("adValue").size());
            assertTrue(RequestQueueManager.pendingRequests.isEmpty());
        } finally {
            backend.stop();
        }
    }

    @Test
    public void aTokenReplyWithAnotherStatusEndsTheWaitToo() throws Exception {
        TestSupport.newProcess();
        // 40017 (busy) is delivered to the token listener like a success, but carries no token.
        RequestQueueManager.pending = true;
        new quadaVia.TokenSuccessListener(new com.almera.android.proxy.safe.ConfigCallbackAdapter((RequestQueueManager.TokenReadyCallback) () -> fail("no token")))
                .onResponse("{\"turnBack\":40017}");
        assertNull(AdEnums.tokenInfo);
        assertFalse(RequestQueueManager.pending);
    }
}
