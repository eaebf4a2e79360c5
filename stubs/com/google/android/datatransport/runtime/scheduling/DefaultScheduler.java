// Stand-in for datatransport's DefaultScheduler: there is no backend to send to, so scheduling an
// event only tells the callback it was taken. Lo0lo is the scheduling step under the name the
// app's code calls it by.
package com.google.android.datatransport.runtime.scheduling;

import com.google.android.datatransport.TransportScheduleCallback;
import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;

public class DefaultScheduler {
    public static void Lo0lo(DefaultScheduler scheduler, TransportContext context, TransportScheduleCallback callback, EventInternal event) {
        callback.onSchedule(null);
    }
}
