/*
 * Holds one calendar day as a fixed value: the year, month and day of month for display, the day's
 * time for comparisons, and whether a record exists on that day.
 */
package com.bradelor.moduleperson.dialog.date;

/**
 * 日历中的一天
 */
public class DateDayInfo {

    private final int year;
    /**
     * 0-based like Calendar.MONTH.
     */
    private final int month;
    private final int day;
    /**
     * Midnight of the day, in milliseconds.
     */
    private final long time;
    /**
     * Set when the day is built, from a text match of the day's date against the record list, and
     * it never changes afterward.
     */
    private final boolean hasRecord;

    public DateDayInfo(int year, int month, int day, long time, boolean hasRecord) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.time = time;
        this.hasRecord = hasRecord;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public long getTime() {
        return time;
    }

    public boolean hasRecord() {
        return hasRecord;
    }
}
