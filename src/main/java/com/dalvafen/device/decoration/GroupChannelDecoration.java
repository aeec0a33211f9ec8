/*
 * Computes item offsets for a grid so that each column takes an equal share of the horizontal gap,
 * and every row after the first gets a top gap.
 */
package com.dalvafen.device.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 分组通道网格的间距：列与列之间 horizontalSpace，行与行之间 verticalSpace
 */
public class GroupChannelDecoration extends RecyclerView.ItemDecoration {

    private final int mColumn;
    private final int mHorizontalSpace;
    private final int mVerticalSpace;

    public GroupChannelDecoration(int column, int horizontalSpace, int verticalSpace) {
        mColumn = column;
        mHorizontalSpace = horizontalSpace;
        mVerticalSpace = verticalSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Skips items with no adapter position, such as items being removed, and keeps the
        // division by mColumn from reaching zero.
        if (position < 0 || mColumn <= 0) {
            return;
        }
        int column = position % mColumn;
        // 每列分到相同宽度的间距
        outRect.left = column * mHorizontalSpace / mColumn;
        // With 3 columns and 30 px, column 0 gets left 0 and right 20, column 1 gets 10 and 10,
        // and column 2 gets 20 and 0. Every item gives up 20 px, and each gap between neighbours
        // totals 30.
        outRect.right = mHorizontalSpace - (column + 1) * mHorizontalSpace / mColumn;
        if (position >= mColumn) {
            outRect.top = mVerticalSpace;
        }
    }
}
