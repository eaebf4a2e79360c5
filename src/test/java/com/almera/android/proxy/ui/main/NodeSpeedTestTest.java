/*
 * Starts the app through its splash against a stub backend whose node list has one address
 * blanked, and waits for the main screen's speed test to finish. It then checks the two lists the
 * test leaves in AdEnums: peersInfoListWithDelayDefault keeps the backend's order, and
 * peersInfoListWithDelaySpeed is sorted by delay. The node that could not be measured goes last
 * with a delay of 10000.
 */
package com.almera.android.proxy.ui.main;

import static org.junit.Assert.*;


import com.almera.android.proxy.App;
import com.almera.android.proxy.TestSupport;
import com.almera.android.proxy.data.ServerInfo;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import adcore.AdEnums;
import appstate.VpnState.ConnectionState;
import backend.StubBackend;
import config.AppConfig;

/** The speed test the main screen runs at its start. */
@RunWith(RobolectricTestRunner.class)
public class NodeSpeedTestTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private StubBackend backend;

    @After
    public void tearDown() throws Exception {
        backend.stop();
        TestSupport.newProcess();
    }

    @Test
    public void mainScreenMeasuresEveryNodeAndSortsThemByDelay() throws Exception {
        // the backend's nodes, the second one without an address (it cannot be measured)
        File data = new File(System.getProperty("proxy.backend.data", "stubs/backend"));
        // Copies the backend's data files into a temporary folder so nodes.json can be edited
        // without touching the shared stub data; the source folder comes from the
        // proxy.backend.data property, or stubs/backend by default.
        for (File f : data.listFiles()) Files.copy(f.toPath(), new File(dir.getRoot(), f.getName()).toPath());
        File nodes = new File(dir.getRoot(), "nodes.json");
        Files.write(nodes.toPath(), new String(Files.readAllBytes(nodes.toPath()), StandardCharsets.UTF_8)
                .replace("\"127.0.0.3\"", "\"\"").getBytes(StandardCharsets.UTF_8));
        // Listens on the port of the app's base URL so the app's requests reach this backend and
        // its edited data.
        backend = new StubBackend(URI.create(AppConfig.BASE_URL).getPort(), dir.getRoot());
        backend.start();
        // Ad state, connection state and both delay lists are reset because statics outlive a
        // test.
        TestSupport.newAdState();
        App.connectionState = ConnectionState.DISCONNECTED;
        AdEnums.isSpeedTesting = false;
        AdEnums.peersInfoListWithDelayDefault = new ArrayList<>();
        AdEnums.peersInfoListWithDelaySpeed = new ArrayList<>();
        AppConfig.acceptPrivacyAgreement();

        TestSupport.startToMain();
        // Waits at most 150 × 100 ms = 15 s, stopping once no test is running and the sorted list
        // has been filled.
        for (int i = 0; i < 150 && (AdEnums.isSpeedTesting || AdEnums.peersInfoListWithDelaySpeed.isEmpty()); i++) {
            TestSupport.waitFor(100);
        }

        List<String> order = new ArrayList<>();
        for (ServerInfo node : AdEnums.peersInfoListWithDelayDefault) order.add(node.getId());
        assertEquals(List.of("us-01", "de-01", "jp-01", "gb-01", "sg-01"), order);
        List<ServerInfo> sorted = AdEnums.peersInfoListWithDelaySpeed;
        assertEquals(5, sorted.size());
        // The four measured nodes have delays under 10000 and ascend: each delay is at most the
        // next one's.
        for (int i = 0; i < 4; i++) {
            assertTrue(sorted.get(i).getDelay() < 10000);
            assertTrue(sorted.get(i).getDelay() <= sorted.get(i + 1).getDelay());
        }
        assertEquals("de-01", sorted.get(4).getId());
        // The unmeasurable node gets the delay 10000, which sorts it after every measured node.
        assertEquals(10000, (int) sorted.get(4).getDelay());
        assertFalse(AdEnums.isSpeedTesting);
    }
}
