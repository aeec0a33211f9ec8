/*
 * Logs the tag of each job the dispatcher starts and returns false from both callbacks, so no job
 * stays running or is retried.
 */
package com.dalvafen.eseecloud30.service.fcm;

import android.util.Log;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;

/**
 * The job MyFirebaseMessagingService schedules for a message that needs longer work. No such work
 * is named in the app, so the job finishes at once.
 */
public class MyJobService extends JobService {

    private static final String TAG = "MyJobService";

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        // Debug-level log; the parameters are used for nothing else.
        Log.d(TAG, "Performing scheduled job " + jobParameters.getTag());
        // No work left running in the background.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        // Nothing to run again.
        return false;
    }
}
