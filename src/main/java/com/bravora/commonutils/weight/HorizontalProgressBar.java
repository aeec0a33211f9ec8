/*
 * Draws a bar filled from the left edge to the stored progress share of the view width. Setting
 * progress clamps it to 0–100 and triggers a redraw.
 */
package com.bravora.commonutils.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.bravora.commonutils.R;

/**
 * 网页加载进度条（0-100）
 */
public class HorizontalProgressBar extends View {

    /**
     * Paint for the filled part. Its color is set once, in the two-argument constructor.
     */
    private final Paint mPaint = new Paint();
    private int mProgress;

    public HorizontalProgressBar(Context context) {
        this(context, null);
    }

    public HorizontalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(context.getResources().getColor(R.color.src_c1));
    }

    public void setProgressValue(int progress) {
        // Out-of-range input is clamped: 150 becomes 100 and -5 becomes 0.
        mProgress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getProgressValue() {
        return mProgress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A view 300 wide at progress 40 fills 300*40/100f = 120 pixels. The float divisor keeps
        // fractional widths.
        canvas.drawRect(0, 0, getWidth() * mProgress / 100f, getHeight(), mPaint);
    }
}
