/*
 * Receives the day whose cell was tapped; blank cells never reach it.
 */
package com.bradelor.moduleperson.dialog.date;

/**
 * 日历中点击某一天
 */
public interface OnMonthClickListener {
    void onMonthClick(DateDayInfo info);
}
