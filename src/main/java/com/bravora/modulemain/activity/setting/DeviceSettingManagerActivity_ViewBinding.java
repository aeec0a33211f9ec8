/*
 * Binds DeviceSettingManagerActivity's list, refresh layout and description text, plus a debounced
 * back click on title_back_bt, and undoes all of it on unbind. The back button has no field;
 * view0_0 is its only reference and is kept so unbind can remove the listener. A second unbind
 * throws because target is already null.
 */
package com.bravora.modulemain.activity.setting;

import android.view.View;
import android.widget.TextView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.bravora.commonutils.weight.JARecyclerView;

import com.bravora.modulemain.R;

/**
 * Hand-written binding (no annotation processor here) of the views and clicks DeviceSettingManagerActivity declares.
 */
public class DeviceSettingManagerActivity_ViewBinding implements Unbinder {
  private DeviceSettingManagerActivity target;
  private View view0_0;

  public DeviceSettingManagerActivity_ViewBinding(DeviceSettingManagerActivity target) {
    // Uses the window's decor view as the root, so the activity's content must be set before this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  public DeviceSettingManagerActivity_ViewBinding(final DeviceSettingManagerActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if its id is missing under source or the view has a different type.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRecyclerView'", JARecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mDes = Utils.findRequiredViewAsType(source, R.id.des, "field 'mDes'", TextView.class);
    view = Utils.findRequiredView(source, R.id.title_back_bt, "method 'onClickBack'");
    view0_0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DeviceSettingManagerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mRecyclerView = null;
    target.mRefreshLayout = null;
    target.mDes = null;
    // Removing the listener drops its reference to the activity.
    view0_0.setOnClickListener(null);
    view0_0 = null;
  }
}
