// Stand-in for datatransport's DefaultScheduler: there is no backend to send to, so scheduling an
// event only tells the callback it was taken. schedule is the scheduling step the app's code
// calls.
package com.google.android.datatransport.runtime.scheduling;

import com.google.android.datatransport.TransportScheduleCallback;
import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;

public class DefaultScheduler {
    public static void schedule(DefaultScheduler scheduler, TransportContext context, TransportScheduleCallback callback, EventInternal event) {
        callback.onSchedule(null);
    }
}
