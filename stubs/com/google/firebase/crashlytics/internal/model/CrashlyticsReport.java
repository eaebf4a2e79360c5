// Stand-in for Firebase Crashlytics' CrashlyticsReport (not served): the type of a report; the app
// only hands reports on, so it makes none.
package com.google.firebase.crashlytics.internal.model;

public abstract class CrashlyticsReport {
}
