/*
 * Runnable whose mode picks one of four jobs on the owner view model and the shared AdEnums state.
 * Mode 0 publishes the current peer. Mode 1 submits one ping task per peer to the speed-test
 * executor and returns at once. Mode 2 submits the same tasks and then waits for them, copies the
 * peer list, sorts by delay and clears the testing flag. Any other mode publishes the app's
 * connection state.
 */
package app.connect;

import android.util.Log;

import adcore.AdEnums;
import com.almera.android.proxy.App;
import com.almera.android.proxy.data.ServerInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.Future;

import ping.PingTask;

// One class behind several Runnable lambdas; `mode` selects the body.
public final class SpeedTestTask implements Runnable {

    public final int mode;
    public final ConnectViewModel owner;

    @Override
    public void run() {
        switch (mode) {
            case 0:
                owner.currentPeerData.setValue(AdEnums.currentPeer);
                return;
            case 1: {
                Collection peers = AdEnums.peersInfoList;
                // With a null or empty peer list nothing is submitted and isSpeedTesting keeps its
                // previous value.
                if (peers != null && !peers.isEmpty()) {
                    AdEnums.isSpeedTesting = true;
                    int last = AdEnums.peersInfoList.size() - 1;
                    for (int i = 0; i <= last; i++) {
                        String nodeIp = ((ServerInfo) AdEnums.peersInfoList.get(i)).getNodeIp();
                        // Each PingTask gets the node IP and its list index i, so three peers are
                        // submitted with indexes 0, 1 and 2.
                        Future future = owner.speedTestExecutor.submit(new PingTask(nodeIp, i));
                        // Mode 1 returns without waiting; completion depends on a later check of
                        // these accumulated futures, as SpeedTestCompletion performs.
                        owner.futures.add(future);
                    }
                }
                return;
            }
            case 2: {
                Collection peers = AdEnums.peersInfoList;
                if (peers != null && !peers.isEmpty()) {
                    AdEnums.isSpeedTesting = true;
                    int last = AdEnums.peersInfoList.size() - 1;
                    for (int i = 0; i <= last; i++) {
                        String nodeIp = ((ServerInfo) AdEnums.peersInfoList.get(i)).getNodeIp();
                        Future future = owner.speedTestExecutor.submit(new PingTask(nodeIp, i));
                        owner.futures.add(future);
                    }
                    // Busy-wait until every submitted speed test has finished.
                    boolean allDone;
                    do {
                        allDone = true;
                        // Each pass rescans owner.futures from the start, including futures left
                        // from earlier runs, and the loop exits only when none is pending.
                        for (Future future : owner.futures) {
                            if (!future.isDone()) {
                                allDone = false;
                                break;
                            }
                        }
                    } while (!allDone);
                    AdEnums.peersInfoListWithDelaySpeed = new ArrayList<>(AdEnums.peersInfoList);
                    AdEnums.peersInfoListWithDelayDefault = new ArrayList<>(AdEnums.peersInfoList);
                    owner.sortServersByDelay();
                    AdEnums.isSpeedTesting = false;
                    Log.d("SPEED_HOME", "\u6267\u884c\u5b8c\u6210");
                }
                return;
            }
            default:
                owner.getConnectState().setValue(App.connectionState);
        }
    }

    public SpeedTestTask(ConnectViewModel owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }
}
