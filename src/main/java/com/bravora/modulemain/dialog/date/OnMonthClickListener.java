/*
 * Takes the tapped day cell.
 */
package com.bravora.modulemain.dialog.date;

/** A day tapped in the month picker. */
public interface OnMonthClickListener {
    void onMonthClick(DateDayInfo dateDayInfo);
}
