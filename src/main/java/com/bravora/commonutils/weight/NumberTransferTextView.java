/*
 * Shows an integer as text and can animate it from the current value to a new one over 500 ms.
 * Each animation frame goes through showNumber, so mNumber always matches the displayed text. Both
 * setters cancel any running animation first.
 */
package com.bravora.commonutils.weight;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 显示一个整数（如连接进度），可从当前值滚动到新值
 */
public class NumberTransferTextView extends AppCompatTextView {

    private static final long DURATION = 500;

    /**
     * The value last displayed, including intermediate values mid-animation. A new animation
     * therefore starts from wherever the previous one stopped.
     */
    private int mNumber;
    private ValueAnimator mAnimator;

    public NumberTransferTextView(Context context) {
        super(context);
    }

    public NumberTransferTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getNumber() {
        return mNumber;
    }

    public void setNumber(int number) {
        // Cancelling first stops a running animation from later overwriting the number set here.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        showNumber(number);
    }

    private void showNumber(int number) {
        mNumber = number;
        setText(String.valueOf(number));
    }

    public void setNumberWithAnim(int number) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        // Integers are interpolated from the shown value: going from 0 to 100 displays rising
        // whole numbers ending at 100.
        mAnimator = ValueAnimator.ofInt(mNumber, number);
        mAnimator.setDuration(DURATION);
        mAnimator.addUpdateListener(animation -> showNumber((int) animation.getAnimatedValue()));
        mAnimator.start();
    }
}
