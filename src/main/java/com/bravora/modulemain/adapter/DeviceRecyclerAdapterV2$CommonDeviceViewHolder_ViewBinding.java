/*
 * Binds the offline-state views shared by the device card holders and sits between them and
 * DeviceViewHolder_ViewBinding. The constructor runs that parent binding, then sets the id,
 * offline frame, text, help button and time fields and attaches a debounced listener to the help
 * button. unbind clears them and calls the parent unbind last, so subclasses that call this unbind
 * at their end release from the most specific binding down.
 */
package com.bravora.modulemain.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

public class DeviceRecyclerAdapterV2$CommonDeviceViewHolder_ViewBinding extends DeviceRecyclerAdapterV2$DeviceViewHolder_ViewBinding {
    private DeviceRecyclerAdapterV2.CommonDeviceViewHolder target;
    private View viewItemOfflineBtn;

    public DeviceRecyclerAdapterV2$CommonDeviceViewHolder_ViewBinding(final DeviceRecyclerAdapterV2.CommonDeviceViewHolder target, View source) {
        super(target, source);
        this.target = target;
        // Optional: itemEseeId stays null on layouts without item_eseeid_tv, while the other four
        // lookups here throw if their id is missing.
        target.itemEseeId = Utils.findOptionalViewAsType(source, R.id.item_eseeid_tv, "field 'itemEseeId'", TextView.class);
        target.itemOfflineFl = Utils.findRequiredViewAsType(source, R.id.item_offline_fl, "field 'itemOfflineFl'", FrameLayout.class);
        target.itemOfflineTv = Utils.findRequiredViewAsType(source, R.id.item_offline_tv, "field 'itemOfflineTv'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.item_offline_btn, "field 'itemOfflineBtn' and method 'onOfflineHelpClicked'");
        target.itemOfflineBtn = Utils.castView(view, R.id.item_offline_btn, "field 'itemOfflineBtn'", TextView.class);
        this.viewItemOfflineBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onOfflineHelpClicked(p0);
            }
        });
        target.itemOfflineTimeTv = Utils.findRequiredViewAsType(source, R.id.item_offline_time_tv, "field 'itemOfflineTimeTv'", TextView.class);
    }

    @Override
    public void unbind() {
        DeviceRecyclerAdapterV2.CommonDeviceViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.itemEseeId = null;
        target.itemOfflineFl = null;
        target.itemOfflineTv = null;
        target.itemOfflineBtn = null;
        target.itemOfflineTimeTv = null;
        // The listener captures target, so it is detached to stop the button from keeping the
        // holder alive.
        this.viewItemOfflineBtn.setOnClickListener(null);
        this.viewItemOfflineBtn = null;
        super.unbind();
    }
}
