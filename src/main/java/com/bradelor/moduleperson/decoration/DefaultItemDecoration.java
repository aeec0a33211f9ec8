/*
 * Reserves a gap of fixed height under every list row and paints it in one colour as the list
 * draws beneath its rows.
 */
package com.bradelor.moduleperson.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表分割线：每一项下方留出给定高度，并用给定颜色画出
 */
public class DefaultItemDecoration extends RecyclerView.ItemDecoration {

    private final int mHeight;
    private final Paint mPaint = new Paint();

    public DefaultItemDecoration(Context context, @DimenRes int heightRes, @ColorRes int colorRes) {
        // Converted to whole pixels once. For example, 0.5dp at density 3 becomes 2 pixels, since
        // the size is rounded and a non-zero size never becomes 0.
        mHeight = context.getResources().getDimensionPixelSize(heightRes);
        mPaint.setColor(context.getResources().getColor(colorRes));
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        // Applied to every row including the last, so the list also ends with one gap.
        outRect.set(0, 0, 0, mHeight);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        // Only rows currently attached are drawn. Each strip starts at the row's bottom and spans
        // the list's width inside its padding.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int top = child.getBottom();
            c.drawRect(left, top, right, top + mHeight, mPaint);
        }
    }
}
