// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads, not served): no SDK and
// no network. Loads are answered on the main thread with a local ad object, or with the no-fill
// error (code 3) while a test has called setNoFillForTesting(true).
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    private static volatile boolean noFill;

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        post(() -> listener.onInitializationComplete(new InitializationStatus() {}));
    }

    /** No sound plays here, so the volume is not kept. */
    public static void setAppVolume(float volume) {
    }

    /** Test hook: while set, every ad load fails with LoadAdError code 3 "No fill.". */
    public static void setNoFillForTesting(boolean value) {
        noFill = value;
    }

    // Stand-in internals shared by the loaders of the other packages.
    public static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    /** The error a load answers with now, or null when it fills. */
    public static LoadAdError loadError() {
        return noFill ? new LoadAdError(3, "No fill.") : null;
    }

    /** The value an ad earns per impression here: 1000 micros of USD, estimated (1). */
    public static AdValue impressionValue() {
        return new AdValue(1, "USD", 1000L);
    }
}
