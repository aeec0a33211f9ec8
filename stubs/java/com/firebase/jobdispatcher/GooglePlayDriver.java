package com.firebase.jobdispatcher;

import android.content.Context;

/** Stand-in (see FirebaseJobDispatcher): the Google Play driver, never available here. */
public class GooglePlayDriver implements Driver {

    public GooglePlayDriver(Context context) {
    }

    @Override
    public boolean isAvailable() {
        // Always false here; the real driver checks for Google Play services.
        return false;
    }

    @Override
    public int schedule(Job job) {
        return FirebaseJobDispatcher.SCHEDULE_RESULT_NO_DRIVER_AVAILABLE;
    }
}
