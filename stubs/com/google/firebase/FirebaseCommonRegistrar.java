// Stand-in for firebase-common's FirebaseCommonRegistrar: the static members that the app's
// VersionExtractor instances call (app/connect/RegistrarVersionExtractor, app/connect/ReportTransformer), named
// after the registrar's four version components (target SDK, min SDK, platform, installer). A
// VersionExtractor turns a Context into a version string; here each gives the app's version name.
package com.google.firebase;

import android.content.Context;
import android.content.pm.PackageManager;

public class FirebaseCommonRegistrar {
    public static String targetSdk(Context context) {
        return versionName(context);
    }

    public static String minSdk(Context context) {
        return versionName(context);
    }

    public static String androidPlatform(Context context) {
        return versionName(context);
    }

    public static String androidInstaller(Context context) {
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
