/*
 * Holds one day cell's year, month and day together with the time that day starts, all fixed when
 * the cell is built.
 */
package com.bravora.modulemain.dialog.date;

/** One day cell of the month picker. */
public class DateDayInfo {
    private final int year;
    /**
     * The month as Calendar counts it, from 0, because DateFragment passes Calendar's month
     * unchanged.
     */
    private final int month;
    private final int day;
    private final long time;

    public DateDayInfo(int year, int month, int day, long time) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.time = time;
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

    /** The day's start, in ms. */
    public long getTime() {
        return time;
    }
}
