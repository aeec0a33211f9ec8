/*
 * Holds the binding lifecycle for AddLocalIPDeviceActivity without binding any views or listeners.
 * It exists so the activity still has an Unbinder whose single unbind call can be checked.
 */
package com.dalvafen.device.activity.server;

import android.view.View;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvafen.device.R;

/**
 * Binds the views of AddLocalIPDeviceActivity (written by hand in the style of ButterKnife's generated bindings).
 */
public class AddLocalIPDeviceActivity_ViewBinding implements Unbinder {
  private AddLocalIPDeviceActivity target;

  public AddLocalIPDeviceActivity_ViewBinding(AddLocalIPDeviceActivity target) {
    // Views would be looked up under the activity's decor view, although none are bound here.
    this(target, target.getWindow().getDecorView());
  }

  public AddLocalIPDeviceActivity_ViewBinding(final AddLocalIPDeviceActivity target, View source) {
    this.target = target;

  }

  @Override
  @CallSuper
  public void unbind() {
    AddLocalIPDeviceActivity target = this.target;
    // Even with nothing to clear, a second unbind still throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

  }
}
