/*
 * Runnable that writes enabled to the debug log under the PROCESS_ tag, prefixed by dashes.
 */
package app.connect;

import android.util.Log;

// Logs the given flag.
public final class ProcessLogTask implements Runnable {
    public final boolean enabled;

    @Override
    public void run() {
        Log.d("PROCESS_", "----" + enabled);
    }

    public ProcessLogTask(boolean enabled) {
        this.enabled = enabled;
    }
}
