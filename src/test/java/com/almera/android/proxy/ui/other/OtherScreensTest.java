/*
 * Exercises the screens the main screen opens, with a stub backend. Each setUp starts the backend,
 * clears the token and connection state, allows config fetching and builds a fresh MainAdActivity.
 * Drawer entries are checked through the intent each click queues on the main activity's shadow,
 * and the target screens are then built from those intents. Tests that need the backend call
 * signIn first, and until polls a condition and then asserts it. The events list gathers
 * MessageEvents only while this instance is registered on the default EventBus.
 */
package com.almera.android.proxy.ui.other;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.almera.android.proxy.App;
import com.almera.android.proxy.R;
import com.almera.android.proxy.TestSupport;
import com.almera.android.proxy.data.MessageEvent;
import com.almera.android.proxy.safe.SafeInfoUtils;
import com.almera.android.proxy.ui.main.MainAdActivity;
import com.alibaba.fastjson.JSONObject;
import com.tencent.mmkv.MMKV;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import adcore.AdEnums;
import app.chart.transform.ActivityLocalsBinding;
import app.chart.transform.OverlayBinding;
import appstate.VpnState;
import backend.StubBackend;

/** The screens the main screen opens: drawer entries, locals, feedback, settings, web pages, share. */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {
    private StubBackend backend;
    private ActivityController<MainAdActivity> mainController;
    private MainAdActivity main;
    /**
     * JUnit builds a new instance for each test, so this list starts empty in every test.
     */
    private final List<MessageEvent> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.startBackend();
        App.connectionState = VpnState.ConnectionState.DISCONNECTED;
        // Clearing the token makes signIn wait for a fresh fetch; a token left over would let its
        // wait pass at once.
        AdEnums.tokenInfo = null;
        SafeInfoUtils.canFetchConfig = true;
        mainController = Robolectric.buildActivity(MainAdActivity.class).setup();
        main = mainController.get();
    }

    @After
    public void tearDown() throws Exception {
        backend.stop();
        mainController.pause().stop().destroy();
        TestSupport.newProcess();
    }

    /**
     * EventBus calls this for each MessageEvent posted while this object is registered.
     */
    @Subscribe
    public void onEvent(MessageEvent event) {
        events.add(event);
    }

    /**
     * Checks the condition up to 300 times, with waitFor(50) between checks, and stops early once
     * it holds. The final assertion makes a timeout fail the test instead of returning silently.
     */
    private static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) TestSupport.waitFor(50);
        assertTrue(done.getAsBoolean());
    }

    /** The app's token, as the splash fetches it before the main screen shows. */
    private static void signIn() throws InterruptedException {
        SafeInfoUtils.buildHeaders();
        until(() -> AdEnums.tokenInfo != null);
    }

    /**
     * Clicks the entry and takes the next started intent from the shadow, which removes it from
     * the queue. Successive clicks therefore each read their own intent, and the result is null if
     * the click started nothing.
     */
    private Intent open(View entry) {
        entry.performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    private static String loaded(WebView view) {
        return shadowOf(view).getLastLoadedUrl();
    }

    @Test
    public void drawerEntriesOpenTheirScreens() {
        OverlayBinding nav = main.binding.getNavBar();
        // footerPanel, extraPanelA and the settings panel each start one activity, identified by
        // class name.
        assertEquals(ChooseActivity.class.getName(), open(nav.footerPanel).getComponent().getClassName());
        assertEquals(FeedBackActivity.class.getName(), open(nav.extraPanelA).getComponent().getClassName());
        assertEquals(SettingsActivity.class.getName(), open(nav.getSettingsPanel()).getComponent().getClassName());

        // The share entry starts a chooser whose EXTRA_INTENT wraps an ACTION_SEND intent. The
        // chooser's title and the shared text come from string resources.
        Intent chooser = open(nav.extraPanelB);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(main.getString(R.string.share_title), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(main.getString(R.string.share_text), share.getStringExtra(Intent.EXTRA_TEXT));

        // The about screen is built from the topPanel intent, and its back button must finish it.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, open(nav.topPanel)).setup().get();
        about.findViewById(R.id.backButton).performClick();
        assertTrue(about.isFinishing());

        // sidePanel and bottomPanel each open a WebActivity. The URL passed as "intent_url" must
        // be the one loaded into the WebView, the first child of the content root.
        for (View entry : new View[]{nav.sidePanel, nav.bottomPanel}) {
            Intent page = open(entry);
            WebActivity web = Robolectric.buildActivity(WebActivity.class, page).setup().get();
            ViewGroup content = web.findViewById(android.R.id.content);
            assertEquals(page.getStringExtra("intent_url"), loaded((WebView) content.getChildAt(0)));
        }
    }

    @Test
    public void localsShowsThePlaceOfTheNodeAndItsMap() throws Exception {
        signIn();
        // The node is stored and the state set to connected before the click, so the locals screen
        // describes 127.0.0.3.
        MMKV data = MMKV.mmkvWithID("connection_data");
        data.encode("serverIp", "127.0.0.3");
        data.encode("nodeIcon", "de");
        App.connectionState = VpnState.ConnectionState.CONNECTED;

        main.binding.getLocalsIcon().performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        // The locals screen is started for a result, with request code 277.
        assertEquals(277, started.requestCode);
        LocalsActivity locals = Robolectric.buildActivity(LocalsActivity.class, started.intent).setup().get();
        ActivityLocalsBinding b = locals.getBinding();
        // The place details arrive asynchronously, so this waits for the city before checking the
        // other fields.
        until(() -> "Frankfurt".contentEquals(b.cityText.getText()));
        assertEquals("127.0.0.3", b.ipText.getText().toString());
        assertEquals("Germany", b.countryText.getText().toString());
        assertEquals("Hesse", b.regionText.getText().toString());
        assertEquals("50.1109", b.getLatitudeText().getText().toString());
        assertEquals("8.6821", b.longitudeText.getText().toString());
        // The map URL is the screen's format filled with "latitude,longitude", here
        // "50.1109,8.6821".
        assertEquals(String.format(locals.getMapUrlFormat(), "50.1109,8.6821"), loaded(locals.getMapWebView()));

        // Registration wraps only the back click, so events holds just what that click posts. The
        // finally unregisters even if the click throws.
        EventBus.getDefault().register(this);
        try {
            b.getBackButton().performClick();
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertTrue(locals.isFinishing());
        // Back posts exactly one event, and it flags the BACKAD position as true.
        assertEquals(1, events.size());
        assertTrue(events.get(0).getBooleanMessage(AdEnums.AdPosition.BACKAD));
    }

    /**
     * Opens feedback from extraPanelA, picks a title by clicking titleMenu and then title2, and
     * fills content and email without submitting. The title sent later is the client_flash_backs
     * string.
     */
    private FeedBackActivity fillFeedback(String content, String email) {
        FeedBackActivity form = Robolectric.buildActivity(FeedBackActivity.class,
                open(main.binding.getNavBar().extraPanelA)).setup().get();
        form.findViewById(R.id.titleMenu).performClick();
        form.findViewById(R.id.title2).performClick();
        ((EditText) form.findViewById(R.id.contentInput)).setText(content);
        ((EditText) form.findViewById(R.id.emailInput)).setText(email);
        return form;
    }

    @Test
    public void feedbackChecksTheFormAndReachesTheBackend() throws Exception {
        signIn();
        // Whitespace-only content is rejected with error_no_empty, so the form treats blank as
        // empty.
        FeedBackActivity form = fillFeedback(" ", "user@example.com");
        View submit = form.findViewById(R.id.submitButton);
        submit.performClick();
        assertEquals(form.getString(R.string.error_no_empty), ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.contentInput)).setText("The proxy drops after a minute");
        ((EditText) form.findViewById(R.id.emailInput)).setText("user@example");
        submit.performClick();
        // An email with no dot after the "@" is rejected with error_email, and neither failed
        // attempt reaches the backend.
        assertEquals(form.getString(R.string.error_email), ShadowToast.getTextOfLatestToast());
        assertTrue(backend.getRecords("feedback").isEmpty());

        ((EditText) form.findViewById(R.id.emailInput)).setText("user@example.com");
        submit.performClick();
        // A valid submission finishes the form. The backend record carries the content, the email
        // under electronicMail, and the chosen title.
        until(form::isFinishing);
        assertEquals(form.getString(R.string.feedback_successful), ShadowToast.getTextOfLatestToast());
        JSONObject sent = backend.getRecords("feedback").get(0).getJSONObject("data");
        assertEquals("The proxy drops after a minute", sent.getString("content"));
        assertEquals("user@example.com", sent.getString("electronicMail"));
        assertEquals(form.getString(R.string.client_flash_backs), sent.getString("title"));
    }

    @Test
    public void feedbackTheBackendCannotTakeIsNoSuccess() throws Exception {
        // signed in at the start, then the backend becomes unreachable
        signIn();
        // The token was fetched first, so the feedback request itself is what fails.
        backend.stop();
        FeedBackActivity form = fillFeedback("The proxy drops after a minute", "user@example.com");
        form.findViewById(R.id.submitButton).performClick();
        // The hidden loading view marks the end of the request.
        until(() -> form.binding.loadingView.getVisibility() == View.GONE);
        assertEquals(form.getString(R.string.feedback_failed), ShadowToast.getTextOfLatestToast());
        // On failure the form stays open and canSubmit is true again, so the user can retry.
        assertFalse(form.isFinishing());
        assertTrue(form.canSubmit);
    }

    @Test
    public void settingsToggleStoresAutoRetry() throws Exception {
        MMKV settings = MMKV.mmkvWithID("vpn_settings");
        // Removing the key makes the toggle start from its default.
        settings.remove("allow_auto_retry");
        SettingsActivity screen = Robolectric.buildActivity(SettingsActivity.class,
                open(main.binding.getNavBar().getSettingsPanel())).setup().get();
        View toggle = screen.getBinding().firstToggle;
        // Each touch-down flips the stored value: the first to true, the second to false.
        boolean[] expected = {true, false};
        for (boolean value : expected) {
            long now = SystemClock.uptimeMillis();
            toggle.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
            TestSupport.waitFor(700);
            // The default passed is !value, so a key that was never written fails the assertion
            // instead of passing by default.
            assertEquals(value, settings.decodeBool("allow_auto_retry", !value));
        }
    }
}
