// Stand-in for datatransport's JobInfoSchedulerService: no uploads to run, so a job ends at once.
// finishJob is its finish step, which the app's code calls.
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import android.app.job.JobParameters;
import android.app.job.JobService;

public class JobInfoSchedulerService extends JobService {
    public static void finishJob(JobInfoSchedulerService service, JobParameters params) {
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
