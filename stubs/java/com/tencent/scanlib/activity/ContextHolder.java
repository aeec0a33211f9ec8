package com.tencent.scanlib.activity;

import android.content.Context;

/**
 * Stand-in for the QBar scan SDK (not served): holds the application context the kit was
 * initialised with.
 */
public class ContextHolder {
    private static final ContextHolder INSTANCE = new ContextHolder();

    private Context context;

    public static ContextHolder getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
