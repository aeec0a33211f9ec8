/*
 * Binds the title text and the switch of the adapter's third holder type. There is no click
 * wiring. unbind clears both fields and throws if called twice.
 */
package com.dalvafen.device.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravora.commonutils.weight.SwitchButton;
import com.dalvafen.device.R;

/**
 * Binds the views of DeviceAddItemRecyclerAdapter.DeviceAddItemHolder3 (written by hand in the style of ButterKnife's generated bindings).
 */
public class DeviceAddItemRecyclerAdapter$DeviceAddItemHolder3_ViewBinding implements Unbinder {
  private DeviceAddItemRecyclerAdapter.DeviceAddItemHolder3 target;

  /**
   * Only the explicit root-view constructor exists, since a view holder has no window to search.
   */
  public DeviceAddItemRecyclerAdapter$DeviceAddItemHolder3_ViewBinding(final DeviceAddItemRecyclerAdapter.DeviceAddItemHolder3 target, View source) {
    this.target = target;

    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.switchSb = Utils.findRequiredViewAsType(source, R.id.switch_sb, "field 'switchSb'", SwitchButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceAddItemRecyclerAdapter.DeviceAddItemHolder3 target = this.target;
    // The target is cleared before the fields, so even this first unbind leaves the binding
    // unusable.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.switchSb = null;
  }
}
