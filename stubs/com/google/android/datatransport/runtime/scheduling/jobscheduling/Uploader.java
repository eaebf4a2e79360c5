// Stand-in for datatransport's Uploader: the two static steps the app's code calls, updateEvents
// (Uploader, Iterable) and updateCounts (Uploader, Map). No events are kept here, so neither has
// anything to update; the callers pass on their null result.
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import java.util.Map;

public class Uploader {
    public static Object updateEvents(Uploader uploader, Iterable<?> events) {
        return null;
    }

    public static Object updateCounts(Uploader uploader, Map<?, ?> counts) {
        return null;
    }
}
