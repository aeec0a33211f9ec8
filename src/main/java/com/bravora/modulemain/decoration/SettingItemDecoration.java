/*
 * Asks the listener, for each adapter position, whether a row gets a top gap and a bottom divider.
 * getItemOffsets reserves the space, and onDraw paints the divider into the reserved strip below
 * each such row. Both steps consult enableDivider, so the reserved height and the painted line
 * always agree. With no listener, nothing is offset or drawn.
 */
package com.bravora.modulemain.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bravora.modulemain.R;

/**
 * Settings list decoration: a gap above each row whose position asks for padding (it starts a
 * group) and a thin divider under each row that asks for one.
 */
public class SettingItemDecoration extends RecyclerView.ItemDecoration {

    public interface OnPaddingListener {
        boolean enablePadding(int position);

        boolean enableDivider(int position);
    }

    private final OnPaddingListener mListener;
    private final int mPadding;
    private final int mDividerHeight;
    private final Paint mPaint = new Paint();

    public SettingItemDecoration(Context context, OnPaddingListener listener) {
        this.mListener = listener;
        float density = context.getResources().getDisplayMetrics().density;
        mPadding = (int) (10 * density);
        // Never below one pixel: at density 1 the half dp truncates to 0 and is raised to 1, and
        // at density 3 it gives 1.
        mDividerHeight = Math.max(1, (int) (0.5f * density));
        mPaint.setColor(context.getResources().getColor(R.color.src_line_c9));
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Returns before asking the listener when the view has no adapter position, such as during
        // removal, or when no listener is set.
        if (position == RecyclerView.NO_POSITION || mListener == null) {
            return;
        }
        outRect.top = mListener.enablePadding(position) ? mPadding : 0;
        outRect.bottom = mListener.enableDivider(position) ? mDividerHeight : 0;
    }

    /**
     * Runs before the children are drawn, so the divider lies beneath the item views, in the gap
     * they leave.
     */
    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (mListener == null) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position != RecyclerView.NO_POSITION && mListener.enableDivider(position)) {
                // The strip starts at the child's bottom edge and is mDividerHeight pixels tall,
                // exactly the bottom offset reserved for it, across the child's full width.
                c.drawRect(child.getLeft(), child.getBottom(), child.getRight(),
                        child.getBottom() + mDividerHeight, mPaint);
            }
        }
    }
}
