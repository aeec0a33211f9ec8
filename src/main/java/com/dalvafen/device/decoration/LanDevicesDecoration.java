/*
 * Adds the same gap below every list item, including the last one.
 */
package com.dalvafen.device.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 局域网设备列表：每个设备卡片下方留出间距(px)
 */
public class LanDevicesDecoration extends RecyclerView.ItemDecoration {

    private final int mSpace;

    public LanDevicesDecoration(int space) {
        mSpace = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // set overwrites all four sides, so only the bottom ever carries space.
        outRect.set(0, 0, 0, mSpace);
    }
}
