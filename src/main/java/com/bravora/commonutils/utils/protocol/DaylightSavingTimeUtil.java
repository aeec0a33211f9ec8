/*
 * Builds the daylight saving rule sent to a device for one country code and year. The JSON holds
 * Country, a fixed 60-minute Offset, and Start and End as local "yyyy-MM-dd HH:00:00" strings.
 * Each case picks month, day and hour for both ends; floating days come from lastWeekday or
 * nthWeekday. Any code not listed, including 101 to 103, uses the European rule.
 */
package com.bravora.commonutils.utils.protocol;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 发给设备的夏令时规则（JSON）：某国家（地区）在某年的开始、结束时间（当地时间）与偏移分钟数。
 * 国家代码：101 德国（欧盟规则），102 荷兰，103 波兰，104 伊朗，105 以色列，106 格陵兰，
 * 107 华盛顿（美国规则），108 堪培拉（澳大利亚规则）。
 */
public class DaylightSavingTimeUtil {

    public static String getString(int country, int year) {
        int[] start;
        int[] end;
        switch (country) {
            case 104: // 伊朗：3 月 22 日 0 点至 9 月 22 日 0 点
                start = new int[]{3, 22, 0};
                end = new int[]{9, 22, 0};
                break;
            case 105: // 以色列：3 月最后一个周日前的周五 2 点至 10 月最后一个周日 2 点
                // Two days before the last Sunday is the Friday before it; in 2024 the last March
                // Sunday is the 31st, so the start is March 29.
                start = new int[]{3, lastWeekday(year, 3, Calendar.SUNDAY) - 2, 2};
                end = new int[]{10, lastWeekday(year, 10, Calendar.SUNDAY), 2};
                break;
            case 106: // 格陵兰：3 月最后一个周六 22 点至 10 月最后一个周六 23 点
                start = new int[]{3, lastWeekday(year, 3, Calendar.SATURDAY), 22};
                end = new int[]{10, lastWeekday(year, 10, Calendar.SATURDAY), 23};
                break;
            case 107: // 美国：3 月第二个周日 2 点至 11 月第一个周日 2 点
                // In 2024 March 1 is a Friday, so the second Sunday is the 10th, and November's
                // first Sunday is the 3rd.
                start = new int[]{3, nthWeekday(year, 3, Calendar.SUNDAY, 2), 2};
                end = new int[]{11, nthWeekday(year, 11, Calendar.SUNDAY, 1), 2};
                break;
            case 108: // 澳大利亚：10 月第一个周日 2 点至次年 4 月第一个周日 3 点
                start = new int[]{10, nthWeekday(year, 10, Calendar.SUNDAY, 1), 2};
                // The end falls in the next year, so its day is computed for year + 1; 2024 gives
                // 2024-10-06 to 2025-04-06.
                end = new int[]{4, nthWeekday(year + 1, 4, Calendar.SUNDAY, 1), 3};
                break;
            default: // 欧盟：3 月最后一个周日 2 点至 10 月最后一个周日 3 点
                start = new int[]{3, lastWeekday(year, 3, Calendar.SUNDAY), 2};
                end = new int[]{10, lastWeekday(year, 10, Calendar.SUNDAY), 3};
                break;
        }
        // Matches the Australian case; every other rule starts and ends in the same year.
        int endYear = country == 108 ? year + 1 : year;
        try {
            JSONObject json = new JSONObject();
            json.put("Country", country);
            json.put("Offset", 60);
            json.put("Start", format(year, start));
            json.put("End", format(endYear, end));
            return json.toString();
        } catch (JSONException e) {
            return "";
        }
    }

    private static String format(int year, int[] monthDayHour) {
        return String.format(Locale.US, "%04d-%02d-%02d %02d:00:00", year, monthDayHour[0], monthDayHour[1], monthDayHour[2]);
    }

    private static Calendar calendar(int year, int month, int day) {
        // GMT has no daylight shifts, so stepping by one day never skips or repeats a date; clear
        // zeroes the time fields first.
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        c.clear();
        c.set(year, month - 1, day);
        return c;
    }

    /** 某月最后一个星期几的日期 */
    private static int lastWeekday(int year, int month, int weekday) {
        // Walks backwards from the month's last day; for October 2024 it starts at Thursday the
        // 31st and stops at Sunday the 27th.
        Calendar c = calendar(year, month, 1);
        int day = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        c.set(Calendar.DAY_OF_MONTH, day);
        while (c.get(Calendar.DAY_OF_WEEK) != weekday) {
            c.add(Calendar.DAY_OF_MONTH, -1);
        }
        return c.get(Calendar.DAY_OF_MONTH);
    }

    /** 某月第 n 个星期几的日期 */
    private static int nthWeekday(int year, int month, int weekday, int n) {
        Calendar c = calendar(year, month, 1);
        while (c.get(Calendar.DAY_OF_WEEK) != weekday) {
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        // Example: a first Sunday on the 3rd with n = 2 gives 3 + 7 = 10.
        return c.get(Calendar.DAY_OF_MONTH) + (n - 1) * 7;
    }
}
