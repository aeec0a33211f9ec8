package com.tencent.scanlib.util;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the QBar SDK's event reporting (not served): nothing is sent, events go to logcat.
 */
public class EventReporter {
    public static void init(Context context) {
    }

    public static void report(String event, String content) {
        Log.d("EventReporter", event + ": " + content);
    }
}
