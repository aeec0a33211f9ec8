/*
 * A plain day value holding year, month (starting at 1) and day, plus a list of attached markers.
 * toString gives the yyyyMMdd key used to look days up, and getTimeInMillis converts the day to
 * GMT midnight.
 */
package com.bravora.commonutils.weight.calendarview;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 日历中的一天（月份从 1 起），可带若干标记（如当天有录像）
 */
public class Calendar {

    private int year;
    private int month;
    private int day;
    /**
     * Markers are only counted: hasScheme reports whether any were added.
     */
    private final List<Scheme> schemes = new ArrayList<>();

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void addScheme(Scheme scheme) {
        schemes.add(scheme);
    }

    public boolean hasScheme() {
        return !schemes.isEmpty();
    }

    /**
     * 当天 0 点（GMT）的毫秒数
     */
    public long getTimeInMillis() {
        java.util.Calendar c = java.util.Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        // clear resets the time fields, so the result is exactly midnight. The month is converted
        // to the zero-based field, so month 3 is passed as 2.
        c.clear();
        c.set(year, month - 1, day);
        return c.getTimeInMillis();
    }

    public boolean isSameDay(Calendar other) {
        return other != null && other.year == year && other.month == month && other.day == day;
    }

    /**
     * "yyyyMMdd"，用作标记表的键
     */
    @Override
    public String toString() {
        // Year 5, month 1, day 9 gives "00050109". Keys built this way sort and compare by date as
        // plain strings.
        return String.format(Locale.US, "%04d%02d%02d", year, month, day);
    }

    /**
     * 日期上的一个标记
     */
    public static class Scheme {
    }
}
