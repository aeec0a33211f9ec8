package com.firebase.jobdispatcher;

/**
 * Stand-in for Firebase JobDispatcher (not served by the registry). Its only driver runs on Google
 * Play services, which this host lacks, so scheduling answers that no driver is available.
 */
public class FirebaseJobDispatcher {
    public static final int SCHEDULE_RESULT_NO_DRIVER_AVAILABLE = 2;

    private final Driver mDriver;

    public FirebaseJobDispatcher(Driver driver) {
        mDriver = driver;
    }

    public Job.Builder newJobBuilder() {
        return new Job.Builder();
    }

    public int schedule(Job job) {
        return mDriver.isAvailable() ? mDriver.schedule(job) : SCHEDULE_RESULT_NO_DRIVER_AVAILABLE;
    }
}
