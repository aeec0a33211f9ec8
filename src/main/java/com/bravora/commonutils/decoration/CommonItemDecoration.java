/*
 * RecyclerView divider: getItemOffsets reserves mHeight pixels under every item except the
 * adapter's last, and onDraw paints a rectangle into exactly that gap. Both methods use the same
 * last-item test, so the reserved space and the drawn lines stay matched.
 */
package com.bravora.commonutils.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表项之间的分割线（最后一项下方不画），左右可留边距
 */
public class CommonItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint mPaint = new Paint();
    private final int mHeight;
    private final int mPaddingStart;
    private final int mPaddingEnd;

    /**
     * @param color        分割线颜色
     * @param height       分割线高度（像素）
     * @param paddingStart 左边距（像素）
     * @param paddingEnd   右边距（像素）
     */
    public CommonItemDecoration(Context context, int color, int height, int paddingStart, int paddingEnd) {
        mPaint.setColor(color);
        mHeight = height;
        mPaddingStart = paddingStart;
        mPaddingEnd = paddingEnd;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // With 5 items, positions 0 to 3 get a bottom offset of mHeight and position 4 gets 0;
        // with no adapter, no item counts as last.
        boolean last = parent.getAdapter() != null && position == parent.getAdapter().getItemCount() - 1;
        outRect.set(0, 0, 0, last ? 0 : mHeight);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Horizontal bounds respect the list's own padding plus the extra insets, e.g. width 1080,
        // padding 0 and insets of 48 and 48 give a line from 48 to 1032.
        int left = parent.getPaddingLeft() + mPaddingStart;
        int right = parent.getWidth() - parent.getPaddingRight() - mPaddingEnd;
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (parent.getAdapter() != null && position == parent.getAdapter().getItemCount() - 1) {
                continue;
            }
            // The line starts at the child's bottom edge, inside the offset reserved below it.
            int top = child.getBottom();
            c.drawRect(left, top, right, top + mHeight, mPaint);
        }
    }
}
