/*
 * Starts the app through its splash to the main screen, waits for the main screen's speed test,
 * and then opens ChooseActivity from the header or the drawer entry the way a tap does. The tests
 * check the rows the chooser lays out, its refresh overlay and list toggle, and where a chosen
 * node is saved in MMKV: in connection_data when disconnected, in connection_data_cache while
 * connected. setUp resets the AdEnums lists and ChooseActivity's static listMode and loading,
 * because statics outlive a test; tearDown destroys the main screen before it stops the backend.
 */
package com.almera.android.proxy.ui.other;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.almera.android.proxy.App;
import com.almera.android.proxy.R;
import com.almera.android.proxy.TestSupport;
import com.almera.android.proxy.ui.main.MainAdActivity;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import adcore.AdEnums;
import appstate.VpnState.ConnectionState;
import backend.StubBackend;
import config.AppConfig;

/** The server chooser, opened from the main screen as a user opens it. */
@RunWith(RobolectricTestRunner.class)
public class ChooseActivityTest {
    private StubBackend backend;
    private ActivityController<MainAdActivity> main;

    @Before
    public void setUp() throws Exception {
        App.connectionState = ConnectionState.DISCONNECTED;
        TestSupport.newAdState();
        AdEnums.isSpeedTesting = false;
        AdEnums.peersInfoListWithDelayDefault = new ArrayList<>();
        AdEnums.primaryServers = new ArrayList<>();
        AdEnums.secondaryServers = new ArrayList<>();
        // Mode 1 is the starting value the toggle test counts from; resetting it keeps a test that
        // ends in mode 2 from shifting the next test.
        ChooseActivity.listMode = 1;
        ChooseActivity.loading = false;
        backend = TestSupport.startBackend();
        AppConfig.acceptPrivacyAgreement();
        main = TestSupport.startToMain();
        // The main screen's own speed test measures the nodes first.
        for (int i = 0; i < 150 && (AdEnums.isSpeedTesting || AdEnums.peersInfoListWithDelayDefault.isEmpty()); i++) {
            TestSupport.waitFor(100);
        }
    }

    @After
    public void tearDown() throws Exception {
        // the main screen leaves, so a connect begun here reaches no later test
        main.pause().stop().destroy();
        backend.stop();
        TestSupport.newProcess();
    }

    private ChooseActivity open(View entry) {
        entry.performClick();
        // Robolectric only records the start; the assertion fails early if the tap started
        // anything but the chooser, which is then built from that intent.
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(ChooseActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ChooseActivity.class, intent).setup().get();
    }

