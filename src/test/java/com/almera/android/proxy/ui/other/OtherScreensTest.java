package com.almera.android.proxy.ui.other;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.almera.android.proxy.App;
import com.almera.android.proxy.TestSupport;
import com.almera.android.proxy.ui.main.MainAdActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import adcore.AdEnums;
import appstate.VpnState;
import backend.StubBackend;
import quadaVia.AdsManager;

@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {
    private StubBackend backend;
    private MainAdActivity main;

    @Before
    public void setUp() throws Exception {
        TestSupport.newProcess();
        backend = TestSupport.startBackend();
        App.connectionState = VpnState.ConnectionState.DISCONNECTED;
        AdEnums.tokenInfo = null;
        main = Robolectric.buildActivity(MainAdActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private Intent tap(View v) {
        v.performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void explore() throws Exception {
        System.out.println("A " + tap(main.binding.getNavBar().extraPanelA));
        System.out.println("B " + tap(main.binding.getNavBar().extraPanelB));
        System.out.println("side " + tap(main.binding.getNavBar().sidePanel));
        System.out.println("bottom " + tap(main.binding.getNavBar().bottomPanel));
        System.out.println("top " + tap(main.binding.getNavBar().topPanel));
        System.out.println("settings " + tap(main.binding.getNavBar().getSettingsPanel()));
        System.out.println("footer " + tap(main.binding.getNavBar().footerPanel));
        System.out.println("locals " + tap(main.binding.getLocalsIcon()));
    }
}
