/*
 * Connects a grid holder to its item view. The icon and label are looked up and stored on the
 * holder. Clicks on the enclosing type_rl view, which the holder keeps no field for, go to
 * onItemClick through a listener that drops rapid repeat clicks. unbind may run once and clears
 * both fields and the listener.
 */
package com.dalvafen.device.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvafen.device.R;

public class DeviceTypeRecyclerAdapter$GridViewHolder_ViewBinding implements Unbinder {
    private DeviceTypeRecyclerAdapter.GridViewHolder target;

    /**
     * This is the only reference to the clickable container, held so unbind can detach its
     * listener.
     */
    private View view7f0b0377;

    public DeviceTypeRecyclerAdapter$GridViewHolder_ViewBinding(
            final DeviceTypeRecyclerAdapter.GridViewHolder target, View source) {
        this.target = target;

        target.typeIv = Utils.findRequiredViewAsType(source, R.id.type_iv, "field 'typeIv'", ImageView.class);
        target.typeTv = Utils.findRequiredViewAsType(source, R.id.type_tv, "field 'typeTv'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.type_rl, "method 'onItemClick'");
        view7f0b0377 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onItemClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        DeviceTypeRecyclerAdapter.GridViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.typeIv = null;
        target.typeTv = null;

        view7f0b0377.setOnClickListener(null);
        view7f0b0377 = null;
    }
}
