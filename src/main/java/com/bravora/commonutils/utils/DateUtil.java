/*
 * Compares two timestamps by calendar day in a given zone and splits a duration in seconds into
 * hours, minutes and seconds.
 */
package com.bravora.commonutils.utils;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * 日期与时长工具
 */
public class DateUtil {

    /**
     * 两个时间（毫秒）在指定时区是否为同一天
     */
    public static boolean isTheSameDay(long time1, long time2, String timeZone) {
        // An unknown zone ID falls back to GMT, so a misspelled ID compares the days in GMT.
        TimeZone zone = TimeZone.getTimeZone(timeZone);
        Calendar c1 = Calendar.getInstance(zone);
        c1.setTimeInMillis(time1);
        Calendar c2 = Calendar.getInstance(zone);
        c2.setTimeInMillis(time2);
        // Both calendars use the same zone; for example 23:30 and 00:30 of the next day differ in
        // DAY_OF_YEAR, so the result is false.
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }

    /** 时长（秒）中的秒数部分 */
    public static int parseSecond(int totalSeconds) {
        // Worked with 3725 s: parseHour gives 1, parseMinute gives 3725/60 = 62 and 62 % 60 = 2,
        // and parseSecond gives 5. Negative totals give non-positive parts because Java's / and %
        // truncate toward zero.
        return totalSeconds % 60;
    }

    /** 时长（秒）中的分钟部分 */
    public static int parseMinute(int totalSeconds) {
        return totalSeconds / 60 % 60;
    }

    /** 时长（秒）中的小时数 */
    public static int parseHour(int totalSeconds) {
        return totalSeconds / 3600;
    }
}
