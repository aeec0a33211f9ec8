/*
 * A single shared relay that holds at most one OnMonthClickListener and passes on each day that a
 * month page reports. A new registration replaces the old one, and clicks that arrive with no
 * listener set are dropped.
 */
package com.bradelor.moduleperson.dialog.date;

/**
 * 日历页与对话框之间传递点击：对话框注册监听，各个月份页通过它上报点击的日期
 */
public class OnMonthClickInstance {

    private static final OnMonthClickInstance sInstance = new OnMonthClickInstance();

    private OnMonthClickListener mListener;

    public static OnMonthClickInstance getInstance() {
        return sInstance;
    }

    public void setOnMonthClickListener(OnMonthClickListener listener) {
        mListener = listener;
    }

    public void onMonthClick(DateDayInfo info) {
        if (mListener != null) {
            mListener.onMonthClick(info);
        }
    }
}
