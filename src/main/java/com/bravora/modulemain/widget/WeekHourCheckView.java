/*
 * Holds a week schedule as seven int masks and lets the user draw over a 24 by 7 grid to change
 * it. setInitSchedule copies masks in and getSchedule returns a copy, so callers never share
 * mSchedule. onTouchEvent maps each touch to a cell and sets its bit, and mTarget and mLastCell
 * last for one gesture.
 */
package com.bravora.modulemain.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.bravora.modulemain.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A week of hours: seven rows (days) of 24 cells. A day's schedule is a bit mask, bit i for hour i.
 * Dragging a finger over cells sets them all to the opposite of the first cell touched.
 */
public class WeekHourCheckView extends View {

    private static final int DAYS = 7;
    private static final int HOURS = 24;

    /**
     * Always holds exactly DAYS entries. The constructor fills in zeros so isChecked and
     * setChecked can index any day.
     */
    private final List<Integer> mSchedule = new ArrayList<>(DAYS);
    private final Paint mOnPaint = new Paint();
    private final Paint mOffPaint = new Paint();
    private final Paint mLinePaint = new Paint();
    private Context mShowContext;
    private boolean mTarget;
    private int mLastCell = -1;

    public WeekHourCheckView(Context context) {
        this(context, null);
    }

    public WeekHourCheckView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < DAYS; i++) {
            mSchedule.add(0);
        }
        mOnPaint.setColor(context.getResources().getColor(R.color.src_c1));
        mOffPaint.setColor(context.getResources().getColor(R.color.src_c8));
        mLinePaint.setColor(context.getResources().getColor(R.color.src_line_c9));
    }

    /** One mask per day; missing days count as none chosen. */
    public void setInitSchedule(List<Integer> schedule) {
        for (int i = 0; i < DAYS; i++) {
            // A short list, a null list or a null entry leaves that day at 0. Entries past the
            // seventh are ignored.
            Integer day = schedule != null && i < schedule.size() ? schedule.get(i) : null;
            mSchedule.set(i, day == null ? 0 : day);
        }
        invalidate();
    }

    public List<Integer> getSchedule() {
        return new ArrayList<>(mSchedule);
    }

    /** The screen the view is shown in. */
    public void setShowContext(Context context) {
        mShowContext = context;
    }

    private boolean isChecked(int day, int hour) {
        return (mSchedule.get(day) & (1 << hour)) != 0;
    }

    private void setChecked(int day, int hour, boolean checked) {
        int mask = mSchedule.get(day);
        // Example: mask 0b101 with hour 1 checked becomes 0b111. With hour 2 unchecked it becomes
        // 0b001.
        mSchedule.set(day, checked ? mask | (1 << hour) : mask & ~(1 << hour));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // The cell edge is the width over 24, at least 1. For example, a width of 480 px gives 20
        // px.
        int cell = Math.max(1, width / HOURS);
        // Each row asks for twice the cell width in height, so a width of 480 requests 20*7*2 =
        // 280 px. The parent may override this.
        setMeasuredDimension(width, resolveSize(cell * DAYS * 2, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cw = getWidth() / (float) HOURS;
        float ch = getHeight() / (float) DAYS;
        for (int d = 0; d < DAYS; d++) {
            for (int h = 0; h < HOURS; h++) {
                canvas.drawRect(h * cw + 1, d * ch + 1, (h + 1) * cw - 1, (d + 1) * ch - 1,
                        isChecked(d, h) ? mOnPaint : mOffPaint);
            }
            canvas.drawLine(0, d * ch, getWidth(), d * ch, mLinePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Before layout the cell size is zero and the division would give infinity, so the touch
        // is refused.
        if (getWidth() == 0 || getHeight() == 0) {
            return false;
        }
        int hour = (int) (event.getX() / (getWidth() / (float) HOURS));
        int day = (int) (event.getY() / (getHeight() / (float) DAYS));
        boolean inside = hour >= 0 && hour < HOURS && day >= 0 && day < DAYS;
        int cell = inside ? day * HOURS + hour : -1;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling parent from taking over the gesture while the finger paints
                // cells.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (inside) {
                    mTarget = !isChecked(day, hour);
                    setChecked(day, hour, mTarget);
                    mLastCell = cell;
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // The bit is written only when the finger reaches a new cell, not on every move
                // event inside one cell.
                if (inside && cell != mLastCell) {
                    setChecked(day, hour, mTarget);
                    mLastCell = cell;
                    invalidate();
                }
                return true;
            default:
                // Up, cancel and any other action end the gesture and let the parent intercept
                // again.
                mLastCell = -1;
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
        }
    }
}
