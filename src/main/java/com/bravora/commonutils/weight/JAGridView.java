/*
 * A GridView that measures itself to the full height of all its rows, so an enclosing scroll
 * container does the scrolling.
 */
package com.bravora.commonutils.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 按全部内容高度显示、不自己滚动的 GridView（放在滚动布局中使用）
 */
public class JAGridView extends GridView {

    public JAGridView(Context context) {
        super(context);
    }

    public JAGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JAGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A very large AT_MOST limit lets the grid report the height of every row. The right shift
        // keeps the size clear of the two top bits, where MeasureSpec stores the mode.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
