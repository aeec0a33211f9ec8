/*
 * Spaces grid cells evenly: each cell gets a gap on its left and right, and a gap on top except in
 * the first row, so the grid starts flush.
 */
package com.bravora.modulemain.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** Schedule grids: the same small gap around every cell, rows of spanCount cells. */
public class PIRScheduleDecoration extends RecyclerView.ItemDecoration {

    private final int mGap;
    private final int mSpanCount;

    public PIRScheduleDecoration(Context context, int spanCount) {
        // 2 dp, truncated, so neighbouring cells are 2 × mGap apart horizontally but only mGap
        // apart vertically.
        mGap = (int) (2 * context.getResources().getDisplayMetrics().density);
        mSpanCount = spanCount;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // With spanCount 7, positions 0 to 6 get no top gap and 7 onward do; a view with no
        // adapter position (-1) also gets the top gap.
        outRect.set(mGap, position >= 0 && position < mSpanCount ? 0 : mGap, mGap, 0);
    }
}
