/*
 * Adds a fixed gap below every item of a RecyclerView.
 */
package com.bravora.modulemain.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** Demo centre sections: a gap under each section row. */
public class DemoDeviceDecoration extends RecyclerView.ItemDecoration {

    private final int mGap;

    public DemoDeviceDecoration(Context context) {
        // 10 dp converted to pixels and truncated; at density 3 this is 30 px.
        mGap = (int) (10 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        // Every row gets the gap, the last one included, and no other side is changed.
        outRect.bottom = mGap;
    }
}
