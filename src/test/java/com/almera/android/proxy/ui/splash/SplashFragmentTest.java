/*
 * Robolectric tests of the splash screen. One test runs the splash navigation graph inside a bare
 * FragmentActivity, advances TestSupport's clock, and reads the started activities through
 * Robolectric's shadow: PrivacyActivity must come first, and ChooseActivity only after its accept
 * button is clicked. The other test lays out a RenderingView by hand and checks where its reveal
 * clip lands at half progress.
 */
package com.almera.android.proxy.ui.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.navigation.fragment.NavHostFragment;

import com.almera.android.proxy.App;
import com.almera.android.proxy.R;
import com.almera.android.proxy.TestSupport;
import com.almera.android.proxy.ui.other.ChooseActivity;
import com.almera.android.proxy.ui.other.PrivacyActivity;
import com.almera.android.proxy.ui.view.RenderingView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import backend.StubBackend;

@RunWith(RobolectricTestRunner.class)
public class SplashFragmentTest {
    private StubBackend backend;

    @Before
    public void setUp() throws Exception {
        // These flags are static, so they keep their values between tests in one JVM; clearing
        // them here gives each test the same starting point.
        App.adShown = false;
        App.debugMode = false;
        SplashFragment.Companion.setAdShowing(false);
        backend = TestSupport.startBackend();
    }

    @After
    public void tearDown() throws Exception {
        // Stops the backend first and then calls TestSupport.newProcess, the reverse of the order
        // used in setUp.
        backend.stop();
        TestSupport.newProcess();
    }

    @Test
    public void navigatesToServerChooserOnceAgreementIsGiven() throws Exception {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        NavHostFragment nav = NavHostFragment.create(R.xml.nav_splash);
        // commitNow attaches the NavHostFragment synchronously, so the splash graph is already
        // running when the clock is advanced.
        host.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, nav).setPrimaryNavigationFragment(nav).commitNow();
        TestSupport.runClock(12000);
        // getNextStartedActivity removes the intent it returns, so the assertNull below only sees
        // activities started after PrivacyActivity.
        Intent privacy = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(PrivacyActivity.class.getName(), privacy.getComponent().getClassName());
        // pending: the countdown runs out without navigating
        assertNull(shadowOf(host.get()).getNextStartedActivity());

        // The activity is built from the captured intent, so the privacy screen receives whatever
        // the splash sent it.
        ActivityController<PrivacyActivity> p = Robolectric.buildActivity(PrivacyActivity.class, privacy).setup();
        p.get().findViewById(R.id.acceptButton).performClick();
        p.pause().stop().destroy();
        TestSupport.runClock(12000);
        Intent next = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(ChooseActivity.class.getName(), next.getComponent().getClassName());
        host.pause().stop().destroy();
    }

    @Test
    public void theRevealGrowsFromTheLeftEdgeOfACentredImage() {
        RenderingView view = new RenderingView(App.appContext);
        // a tall image in a square view: drawn in (75, 0, 225, 300)
        view.setImageBitmap(Bitmap.createBitmap(100, 200, Bitmap.Config.ARGB_8888));
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 300, 300);
        view.setProgress(0.5f);
        view.draw(new Canvas(Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)));
        // The image is drawn 150 wide starting at x = 75, so half progress puts the right edge at
        // 75 + 0.5 × 150 = 150 while the left edge stays at 75.
        assertEquals(75f, view.clipDstRect.left, 0.01f);
        assertEquals(150f, view.clipDstRect.right, 0.01f);
    }
}
