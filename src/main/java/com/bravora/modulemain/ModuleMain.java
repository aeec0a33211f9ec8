/*
 * Keeps one application-wide Context in a static instance: initialize creates it once, later calls
 * keep the first context, and getInstance returns null until initialize has run.
 */
package com.bravora.modulemain;

import android.content.Context;

/**
 * The home module's entry: the application hands it its context at start, and the module's
 * classes that have no context of their own read it here.
 */
public class ModuleMain {

    private static ModuleMain sInstance;

    private final Context mAppContext;

    private ModuleMain(Context context) {
        // Holds the application context where there is one, else the given context itself.
        mAppContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized void initialize(Context context) {
        if (sInstance == null) {
            sInstance = new ModuleMain(context);
        }
    }

    public static ModuleMain getInstance() {
        return sInstance;
    }

    public Context getAppContext() {
        return mAppContext;
    }
}
