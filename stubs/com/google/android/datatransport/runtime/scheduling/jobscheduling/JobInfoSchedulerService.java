// Stand-in for datatransport's JobInfoSchedulerService: no uploads to run, so a job ends at once.
// Lo0lo is its finish step under the name the app's code calls it by.
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import android.app.job.JobParameters;
import android.app.job.JobService;

public class JobInfoSchedulerService extends JobService {
    public static void Lo0lo(JobInfoSchedulerService service, JobParameters params) {
        service.jobFinished(params, false);
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
