/*
 * Wires AddDeviceTypeActivity's fields and the online label's click handler to views found by id
 * under a root view. The one-argument constructor uses the activity window's decor view as that
 * root. Every lookup is required, so a missing view or a wrong type throws during construction.
 * unbind nulls the fields, detaches the click listener and can run only once.
 */
package com.dalvafen.device.activity.common;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvafen.device.R;

public class AddDeviceTypeActivity_ViewBinding implements Unbinder {
  private AddDeviceTypeActivity target;

  private View onlineTvView;

  public AddDeviceTypeActivity_ViewBinding(AddDeviceTypeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddDeviceTypeActivity_ViewBinding(final AddDeviceTypeActivity target, View source) {
    this.target = target;

    target.mCommonTitleTv = Utils.findRequiredViewAsType(source, R.id.common_title_tv, "field 'mCommonTitleTv'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.type_list_rv, "field 'mRecyclerView'", RecyclerView.class);
    target.mAddDeviceTipContentTv = Utils.findRequiredViewAsType(source, R.id.add_device_tip_content_tv, "field 'mAddDeviceTipContentTv'", TextView.class);
    target.mAddDeviceBottomRv = Utils.findRequiredViewAsType(source, R.id.add_device_bottom_rv, "field 'mAddDeviceBottomRv'", RecyclerView.class);
    target.mRootLl = Utils.findRequiredViewAsType(source, R.id.add_device_type_root_ll, "field 'mRootLl'", LinearLayout.class);
    View view;
    // The same view is stored as the onlineTv field and given the click listener. The description
    // string appears only in lookup error messages.
    view = Utils.findRequiredView(source, R.id.online_tv, "field 'onlineTv' and method 'onOnlineClick'");
    target.onlineTv = Utils.castView(view, R.id.online_tv, "field 'onlineTv'", TextView.class);
    onlineTvView = view;
    // ButterKnife's debouncing listener ignores rapid repeat taps before forwarding the click to
    // onOnlineClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOnlineClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AddDeviceTypeActivity target = this.target;
    // A second unbind throws here, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCommonTitleTv = null;
    target.mRecyclerView = null;
    target.mAddDeviceTipContentTv = null;
    target.mAddDeviceBottomRv = null;
    target.mRootLl = null;
    target.onlineTv = null;

    // onlineTvView is kept so the listener can still be removed after the activity fields are
    // nulled.
    onlineTvView.setOnClickListener(null);
    onlineTvView = null;
  }
}
