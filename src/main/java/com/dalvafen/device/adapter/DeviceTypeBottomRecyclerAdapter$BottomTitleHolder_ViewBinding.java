/*
 * Wires the holder's title text view when constructed and releases it again in unbind.
 */
package com.dalvafen.device.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvafen.device.R;

/**
 * Binds the views of DeviceTypeBottomRecyclerAdapter.BottomTitleHolder (written by hand in the style of ButterKnife's generated bindings).
 */
public class DeviceTypeBottomRecyclerAdapter$BottomTitleHolder_ViewBinding implements Unbinder {
  private DeviceTypeBottomRecyclerAdapter.BottomTitleHolder target;

  public DeviceTypeBottomRecyclerAdapter$BottomTitleHolder_ViewBinding(final DeviceTypeBottomRecyclerAdapter.BottomTitleHolder target, View source) {
    this.target = target;

    // Throws if the source has no title_tv or it is not a TextView, so a layout mismatch fails at
    // bind time rather than later.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceTypeBottomRecyclerAdapter.BottomTitleHolder target = this.target;
    // Because target is cleared before the field is nulled, a second unbind throws instead of
    // passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
  }
}
