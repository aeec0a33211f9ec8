package com.firebase.jobdispatcher;

/** Stand-in (see FirebaseJobDispatcher): what a running job is told about itself. */
public interface JobParameters {
    String getTag();
}
