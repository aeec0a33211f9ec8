/*
 * Formats and compares time stamps in one fixed pattern, making a fresh SimpleDateFormat per call
 * because that class is not thread-safe.
 */
package com.bellalor.commonlib.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具
 */
public class ABDateUtils {
    private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";
    private static final long DAY = 24L * 60 * 60 * 1000;
    private static final long MINUTE = 60L * 1000;

    /** 当前时间，格式 yyyy-MM-dd HH:mm:ss */
    public static String getNowTime() {
        return new SimpleDateFormat(PATTERN, Locale.getDefault()).format(new Date());
    }

    /** 两个时间相差的天数；时间无法解析时为 0 */
    public static long getTimeDef(String start, String end) {
        SimpleDateFormat format = new SimpleDateFormat(PATTERN, Locale.getDefault());
        try {
            // Returns whole days, truncated toward zero: times 36 hours apart give 1, and an end
            // before the start gives a negative count.
            return (format.parse(end).getTime() - format.parse(start).getTime()) / DAY;
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    /** 两个毫秒时间是否相差一分钟以上 */
    public static boolean getTimeMinDef(long start, long end) {
        // The gap must be strictly more than 60000 ms, so times exactly one minute apart return
        // false.
        return end - start > MINUTE;
    }
}
