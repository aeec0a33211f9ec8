package com.firebase.jobdispatcher;

/** Stand-in (see FirebaseJobDispatcher): what runs the scheduled jobs. */
public interface Driver {
    boolean isAvailable();

    int schedule(Job job);
}
