/*
 * Connects a bottom-list holder to its inflated item view. The constructor looks up the type
 * label, stores it on the holder, and makes clicks on that same label call onClickItem through a
 * listener that drops rapid repeat clicks. unbind can run once; it clears the label field and
 * detaches the listener.
 */
package com.dalvafen.device.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvafen.device.R;

public class DeviceTypeBottomRecyclerAdapter$BottomViewHolder_ViewBinding implements Unbinder {
    private DeviceTypeBottomRecyclerAdapter.BottomViewHolder target;

    /**
     * Kept so unbind can detach the click listener from the label.
     */
    private View view7f0b037c;

    public DeviceTypeBottomRecyclerAdapter$BottomViewHolder_ViewBinding(
            final DeviceTypeBottomRecyclerAdapter.BottomViewHolder target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.type_tv, "field 'typeTv' and method 'onClickItem'");
        target.typeTv = Utils.castView(view, R.id.type_tv, "field 'typeTv'", TextView.class);
        view7f0b037c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickItem(v);
            }
        });
    }

    public void unbind() {
        DeviceTypeBottomRecyclerAdapter.BottomViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.typeTv = null;

        view7f0b037c.setOnClickListener(null);
        view7f0b037c = null;
    }
}
