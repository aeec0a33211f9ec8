/*
 * Finds the required container ViewGroup in a native-ad row and stores it on the
 * NativeAdViewHolder. unbind nulls that field and the kept holder, and it throws if it is called a
 * second time.
 */
package com.bravora.modulemain.adapter;

import android.view.View;
import android.view.ViewGroup;
import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

/**
 * Hand-written binding (no annotation processor here) of the views and clicks NativeAdViewHolder declares.
 */
public class DeviceRecyclerAdapterV2$NativeAdViewHolder_ViewBinding implements Unbinder {
  private DeviceRecyclerAdapterV2.NativeAdViewHolder target;

  public DeviceRecyclerAdapterV2$NativeAdViewHolder_ViewBinding(final DeviceRecyclerAdapterV2.NativeAdViewHolder target, View source) {
    this.target = target;

    View view;
    // This throws with the field name in its message if the id is missing or the view is not a
    // ViewGroup.
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    DeviceRecyclerAdapterV2.NativeAdViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the field makes any later unbind hit the exception above.
    this.target = null;
    target.container = null;
  }
}
