/*
 * Draws a border around every list item. getItemOffsets reserves the widths that getBroaderWith
 * writes into a Rect, and onDraw paints four strips in the src_line_c9 color inside that reserved
 * space. Subclasses override getBroaderWith to vary the widths per side or by item width.
 */
package com.bravora.commonutils.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bravora.commonutils.R;

/**
 * 给每个列表项加边框：边框宽度由 getBroaderWith 决定（默认 1 像素），以分割线颜色绘制
 */
public class MyItemDecorationV2 extends RecyclerView.ItemDecoration {

    private final Paint mPaint = new Paint();
    /**
     * Reused on every draw so no Rect is allocated per child.
     */
    private final Rect mBroader = new Rect();

    public MyItemDecorationV2(Context context) {
        mPaint.setColor(context.getResources().getColor(R.color.src_line_c9));
    }

    /**
     * 设置列表项四边的边框宽度（像素）
     *
     * @param width 列表项的宽度
     */
    public void getBroaderWith(Rect rect, int width) {
        rect.set(1, 1, 1, 1);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        getBroaderWith(outRect, view.getWidth());
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            getBroaderWith(mBroader, child.getWidth());
            int l = child.getLeft();
            int t = child.getTop();
            int r = child.getRight();
            int b = child.getBottom();
            // The top and bottom strips span the full bordered width, corners included, so the
            // side strips only cover t to b. With 1px borders around an item at 0,0,100,50, the
            // top strip runs from -1,-1 to 101,0.
            c.drawRect(l - mBroader.left, t - mBroader.top, r + mBroader.right, t, mPaint);
            c.drawRect(l - mBroader.left, b, r + mBroader.right, b + mBroader.bottom, mPaint);
            c.drawRect(l - mBroader.left, t, l, b, mPaint);
            c.drawRect(r, t, r + mBroader.right, b, mPaint);
        }
    }
}
