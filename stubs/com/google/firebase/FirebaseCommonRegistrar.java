// Stand-in for firebase-common's FirebaseCommonRegistrar: only the four version extractors the app
// calls (static, under the names the app's code uses), each reading one fact of the app or device
// from the Context: target SDK, minimum SDK, device kind, installer.
package com.google.firebase;

import android.content.Context;
import android.content.pm.PackageManager;

public class FirebaseCommonRegistrar {
    public static String lLloo(Context context) {
        return String.valueOf(context.getApplicationInfo().targetSdkVersion);
    }

    public static String Lo0lo(Context context) {
        return String.valueOf(context.getApplicationInfo().minSdkVersion);
    }

    public static String lLl0o0(Context context) {
        PackageManager pm = context.getPackageManager();
        if (pm.hasSystemFeature(PackageManager.FEATURE_LEANBACK)) return "tv";
        if (pm.hasSystemFeature(PackageManager.FEATURE_WATCH)) return "watch";
        if (pm.hasSystemFeature(PackageManager.FEATURE_AUTOMOTIVE)) return "auto";
        if (pm.hasSystemFeature(PackageManager.FEATURE_EMBEDDED)) return "embedded";
        return "";
    }

    public static String oL000iL(Context context) {
        String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        return installer == null ? "" : installer;
    }
}
