package com.kf5.sdk.system.init;

import android.content.Context;

/**
 * Stand-in for the KF5 help-desk SDK's initializer (the SDK is not available): keeps the
 * application context.
 */
public class KF5SDKInitializer {

    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }
}
