/*
 * Logs the class, method and line of whoever called d, v or verbose, under the tag hudong.
 */
package com.xyz.newad.hudong.device2;

import android.util.Log;

/**
 * 调试跟踪：记下调用它的方法
 */
public final class DebugLog {
    private static final String TAG = "hudong";

    public static void d() {
        Log.d(TAG, caller());
    }

    public static void v() {
        Log.v(TAG, caller());
    }

    public static void verbose() {
        Log.v(TAG, caller());
    }

    private static String caller() {
        // Index 0 is caller itself and index 1 the public logging method, so index 2 is the code
        // that asked to log. A shorter stack logs an empty string.
        StackTraceElement[] stack = new Throwable().getStackTrace();
        if (stack.length < 3) {
            return "";
        }
        return stack[2].getClassName() + "." + stack[2].getMethodName() + ":" + stack[2].getLineNumber();
    }
}
