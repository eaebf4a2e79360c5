// Stand-in for Firebase Crashlytics' report sender: only its report transform (static, as the
// app's code calls it), which turns a report into the bytes a transport would send.
package com.google.firebase.crashlytics.internal.send;

import com.google.firebase.crashlytics.internal.model.CrashlyticsReport;

import java.nio.charset.StandardCharsets;

public class DataTransportCrashlyticsReportSender {
    public static byte[] transform(CrashlyticsReport report) {
        return report.toString().getBytes(StandardCharsets.UTF_8);
    }
}