    private static List<View> rows(ChooseActivity chooser) {
        RecyclerView list = chooser.binding.recyclerView;
        // A RecyclerView creates its rows only on measure and layout; an exact 1080 × 2000 area
        // makes room for the five rows the tests expect.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        return rows;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void headerOpensTheListOfNodesWithTheNodeInUseHighlighted() throws Exception {
        // The header opens the chooser showing five nodes in the backend's order.
        List<View> rows = rows(open(main.get().binding.getHeaderLayout()));
        assertEquals(5, rows.size());
        String[] names = {"United States", "Germany", "Japan", "United Kingdom", "Singapore"};
        String[] flags = {"US", "DE", "JP", "GB", "SG"};
        for (int i = 0; i < 5; i++) {
            View row = rows.get(i);
            assertEquals(names[i], text(row, R.id.server_connection_name));
            // The flag view's tag holds the node's country code.
            assertEquals(flags[i], row.findViewById(R.id.server_flag_icon).getTag());
            // the splash put the first node in use
            assertEquals(i == 0 ? R.drawable.item_background : R.drawable.item_background_normal,
                    shadowOf(row.getBackground()).getCreatedFromResId());
            // Each delay reads as digits followed by "ms", for example "85ms".
            assertTrue(text(row, R.id.server_connection_delay).matches("\\d+ms"));
        }

        // while connecting the header is refused with a toast
        TestSupport.waitFor(1600);
        // The root layout tap begins connecting, so the header tap after it must be refused.
        main.get().binding.getRootLayout().performClick();
        assertEquals(ConnectionState.CONNECTING, App.connectionState);
        main.get().binding.getHeaderLayout().performClick();
        // Refused means no activity was started and a toast was shown with this exact text.
        assertNull(shadowOf(main.get()).getNextStartedActivity());
        assertEquals("VPN is connecting,please wait...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void drawerEntryMeasuresTheNodesAndTheToggleSwitchesLists() throws Exception {
        // The drawer's footer entry opens the chooser, which runs its own speed test.
        ChooseActivity chooser = open(main.get().binding.getNavBar().footerPanel);
        waitWhileTesting(chooser);
        // the chooser's own speed test filled both lists
        assertEquals(5, AdEnums.primaryServers.size());

        // actionView starts a refresh, which shows the progress overlay.
        chooser.binding.actionView.performClick();
        assertEquals(View.VISIBLE, chooser.binding.progressView.getVisibility());
        // A toggle tap during a refresh leaves listMode at 1.
        chooser.binding.iconView.performClick();
        assertEquals(1, ChooseActivity.listMode);
        waitWhileTesting(chooser);
        assertEquals(View.GONE, chooser.binding.progressView.getVisibility());
        // Skips the first row; each of the other four must show a measured delay.
        for (View row : rows(chooser).subList(1, 5)) {
            assertTrue(text(row, R.id.server_connection_delay).matches("\\d+ms"));
        }

        // Each tap flips the mode, first 1 → 2 and then 2 → 1. assertSame checks that the adapter
        // holds the AdEnums list itself rather than a copy.
        chooser.binding.iconView.performClick();
        assertEquals(2, ChooseActivity.listMode);
        assertSame(AdEnums.primaryServers, chooser.adapter.servers);
        chooser.binding.iconView.performClick();
        assertEquals(1, ChooseActivity.listMode);
        assertSame(AdEnums.secondaryServers, chooser.adapter.servers);

        // tapping the overlay cancels a refresh
        chooser.binding.actionView.performClick();
        // Tapping the overlay hides it and clears loadFuture.
        chooser.binding.progressView.performClick();
        assertEquals(View.GONE, chooser.binding.progressView.getVisibility());
        assertNull(chooser.loadFuture);
    }

    private static void waitWhileTesting(ChooseActivity chooser) throws InterruptedException {
        // Polls until the chooser is neither loading nor showing its overlay, capped at 15 s.
        for (int i = 0; i < 150 && (ChooseActivity.loading || chooser.binding.progressView.getVisibility() == View.VISIBLE); i++) {
            TestSupport.waitFor(100);
        }
    }

    @Test
    public void tappingANodeMakesItTheMainScreensNode() throws Exception {
        ChooseActivity chooser = open(main.get().binding.getHeaderLayout());
        // The second row is "de-01", and picking it closes the chooser.
        rows(chooser).get(1).performClick();
        assertTrue(chooser.isFinishing());
        MMKV data = MMKV.mmkvWithID("connection_data");
        assertEquals("de-01", data.decodeString("id"));
        // Pausing and resuming makes the main screen read the newly saved node.
        main.pause().resume();
        assertEquals("Germany", main.get().binding.titleText.getText().toString());
        // The main screen shows the saved nodeDelay followed by " ms", with a space, unlike the
        // rows' "ms".
        assertEquals(data.decodeString("nodeDelay") + " ms", main.get().binding.detailText.getText().toString());
        assertEquals("DE", main.get().binding.getLeftIcon().getTag());

        // while connected the choice waits in connection_data_cache
        TestSupport.waitFor(1600);
        // The state is set directly, with no real connection, so the next pick goes to
        // connection_data_cache and "id" keeps de-01.
        App.connectionState = ConnectionState.CONNECTED;
        // The third row is "jp-01".
        rows(open(main.get().binding.getHeaderLayout())).get(2).performClick();
        assertEquals("jp-01", MMKV.mmkvWithID("connection_data_cache").decodeString("id"));
        assertEquals("de-01", data.decodeString("id"));
    }
}
