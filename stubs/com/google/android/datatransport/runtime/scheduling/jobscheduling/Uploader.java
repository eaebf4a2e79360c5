// Stand-in for datatransport's Uploader: the two bookkeeping steps the app's code calls (static,
// under its names): record failed events, and add to the dropped-event counts. Both return null.
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Uploader {
    public final List<Object> failed = new ArrayList<>();
    public final Map<Object, Integer> dropped = new HashMap<>();

    public static Object LioL0ioo(Uploader uploader, Iterable<?> events) {
        synchronized (uploader) {
            for (Object event : events) uploader.failed.add(event);
        }
        return null;
    }

    public static Object lLloo(Uploader uploader, Map<?, ?> counts) {
        synchronized (uploader) {
            for (Map.Entry<?, ?> e : counts.entrySet()) {
                uploader.dropped.merge(e.getKey(), ((Number) e.getValue()).intValue(), Integer::sum);
            }
        }
        return null;
    }
}
