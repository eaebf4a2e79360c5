/*
 * Checks the connection clock that GearProxyService keeps in AdEnums.elapsedTime, driven by
 * "update_connect_info_broadcast" sent only to the app's own package. The test creates the
 * service, broadcasts once and advances the main looper, then broadcasts again and checks that the
 * clock fell back. It ends by finding the service's receiver among the registered ones and
 * checking that it was registered not exported.
 */
package com.almera.android.proxy.safe;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.almera.android.proxy.App;
import com.almera.android.proxy.TestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

import adcore.AdEnums;

/** The VPN service's connection clock, driven by the broadcasts the main screen sends. */
@RunWith(RobolectricTestRunner.class)
public class GearProxyServiceTest {
    @After
    public void tearDown() throws Exception {
        TestSupport.newProcess();
    }

    @Test
    public void aSecondConnectionUpdateStartsTheClockAgainAndOnlyThisAppReachesIt() throws Exception {
        ServiceController<GearProxyService> service = Robolectric.buildService(GearProxyService.class).create();
        Intent update = new Intent("update_connect_info_broadcast").setPackage(App.appContext.getPackageName());
        App.appContext.sendBroadcast(update);
        // Five seconds of looper clock must leave at least 3000 ms elapsed; AdEnums.timerText
        // serves as the failure message.
        TestSupport.runClock(5000);
        assertTrue(AdEnums.timerText, AdEnums.elapsedTime >= 3000);

        App.appContext.sendBroadcast(update);
        TestSupport.runClock(2500);
        // Had the second broadcast not restarted the clock it would read about 7500 ms; a restart
        // leaves about 2500, inside [1000, 3000).
        assertTrue(AdEnums.timerText, AdEnums.elapsedTime >= 1000 && AdEnums.elapsedTime < 3000);

        int flags = -1;
        for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (w.broadcastReceiver == service.get().msgReceiver) flags = w.flags;
        }
        // The mask keeps only the not-exported bit, so other registration flags do not affect the
        // check.
        assertEquals(Context.RECEIVER_NOT_EXPORTED, flags & Context.RECEIVER_NOT_EXPORTED);
        service.destroy();
    }
}
