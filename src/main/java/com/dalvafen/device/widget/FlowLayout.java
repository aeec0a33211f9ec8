/*
 * onMeasure and onLayout walk the visible children with the same wrapping rule: a child starts a
 * new line when it would pass the inner width. Because of this, the measured height matches the
 * rows that are laid out, and changing one method means changing the other. A spacing of 8 dp
 * separates both items and rows.
 */
package com.dalvafen.device.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 流式布局：子 View 从左到右排列，一行放不下时换行
 */
public class FlowLayout extends ViewGroup {

    private int mSpacing;
    private int mMaxHeightOfWrapContent;

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSpacing = (int) (8 * getResources().getDisplayMetrics().density);
    }

    /**
     * 按 wrap_content 测量得到的高度（包含全部行）
     */
    public int getMaxHeightOfWrapContent() {
        return mMaxHeightOfWrapContent;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is always the full spec size, even for wrap_content; only the height is
        // resolved against its spec.
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0;
        int lineHeight = 0;
        int totalHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // lineWidth already includes the spacing after the previous child, and the first child
            // on a line never breaks, even when it is wider than the row. Example: inner width
            // 100, spacing 8, three children 40 wide and 20 high. The widths run 48, then 96, then
            // 136 > 100 breaks, giving a height of 20 + 8 + 20 = 48 plus padding.
            if (lineWidth > 0 && lineWidth + w > maxWidth) {
                totalHeight += lineHeight + mSpacing;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += w + mSpacing;
            lineHeight = Math.max(lineHeight, h);
        }
        totalHeight += lineHeight + getPaddingTop() + getPaddingBottom();
        // Stores the full height before resolveSize may cut it.
        mMaxHeightOfWrapContent = totalHeight;
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(totalHeight, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // Same test as in onMeasure: x minus the padding equals lineWidth there.
            if (x > getPaddingLeft() && x - getPaddingLeft() + w > maxWidth) {
                x = getPaddingLeft();
                y += lineHeight + mSpacing;
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + mSpacing;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
