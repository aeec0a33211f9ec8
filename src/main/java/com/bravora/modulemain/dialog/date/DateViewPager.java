/*
 * A ViewPager with no changes of its own, used as the month picker's pager.
 */
package com.bravora.modulemain.dialog.date;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/** The month picker's pager: one month a page. */
public class DateViewPager extends ViewPager {

    public DateViewPager(Context context) {
        super(context);
    }

    public DateViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
