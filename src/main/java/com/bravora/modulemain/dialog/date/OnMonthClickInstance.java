/*
 * Holds one listener for day taps, shared by every DateFragment. Setting a new listener replaces
 * the old one, and with none set, taps are dropped.
 */
package com.bravora.modulemain.dialog.date;

/** Hands the month pages' day taps to the picker that is showing. */
public class OnMonthClickInstance {

    private static final OnMonthClickInstance sInstance = new OnMonthClickInstance();

    private OnMonthClickListener mListener;

    public static OnMonthClickInstance getInstance() {
        return sInstance;
    }

    public void setOnMonthClickListener(OnMonthClickListener listener) {
        mListener = listener;
    }

    /**
     * Package-private, so only classes in this package, such as DateFragment, can fire it.
     */
    void onMonthClick(DateDayInfo info) {
        if (mListener != null) {
            mListener.onMonthClick(info);
        }
    }
}
