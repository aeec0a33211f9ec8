/*
 * Binds eight view fields of DeviceSettingActivity and four debounced click handlers: save, back,
 * reset and rebuild. The save frame and the reset and rebuild texts are both fields and click
 * targets, so each of those ids is looked up twice. The back frame is bound only for its click.
 * unbind nulls every field and removes every listener, and it can run only once.
 */
package com.bravora.modulemain.activity.setting;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.bravora.commonutils.weight.JARecyclerView;

import com.bravora.modulemain.R;

/**
 * Hand-written binding (no annotation processor here) of the views and clicks DeviceSettingActivity declares.
 */
public class DeviceSettingActivity_ViewBinding implements Unbinder {
  private DeviceSettingActivity target;
  /**
   * view0_0 to view3_0 hold the clicked views in the order save, back, reset, rebuild, so unbind
   * can remove their listeners.
   */
  private View view0_0;
  private View view1_0;
  private View view2_0;
  private View view3_0;

  public DeviceSettingActivity_ViewBinding(DeviceSettingActivity target) {
    // Uses the window's decor view as the root, so the content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  public DeviceSettingActivity_ViewBinding(final DeviceSettingActivity target, View source) {
    this.target = target;

    View view;
    // A missing or wrongly typed view throws here, and the message names the field.
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mAlertLl = Utils.findRequiredViewAsType(source, R.id.alert_ll, "field 'mAlertLl'", LinearLayout.class);
    target.mAlertTitleTv = Utils.findRequiredViewAsType(source, R.id.alert_title_tv, "field 'mAlertTitleTv'", TextView.class);
    target.mJARecyclerView = Utils.findRequiredViewAsType(source, R.id.settingRecyclerView, "field 'mJARecyclerView'", JARecyclerView.class);
    target.mRebuildDeviceTv = Utils.findRequiredViewAsType(source, R.id.setting_rebuild_device_tv, "field 'mRebuildDeviceTv'", TextView.class);
    target.mRestTv = Utils.findRequiredViewAsType(source, R.id.setting_reset_tv, "field 'mRestTv'", TextView.class);
    target.mSaveFl = Utils.findRequiredViewAsType(source, R.id.setting_save_fl, "field 'mSaveFl'", FrameLayout.class);
    target.mSaveTv = Utils.findRequiredViewAsType(source, R.id.setting_save_tv, "field 'mSaveTv'", TextView.class);
    // Same id as mSaveFl, so the listener goes on that same view.
    view = Utils.findRequiredView(source, R.id.setting_save_fl, "method 'onClickSave'");
    view0_0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSave(p0);
      }
    });
    // setting_back_fl has no field, so view1_0 is its only reference.
    view = Utils.findRequiredView(source, R.id.setting_back_fl, "method 'onClickBack'");
    view1_0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_reset_tv, "method 'onClickReset'");
    view2_0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickReset(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_rebuild_device_tv, "method 'onRebuildClick'");
    view3_0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // onRebuildClick takes no argument, so the clicked view is not passed on.
        target.onRebuildClick();
      }
    });
  }

  @Override
  public void unbind() {
    DeviceSettingActivity target = this.target;
    // A second unbind throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mSwipeRefreshLayout = null;
    target.mAlertLl = null;
    target.mAlertTitleTv = null;
    target.mJARecyclerView = null;
    target.mRebuildDeviceTv = null;
    target.mRestTv = null;
    target.mSaveFl = null;
    target.mSaveTv = null;
    // Removing the listeners drops the anonymous listeners' references to target.
    view0_0.setOnClickListener(null);
    view0_0 = null;
    view1_0.setOnClickListener(null);
    view1_0 = null;
    view2_0.setOnClickListener(null);
    view2_0 = null;
    view3_0.setOnClickListener(null);
    view3_0 = null;
  }
}
