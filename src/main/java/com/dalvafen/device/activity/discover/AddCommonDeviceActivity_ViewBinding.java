/*
 * Fills the search-screen fields of AddCommonDeviceActivity (title, add button and its frame,
 * loading image, list container, recycler) from views under a root view, and clears them on
 * unbind. A subclass binding runs these lookups first, so subclass code can rely on these fields
 * being set.
 */
package com.dalvafen.device.activity.discover;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvafen.device.R;

/**
 * Binds the device search views of AddCommonDeviceActivity; the bindings of its subclasses extend
 * it and call this constructor first.
 */
public class AddCommonDeviceActivity_ViewBinding implements Unbinder {
    /**
     * Typed as the base activity, so it also holds subclass activities such as
     * AddGatewayDeviceActivity. Cleared by unbind.
     */
    private AddCommonDeviceActivity target;

    public AddCommonDeviceActivity_ViewBinding(AddCommonDeviceActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Any missing id or wrong view type throws here with the quoted field name, so a subclass
     * layout must contain all six ids.
     */
    public AddCommonDeviceActivity_ViewBinding(AddCommonDeviceActivity target, View source) {
        this.target = target;

        // This base screen reads its title from common_top_title. The V2 screen uses
        // common_title_tv instead, so the two layouts are not interchangeable.
        target.mCommonTitleTv = Utils.findRequiredViewAsType(source, R.id.common_top_title, "field 'mCommonTitleTv'", TextView.class);
        target.mAddDeviceTv = Utils.findRequiredViewAsType(source, R.id.device_add_device_tv, "field 'mAddDeviceTv'", TextView.class);
        target.mAddDeviceFl = Utils.findRequiredViewAsType(source, R.id.device_add_device_fl, "field 'mAddDeviceFl'", FrameLayout.class);
        target.mLoadingIv = Utils.findRequiredViewAsType(source, R.id.device_loading_iv, "field 'mLoadingIv'", ImageView.class);
        target.mListLl = Utils.findRequiredViewAsType(source, R.id.device_list_ll, "field 'mListLl'", LinearLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.device_add_device_rv, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        // Guards against a second unbind: once this.target is null, later calls throw instead of
        // nulling the fields again.
        AddCommonDeviceActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCommonTitleTv = null;
        target.mAddDeviceTv = null;
        target.mAddDeviceFl = null;
        target.mLoadingIv = null;
        target.mListLl = null;
        target.mRecyclerView = null;
    }
}
