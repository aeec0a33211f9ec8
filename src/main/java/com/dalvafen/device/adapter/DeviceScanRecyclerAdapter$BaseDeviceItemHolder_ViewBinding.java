/*
 * Binds a scan-list row: the row layout and the check icon are each both a field and a debounced
 * click target, while the type icon and the name are plain fields. The two clickable views are
 * kept in their own fields so unbind can remove their listeners after clearing the holder's
 * references. Clicks go straight to the holder's onItemClicked and onCheckClicked.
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

/**
 * Binds BaseDeviceItemHolder: item_ll is both the itemLl field and the click target.
 */
public class DeviceScanRecyclerAdapter$BaseDeviceItemHolder_ViewBinding implements Unbinder {
    private DeviceScanRecyclerAdapter.BaseDeviceItemHolder target;

    private View itemLlView;
    private View checkIvView;

    public DeviceScanRecyclerAdapter$BaseDeviceItemHolder_ViewBinding(final DeviceScanRecyclerAdapter.BaseDeviceItemHolder target, View source) {
        this.target = target;

        View view;
        // The view is looked up once and serves as both the field and the click source. The error
        // text names both uses.
        view = Utils.findRequiredView(source, R.id.item_ll, "field 'itemLl' and method 'onItemClicked'");
        target.itemLl = Utils.castView(view, R.id.item_ll, "field 'itemLl'", LinearLayout.class);
        itemLlView = view;
        // Debouncing drops a click that follows another one too soon, so a double tap opens the
        // device only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onItemClicked(v);
            }
        });
        target.typeIv = Utils.findRequiredViewAsType(source, R.id.type_iv, "field 'typeIv'", ImageView.class);
        target.nameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'nameTv'", TextView.class);
        // Tapping the check icon goes to onCheckClicked, which toggles selection and ignores the
        // row click.
        view = Utils.findRequiredView(source, R.id.check_iv, "field 'checkIv' and method 'onCheckClicked'");
        target.checkIv = Utils.castView(view, R.id.check_iv, "field 'checkIv'", ImageView.class);
        checkIvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCheckClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        DeviceScanRecyclerAdapter.BaseDeviceItemHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.itemLl = null;
        target.typeIv = null;
        target.nameTv = null;
        target.checkIv = null;

        // The listeners are removed through the saved views, because the holder's fields are
        // already null by this point.
        itemLlView.setOnClickListener(null);
        itemLlView = null;
        checkIvView.setOnClickListener(null);
        checkIvView = null;
    }
}
