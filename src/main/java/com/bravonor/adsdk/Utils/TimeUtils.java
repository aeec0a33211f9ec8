/*
 * Checks whether at least a given number of minutes separate two millisecond timestamps.
 */
package com.bravonor.adsdk.Utils;

/**
 * 时间间隔判断
 */
public class TimeUtils {
    /** 从 last 到 now 是否已过 minutes 分钟 */
    public static boolean isIntervalPassed(long last, long now, int minutes) {
        // The long literal makes the multiplication 64-bit; 5 minutes gives 300000 ms.
        return now - last >= minutes * 60_000L;
    }
}
