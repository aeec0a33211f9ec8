/*
 * Ring progress view. setProgress animates mDrawProgress toward the clamped target, and onDraw
 * paints a full background ring plus an arc sized by mDrawProgress. mProgress holds the target,
 * and mDrawProgress holds the value on screen.
 */
package com.dalvafen.device.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度条（0~100），setProgress 以动画过渡到新进度
 */
public class CircleProgressBar extends View {

    private static final int MAX = 100;

    private final Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int mProgress;
    private float mDrawProgress;
    private ValueAnimator mAnimator;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The stroke width is 6 dp, for example 12 px at density 2.
        float stroke = 6 * getResources().getDisplayMetrics().density;
        mBgPaint.setStyle(Paint.Style.STROKE);
        mBgPaint.setStrokeWidth(stroke);
        mBgPaint.setColor(Color.parseColor("#E0E0E0"));
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(stroke);
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgressPaint.setColor(Color.parseColor("#1E6FD9"));
    }

    public int getProgress() {
        return mProgress;
    }

    public void setProgress(int progress) {
        final int target = Math.max(0, Math.min(MAX, progress));
        // Starting from the drawn value instead of the old target lets a call made during an
        // animation continue from where the ring is, without a jump.
        final float from = mDrawProgress;
        mProgress = target;
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(from, target);
        mAnimator.setDuration(300);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mDrawProgress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    /**
     * Cancels any running animation first, so it cannot overwrite the value set here.
     */
    public void setProgressNoAnim(int progress) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mProgress = Math.max(0, Math.min(MAX, progress));
        mDrawProgress = mProgress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = mBgPaint.getStrokeWidth() / 2;
        // Insetting by half the stroke keeps the ring inside the view bounds.
        mRect.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawArc(mRect, 0, 360, false, mBgPaint);
        // -90 degrees starts the arc at the top, and the sweep is proportional, so progress 25
        // draws a 90-degree clockwise arc.
        canvas.drawArc(mRect, -90, 360 * mDrawProgress / MAX, false, mProgressPaint);
    }
}
