/*
 * Keeps one global last-click time shared by every caller.
 */
package com.bellalor.commonlib.utils;

import android.os.SystemClock;

/**
 * 防止重复点击
 */
public class ClickUtils {
    private static long sLastClickTime;

    /** 距上次点击不足 interval 毫秒时为 true */
    public static synchronized boolean isDoubleClick(long interval) {
        long now = SystemClock.elapsedRealtime();
        if (sLastClickTime != 0 && now - sLastClickTime < interval) {
            return true;
        }
        // Only accepted clicks update the time: with interval 500, clicks at 1000, 1300 and 1600
        // ms give false, true, false.
        sLastClickTime = now;
        return false;
    }
}
