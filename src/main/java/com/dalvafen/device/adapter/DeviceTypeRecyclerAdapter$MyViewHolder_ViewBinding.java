/*
 * Connects a list-row holder to its item view. The container found by type_ll is stored on the
 * holder and also made clickable, forwarding clicks to onClickItem through a listener that drops
 * rapid repeat clicks. The icon and label are then stored as plain fields. unbind may run once; it
 * clears all three fields and detaches the listener.
 */
package com.dalvafen.device.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvafen.device.R;

public class DeviceTypeRecyclerAdapter$MyViewHolder_ViewBinding implements Unbinder {
    private DeviceTypeRecyclerAdapter.MyViewHolder target;

    private View view7f0b0375;

    public DeviceTypeRecyclerAdapter$MyViewHolder_ViewBinding(final DeviceTypeRecyclerAdapter.MyViewHolder target, View source) {
        this.target = target;

        View view;
        // One lookup serves as both the field and the click target, so the layout must contain
        // this container and it must be a LinearLayout.
        view = Utils.findRequiredView(source, R.id.type_ll, "field 'typeRl' and method 'onClickItem'");
        target.typeRl = Utils.castView(view, R.id.type_ll, "field 'typeRl'", LinearLayout.class);
        view7f0b0375 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickItem(v);
            }
        });
        target.typeIv = Utils.findRequiredViewAsType(source, R.id.type_iv, "field 'typeIv'", ImageView.class);
        target.typeTv = Utils.findRequiredViewAsType(source, R.id.type_tv, "field 'typeTv'", TextView.class);
    }

    @Override
    public void unbind() {
        DeviceTypeRecyclerAdapter.MyViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.typeRl = null;
        target.typeIv = null;
        target.typeTv = null;

        view7f0b0375.setOnClickListener(null);
        view7f0b0375 = null;
    }
}
