/*
 * Binds the add button of a scan list item holder on top of the fields the base holder binding
 * sets up. The constructor runs the base binding first, then finds the button, stores it on the
 * holder and routes its clicks to onAddClicked. unbind clears this binding's field and listener
 * before handing off to the base unbind.
 */
package com.dalvafen.device.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvafen.device.R;

public class DeviceScanRecyclerAdapter$DeviceItemV2Holder_ViewBinding extends DeviceScanRecyclerAdapter$BaseDeviceItemHolder_ViewBinding {
    private DeviceScanRecyclerAdapter.DeviceItemV2Holder target;

    private View view7f0b0044;

    public DeviceScanRecyclerAdapter$DeviceItemV2Holder_ViewBinding(final DeviceScanRecyclerAdapter.DeviceItemV2Holder target, View source) {
        super(target, source);

        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.add_btn, "field 'addBtn' and method 'onAddClicked'");
        target.addBtn = Utils.castView(view, R.id.add_btn, "field 'addBtn'", TextView.class);
        view7f0b0044 = view;
        // The debouncing listener drops rapid repeat clicks instead of calling onAddClicked for
        // each one.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onAddClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        DeviceScanRecyclerAdapter.DeviceItemV2Holder target = this.target;
        // A second unbind fails here rather than touching views that were already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.addBtn = null;

        view7f0b0044.setOnClickListener(null);
        view7f0b0044 = null;

        super.unbind();
    }
}
