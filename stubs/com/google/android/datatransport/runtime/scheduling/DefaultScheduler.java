// Stand-in for datatransport's DefaultScheduler: there is no backend, so a scheduled event is kept
// in memory and the callback told it was scheduled. Lo0lo is the scheduling step under the name the
// app's code calls it by.
package com.google.android.datatransport.runtime.scheduling;

import com.google.android.datatransport.TransportScheduleCallback;
import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;

import java.util.ArrayList;
import java.util.List;

public class DefaultScheduler {
    public final List<EventInternal> scheduled = new ArrayList<>();

    public static void Lo0lo(DefaultScheduler scheduler, TransportContext context, TransportScheduleCallback callback, EventInternal event) {
        synchronized (scheduler.scheduled) {
            scheduler.scheduled.add(event);
        }
        callback.onSchedule(null);
    }
}
