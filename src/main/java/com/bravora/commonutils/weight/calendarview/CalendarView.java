/*
 * Draws one month as a grid of 6 rows by 7 columns with Sunday first, placing day d in cell
 * firstColumn + d - 1. The shown month (mYear, mMonth) and the selected day (mSelected) are
 * tracked separately. Month changes go through showMonth, which notifies only when asked and when
 * the month really changes. Selections go through select, which always notifies. Dates use GMT
 * calendars, and marked days are found by their yyyyMMdd key.
 */
package com.bravora.commonutils.weight.calendarview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.bravora.commonutils.R;
import com.bravora.commonutils.utils.DisplayUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

/**
 * 月历：显示一个月（6 行 7 列，周日在前），有标记的日期下方画点，选中日期高亮。
 * 点击本月日期即选中并回调；可翻到上一月、下一月。
 */
public class CalendarView extends View {

    /**
     * Six rows always suffice: the latest first column is 6, and 6 + 31 = 37 cells fit within 42.
     */
    private static final int ROWS = 6;
    private static final int COLUMNS = 7;

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mMarkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mTextColor;
    private final int mSelectedTextColor;
    private final int mThemeColor;
    /**
     * Keyed by Calendar.toString. Only the keys are read when drawing.
     */
    private Map<String, Calendar> mSchemes = new HashMap<>();
    private Calendar mSelected;
    private int mYear;
    private int mMonth;
    private OnCalendarSelectListener mSelectListener;
    private OnMonthChangeListener mMonthChangeListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(DisplayUtil.sp2px(context, 14));
        mTextColor = context.getResources().getColor(R.color.src_text_c1);
        mSelectedTextColor = context.getResources().getColor(R.color.src_white);
        mThemeColor = context.getResources().getColor(R.color.src_c1);
        // The initial selection and shown month are today's date in GMT.
        java.util.Calendar now = java.util.Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        mSelected = new Calendar();
        mSelected.setYear(now.get(java.util.Calendar.YEAR));
        mSelected.setMonth(now.get(java.util.Calendar.MONTH) + 1);
        mSelected.setDay(now.get(java.util.Calendar.DAY_OF_MONTH));
        mYear = mSelected.getYear();
        mMonth = mSelected.getMonth();
    }

    public Calendar getSelectedCalendar() {
        return mSelected;
    }

    /**
     * 选中某天并显示该月（不回调选择监听）
     */
    public void setSelectedCalendar(Calendar calendar) {
        // A null argument is ignored and the current selection is kept.
        if (calendar == null) {
            return;
        }
        mSelected = calendar;
        // Neither the month listener nor the select listener is called here.
        showMonth(calendar.getYear(), calendar.getMonth(), false);
    }

    /**
     * 显示某年某月，invokeListener 为 true 时选中该天并回调
     */
    public void scrollToCalendar(int year, int month, int day, boolean smoothScroll, boolean invokeListener) {
        // The month listener fires if the month changes. The day is used only when invokeListener
        // is true, which also selects it and calls the select listener with isClick false.
        showMonth(year, month, true);
        if (invokeListener) {
            Calendar calendar = new Calendar();
            calendar.setYear(year);
            calendar.setMonth(month);
            calendar.setDay(day);
            select(calendar, false);
        }
    }

    public void scrollToNext(boolean smoothScroll) {
        // December rolls over to January of the next year, so month 12 of year 5 becomes month 1
        // of year 6.
        showMonth(mMonth == 12 ? mYear + 1 : mYear, mMonth == 12 ? 1 : mMonth + 1, true);
    }

    public void scrollToPre(boolean smoothScroll) {
        // January rolls back to December of the previous year.
        showMonth(mMonth == 1 ? mYear - 1 : mYear, mMonth == 1 ? 12 : mMonth - 1, true);
    }

    /**
     * 有标记的日期，键为 Calendar.toString()
     */
    public void setSchemeDate(Map<String, Calendar> schemes) {
        // The map is copied, so later changes to the caller's map show only after it is set again.
        // Passing null clears all markers.
        mSchemes = schemes == null ? new HashMap<>() : new HashMap<>(schemes);
        invalidate();
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        mSelectListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        mMonthChangeListener = listener;
    }

    public int getCurYear() {
        return mYear;
    }

    public int getCurMonth() {
        return mMonth;
    }

    private void showMonth(int year, int month, boolean notify) {
        // The listener runs only when the year or month differs from what was shown.
        boolean changed = year != mYear || month != mMonth;
        mYear = year;
        mMonth = month;
        invalidate();
        if (changed && notify && mMonthChangeListener != null) {
            mMonthChangeListener.onMonthChange(year, month);
        }
    }

    /**
     * Does not change the shown month. The listener is called even when the same day is selected
     * again.
     */
    private void select(Calendar calendar, boolean isTouch) {
        mSelected = calendar;
        invalidate();
        if (mSelectListener != null) {
            mSelectListener.onCalendarSelect(calendar, isTouch);
        }
    }

    private java.util.Calendar firstDay() {
        java.util.Calendar c = java.util.Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        c.clear();
        c.set(mYear, mMonth - 1, 1);
        return c;
    }

    /** 本月 1 日所在的列（周日为 0） */
    private int firstColumn() {
        // DAY_OF_WEEK counts from SUNDAY = 1, so subtracting SUNDAY gives 0 for Sunday through 6
        // for Saturday.
        return firstDay().get(java.util.Calendar.DAY_OF_WEEK) - java.util.Calendar.SUNDAY;
    }

    private int daysOfMonth() {
        // getActualMaximum gives the real month length, for example 29 for February in a leap
        // year.
        return firstDay().getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellW = getWidth() / (float) COLUMNS;
        float cellH = getHeight() / (float) ROWS;
        int first = firstColumn();
        int days = daysOfMonth();
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        float baseline = -(fm.ascent + fm.descent) / 2;
        for (int day = 1; day <= days; day++) {
            // A month starting on Wednesday has first = 3: day 1 is cell 3 (row 0, column 3) and
            // day 5 is cell 7 (row 1, column 0).
            int cell = first + day - 1;
            float cx = (cell % COLUMNS + 0.5f) * cellW;
            float cy = (cell / COLUMNS + 0.5f) * cellH;
            boolean selected = mSelected != null && mSelected.getYear() == mYear
                    && mSelected.getMonth() == mMonth && mSelected.getDay() == day;
            if (selected) {
                mMarkPaint.setColor(mThemeColor);
                // The selection circle's radius is 40% of the smaller cell side. It is drawn
                // before the number so the text sits on top.
                canvas.drawCircle(cx, cy, Math.min(cellW, cellH) * 0.4f, mMarkPaint);
            }
            mTextPaint.setColor(selected ? mSelectedTextColor : mTextColor);
            canvas.drawText(String.valueOf(day), cx, cy + baseline, mTextPaint);
            Calendar key = new Calendar();
            key.setYear(mYear);
            key.setMonth(mMonth);
            key.setDay(day);
            // The key is built the same way as the marker keys. The dot sits 28% of the cell
            // height below center and takes the selected text color on the selected day, so it
            // contrasts with the circle.
            if (mSchemes.containsKey(key.toString())) {
                mMarkPaint.setColor(selected ? mSelectedTextColor : mThemeColor);
                canvas.drawCircle(cx, cy + cellH * 0.28f, Math.min(cellW, cellH) * 0.05f, mMarkPaint);
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consuming ACTION_DOWN is what lets the view receive the matching ACTION_UP.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        // Only a release on a view that has a size is handled here. Other events go to the default
        // handling.
        if (event.getAction() != MotionEvent.ACTION_UP || getWidth() == 0 || getHeight() == 0) {
            return super.onTouchEvent(event);
        }
        int column = (int) (event.getX() / (getWidth() / (float) COLUMNS));
        int row = (int) (event.getY() / (getHeight() / (float) ROWS));
        // This reverses the drawing layout. With first = 3, a tap in row 1, column 0 gives 7 - 3 +
        // 1 = 5. Taps before day 1 or after the last day fall outside 1..days and are ignored.
        int day = row * COLUMNS + column - firstColumn() + 1;
        if (day >= 1 && day <= daysOfMonth()) {
            Calendar calendar = new Calendar();
            calendar.setYear(mYear);
            calendar.setMonth(mMonth);
            calendar.setDay(day);
            select(calendar, true);
        }
        return true;
    }

    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        /**
         * isClick is true for taps and false when scrollToCalendar makes the selection.
         */
        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnMonthChangeListener {
        /**
         * The month starts at 1.
         */
        void onMonthChange(int year, int month);
    }
}
