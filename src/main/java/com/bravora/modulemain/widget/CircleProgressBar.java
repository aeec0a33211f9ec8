/*
 * Draws two arcs on one oval: a full grey circle, and over it a coloured sweep that is the
 * progress share of 360 degrees. setMax and setProgress clamp their input and call invalidate, and
 * onDraw rebuilds the oval from the current size on every pass.
 */
package com.bravora.modulemain.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.bravora.modulemain.R;

/** A ring that fills clockwise from the top with the progress (0 to max). */
public class CircleProgressBar extends View {

    private final Paint mBackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private int mMax = 100;
    private int mProgress;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The stroke is 3dp converted to pixels, so the ring keeps the same thickness at any
        // screen density.
        float stroke = 3 * context.getResources().getDisplayMetrics().density;
        mBackPaint.setStyle(Paint.Style.STROKE);
        mBackPaint.setStrokeWidth(stroke);
        mBackPaint.setColor(context.getResources().getColor(R.color.src_line_c9));
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(stroke);
        mProgressPaint.setColor(context.getResources().getColor(R.color.src_c1));
    }

    public void setMax(int max) {
        // Max is at least 1, so the division in onDraw never divides by zero.
        mMax = Math.max(1, max);
        invalidate();
    }

    public int getProgress() {
        return mProgress;
    }

    /** Values outside 0..max are held at the nearest end. */
    public void setProgress(int progress) {
        mProgress = Math.max(0, Math.min(mMax, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is centred on the path, so insetting the oval by half its width keeps the
        // whole ring inside the view bounds.
        float half = mBackPaint.getStrokeWidth() / 2;
        mOval.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawArc(mOval, 0, 360, false, mBackPaint);
        // Example: progress 25 of max 100 gives 360*25/100 = 90 degrees, from -90 (top) to 0
        // (three o'clock).
        canvas.drawArc(mOval, -90, 360f * mProgress / mMax, false, mProgressPaint);
    }
}
