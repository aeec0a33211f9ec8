package com.tencent.scanlib.util;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the QBar SDK's logger (not served): writes to logcat.
 */
public class Logger {
    private static final Logger INSTANCE = new Logger();

    public static Logger getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
    }

    public void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
