/*
 * Looks up five views under a root view and stores them in AddCommonDeviceV2Activity's fields:
 * title, add text, loading image, scan-result list and search icon. unbind then clears those same
 * fields. Every lookup is required, so the layout must hold all five ids.
 */
package com.dalvafen.device.activity.discover;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvafen.device.R;

/**
 * Binds the views of AddCommonDeviceV2Activity (written by hand in the style of ButterKnife's generated bindings).
 */
public class AddCommonDeviceV2Activity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by the first unbind. Later calls fail on the null check.
   */
  private AddCommonDeviceV2Activity target;

  public AddCommonDeviceV2Activity_ViewBinding(AddCommonDeviceV2Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * A missing id or a view of the wrong class throws with the quoted field name instead of leaving
   * a field null.
   */
  public AddCommonDeviceV2Activity_ViewBinding(final AddCommonDeviceV2Activity target, View source) {
    this.target = target;

    target.mCommonTitleTv = Utils.findRequiredViewAsType(source, R.id.common_title_tv, "field 'mCommonTitleTv'", TextView.class);
    target.mAddDeviceTv = Utils.findRequiredViewAsType(source, R.id.add_device_tv, "field 'mAddDeviceTv'", TextView.class);
    target.mLoadingIv = Utils.findRequiredViewAsType(source, R.id.loading_iv, "field 'mLoadingIv'", ImageView.class);
    // Here the device list comes from scan_list_rv, not the base screen's device_add_device_rv.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.scan_list_rv, "field 'mRecyclerView'", RecyclerView.class);
    target.mSearchIv = Utils.findRequiredViewAsType(source, R.id.search_iv, "field 'mSearchIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying to a local first lets this.target be cleared before the activity's fields are
    // nulled.
    AddCommonDeviceV2Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCommonTitleTv = null;
    target.mAddDeviceTv = null;
    target.mLoadingIv = null;
    target.mRecyclerView = null;
    target.mSearchIv = null;
  }
}
