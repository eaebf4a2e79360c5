// Stand-in for firebase-common's FirebaseCommonRegistrar: the static members that the app's
// VersionExtractor instances call (app/connect/RegistrarVersionExtractor, app/connect/ReportTransformer). A
// VersionExtractor turns a Context into a version string, so each gives the app's version name.
package com.google.firebase;

import android.content.Context;
import android.content.pm.PackageManager;

public class FirebaseCommonRegistrar {
    public static String lLloo(Context context) {
        return versionName(context);
    }

    public static String Lo0lo(Context context) {
        return versionName(context);
    }

    public static String lLl0o0(Context context) {
        return versionName(context);
    }

    public static String oL000iL(Context context) {
        return versionName(context);
    }

    private static String versionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
