/*
 * A ViewPager with only the two standard constructors and no behavior of its own; the month paging
 * comes from the adapter set on it.
 */
package com.bradelor.moduleperson.dialog.date;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * 按月翻页的日历
 */
public class DateViewPager extends ViewPager {

    public DateViewPager(Context context) {
        super(context);
    }

    public DateViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
