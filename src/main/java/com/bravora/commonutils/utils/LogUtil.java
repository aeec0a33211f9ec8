/*
 * Writes debug messages under one fixed tag and logs a null message as the text "null".
 */
package com.bravora.commonutils.utils;

import android.util.Log;

/**
 * 日志输出
 */
public class LogUtil {

    private static final String TAG = "LogUtil";

    public static void d(String msg) {
        Log.d(TAG, msg == null ? "null" : msg);
    }
}
