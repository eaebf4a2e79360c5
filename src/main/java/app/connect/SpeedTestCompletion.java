/*
 * Completion callback that waits for every future in owner.futures to finish. It then copies the
 * peer list into two separate lists, sorts the servers by delay and clears the speed-testing flag.
 * The result and error arguments are not read.
 */
package app.connect;

import android.util.Log;

import adcore.AdEnums;

import java.util.ArrayList;
import java.util.concurrent.Future;
import java.util.function.BiConsumer;

public final class SpeedTestCompletion implements BiConsumer {
public final ConnectViewModel owner;
@Override
public final void accept(Object result, Object error) {
    // Busy-wait until every submitted speed test has finished.
    boolean allDone;
    do {
        allDone = true;
        for (Future future : owner.futures) {
            if (!future.isDone()) {
                allDone = false;
                break;
            }
        }
    } while (!allDone);
    // Each call creates its own ArrayList, so the speed list and the default list can later be
    // reordered independently.
    AdEnums.peersInfoListWithDelaySpeed = new ArrayList<>(AdEnums.peersInfoList);
    AdEnums.peersInfoListWithDelayDefault = new ArrayList<>(AdEnums.peersInfoList);
    owner.sortServersByDelay();
    AdEnums.isSpeedTesting = false;
    Log.d("SPEED_HOME", "\u6267\u884c\u5b8c\u6210");
}
public SpeedTestCompletion(ConnectViewModel owner) {
            this.owner = owner;
}
}
