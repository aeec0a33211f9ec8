/*
 * A toggle switch drawn as a pill-shaped track with a white knob. Every path — touch release,
 * performClick, toggle and setChecked — ends in setChecked, which redraws and notifies the
 * listener only on a real change. When checked, the track uses the src_c1 color with the knob on
 * the right; when unchecked, the track is light gray with the knob on the left.
 */
package com.bravora.commonutils.weight;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.bravora.commonutils.R;

/**
 * 开关按钮：点击切换，开为主题色、关为灰色
 */
public class SwitchButton extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final int mOnColor;
    private boolean mChecked;
    private OnCheckedChangeListener mListener;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mOnColor = context.getResources().getColor(R.color.src_c1);
        setClickable(true);
    }

    public boolean isChecked() {
        return mChecked;
    }

    /**
     * 设置状态，状态改变时回调监听
     */
    public void setChecked(boolean checked) {
        // Setting the current state again is ignored, so the listener never fires without a
        // change.
        if (mChecked == checked) {
            return;
        }
        mChecked = checked;
        invalidate();
        // The state is updated before the callback, so isChecked inside the listener already
        // returns the new value.
        if (mListener != null) {
            mListener.onCheckedChanged(this, checked);
        }
    }

    public void toggle() {
        setChecked(!mChecked);
    }

    /**
     * 切换状态
     *
     * @param animate 是否带动画（本控件直接切换）
     */
    public void toggle(boolean animate) {
        toggle();
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mListener = listener;
    }

    @Override
    public boolean performClick() {
        // Toggling before super.performClick lets click listeners see the new state.
        toggle();
        return super.performClick();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled switch consumes no events and never toggles.
        if (!isEnabled()) {
            return false;
        }
        // Any gesture ending in ACTION_UP toggles once, wherever the finger lifts. Returning true
        // for DOWN keeps the later events coming.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            performClick();
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float w = getWidth();
        mRect.set(0, 0, w, h);
        mPaint.setColor(mChecked ? mOnColor : Color.LTGRAY);
        // A corner radius of half the height makes both track ends semicircles.
        canvas.drawRoundRect(mRect, h / 2, h / 2, mPaint);
        mPaint.setColor(Color.WHITE);
        // The knob is inset by 8% of the height: height 40 gives radius 20 - 3.2 = 16.8, centered
        // 20 pixels from the chosen end.
        float radius = h / 2 - h * 0.08f;
        canvas.drawCircle(mChecked ? w - h / 2 : h / 2, h / 2, radius, mPaint);
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton view, boolean isChecked);
    }
}
