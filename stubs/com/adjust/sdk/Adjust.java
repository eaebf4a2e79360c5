// Stand-in for the Adjust SDK (4.x API; not served): logs the start; no attribution traffic.
package com.adjust.sdk;

import android.util.Log;

public class Adjust {
    public static void onCreate(AdjustConfig adjustConfig) {
        Log.d("Adjust", "started, environment " + adjustConfig.environment);
    }
}
