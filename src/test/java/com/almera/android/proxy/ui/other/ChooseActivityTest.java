package com.almera.android.proxy.ui.other;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.almera.android.proxy.App;
import com.almera.android.proxy.R;
import com.almera.android.proxy.TestSupport;
import com.almera.android.proxy.ui.main.MainAdActivity;
import com.almera.android.proxy.ui.splash.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import adcore.AdEnums;
import appstate.VpnState;
import backend.StubBackend;
import config.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class ChooseActivityTest {
    private StubBackend backend;

    @Before
    public void setUp() throws Exception {
        TestSupport.newProcess();
        backend = TestSupport.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void explore() throws Exception {
        AppConfig.acceptPrivacyAgreement();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            TestSupport.waitFor(200);
            next = shadowOf(splash).getNextStartedActivity();
        }
        System.out.println("NEXT " + next + " nodes=" + AdEnums.peersInfoList.size());
        MainAdActivity main = Robolectric.buildActivity(MainAdActivity.class, next).setup().get();
        TestSupport.waitFor(3000);
        System.out.println("speed=" + AdEnums.peersInfoListWithDelaySpeed + " testing=" + AdEnums.isSpeedTesting);
        main.binding.getHeaderLayout().performClick();
        Intent choose = shadowOf(main).getNextStartedActivity();
        System.out.println("CHOOSE " + choose);
        ChooseActivity c = Robolectric.buildActivity(ChooseActivity.class, choose).setup().get();
        RecyclerView rv = c.binding.recyclerView;
        rv.measure(0, 0); rv.layout(0, 0, 1000, 2000);
        System.out.println("rows " + rv.getChildCount());
        for (int i = 0; i < rv.getChildCount(); i++) {
            System.out.println(((TextView) rv.getChildAt(i).findViewById(R.id.server_connection_name)).getText() + " "
                    + ((TextView) rv.getChildAt(i).findViewById(R.id.server_connection_delay)).getText());
        }
    }
}
