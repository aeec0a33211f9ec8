/*
 * Sends messages to android.util.Log under a caller's tag or the default ABSDK tag. One static
 * flag decides for every call whether messages print.
 */
package com.bellalor.commonlib.utils;

import android.util.Log;

/**
 * 日志工具：DEBUG_MODE 打开时输出全部日志，force 为 true 的日志总是输出
 */
public class LogUtils {
    private static final String TAG = "ABSDK";

    /**
     * Public and mutable, so it can be changed directly as well as through enable; the change
     * affects every later call.
     */
    public static boolean DEBUG_MODE = false;

    public static void enable(boolean enable) {
        DEBUG_MODE = enable;
    }

    private static boolean print(boolean force) {
        return DEBUG_MODE || force;
    }

    public static void d(String msg, boolean force) {
        d(TAG, msg, force);
    }

    public static void d(String tag, String msg, boolean force) {
        // String.valueOf writes a null message as the text null.
        if (print(force)) Log.d(tag, String.valueOf(msg));
    }

    public static void w(String msg, boolean force) {
        w(TAG, msg, force);
    }

    public static void w(String tag, String msg, boolean force) {
        if (print(force)) Log.w(tag, String.valueOf(msg));
    }

    public static void e(String msg, boolean force) {
        e(TAG, msg, force);
    }

    public static void e(String tag, String msg, boolean force) {
        if (print(force)) Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr, boolean force) {
        if (print(force)) Log.e(tag, String.valueOf(msg), tr);
    }
}
