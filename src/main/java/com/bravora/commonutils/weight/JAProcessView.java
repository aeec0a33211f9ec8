/*
 * Lays out one equal-width, centered TextView per step name in a horizontal row and colors the
 * current step differently from the rest. setTexts rebuilds the children and then reapplies the
 * remembered index, so setCurrent may be called before or after the texts.
 */
package com.bravora.commonutils.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravora.commonutils.R;

/**
 * 流程步骤条：一行步骤名称，当前步骤高亮
 */
public class JAProcessView extends LinearLayout {

    /**
     * Index of the highlighted step. It is kept even while there are no children yet.
     */
    private int mCurrent;

    public JAProcessView(Context context) {
        this(context, null);
    }

    public JAProcessView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * 设置各步骤的名称
     */
    public void setTexts(String[] texts) {
        removeAllViews();
        for (String text : texts) {
            TextView textView = new TextView(getContext());
            textView.setText(text);
            textView.setGravity(Gravity.CENTER);
            // Width 0 with weight 1 splits the row evenly among the steps.
            addView(textView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        setCurrent(mCurrent);
    }

    /**
     * 高亮第 index 个步骤（从 0 起）
     */
    public void setCurrent(int index) {
        mCurrent = index;
        // Every child is cast to TextView, so only setTexts should add children. An index outside
        // the children, such as -1, leaves every step in the src_text_c3 color.
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(getResources().getColor(
                    i == index ? R.color.src_c1 : R.color.src_text_c3));
        }
    }
}
