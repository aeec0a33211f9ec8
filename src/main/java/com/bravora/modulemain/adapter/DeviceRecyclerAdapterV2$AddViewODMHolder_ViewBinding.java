/*
 * Binds the view fields and click handlers of an add-entry row holder that offers connect, LAN
 * scan and teach actions. The constructor stores three text views in the holder and attaches
 * debounced listeners to three views, keeping each clicked view in its own field so unbind can
 * detach its listener. The two row containers are bound only for clicks, and the holder gets no
 * field for either of them.
 */
package com.bravora.modulemain.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

public class DeviceRecyclerAdapterV2$AddViewODMHolder_ViewBinding implements Unbinder {
    private DeviceRecyclerAdapterV2.AddViewODMHolder target;
    private View viewItemConnectedDeviceLl;
    private View viewItemTeachTv;
    private View viewItemLanScanLl;

    public DeviceRecyclerAdapterV2$AddViewODMHolder_ViewBinding(final DeviceRecyclerAdapterV2.AddViewODMHolder target, View source) {
        this.target = target;
        target.itemConnectTv = Utils.findRequiredViewAsType(source, R.id.item_connected_device_tv, "field 'itemConnectTv'", TextView.class);
        target.itemLanTv = Utils.findRequiredViewAsType(source, R.id.item_lan_scan_tv, "field 'itemLanTv'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.item_teach_tv, "field 'itemTeachTv' and method 'onTeachClicked'");
        target.itemTeachTv = Utils.castView(view, R.id.item_teach_tv, "field 'itemTeachTv'", TextView.class);
        this.viewItemTeachTv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTeachClicked(p0);
            }
        });
        // Only a click target: the container is kept here, not on the holder, so unbind is the
        // sole place that releases it.
        View view2 = Utils.findRequiredView(source, R.id.item_connected_device_ll, "method 'onConnectClicked'");
        this.viewItemConnectedDeviceLl = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onConnectClicked(p0);
            }
        });
        View view3 = Utils.findRequiredView(source, R.id.item_lan_scan_ll, "method 'onLanClicked'");
        this.viewItemLanScanLl = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLanClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        DeviceRecyclerAdapterV2.AddViewODMHolder target = this.target;
        // A second unbind call fails here because the first one cleared target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.itemConnectTv = null;
        target.itemLanTv = null;
        target.itemTeachTv = null;
        // Listeners are removed before the references are dropped; the anonymous listeners capture
        // target, so leaving them on the views would keep the holder reachable.
        this.viewItemTeachTv.setOnClickListener(null);
        this.viewItemTeachTv = null;
        this.viewItemConnectedDeviceLl.setOnClickListener(null);
        this.viewItemConnectedDeviceLl = null;
        this.viewItemLanScanLl.setOnClickListener(null);
        this.viewItemLanScanLl = null;
    }
}
