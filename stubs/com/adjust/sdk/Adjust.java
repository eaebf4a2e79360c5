// Stand-in for the Adjust SDK (4.x API; not served): keeps the configuration it was started with
// and logs the start; no attribution traffic.
package com.adjust.sdk;

import android.util.Log;

public class Adjust {
    private static AdjustConfig config;

    public static synchronized void onCreate(AdjustConfig adjustConfig) {
        config = adjustConfig;
        Log.d("Adjust", "started, environment " + adjustConfig.environment);
    }
}
