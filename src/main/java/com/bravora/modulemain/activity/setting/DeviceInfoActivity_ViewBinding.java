/*
 * Binds DeviceInfoActivity's one recycler view from the given root and clears it on unbind; no
 * clicks are bound. unbind works once only: a second call throws IllegalStateException because
 * target is already null.
 */
package com.bravora.modulemain.activity.setting;

import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.bravora.commonutils.weight.JARecyclerView;

import com.bravora.modulemain.R;

/**
 * Hand-written binding (no annotation processor here) of the views and clicks DeviceInfoActivity declares.
 */
public class DeviceInfoActivity_ViewBinding implements Unbinder {
  private DeviceInfoActivity target;

  public DeviceInfoActivity_ViewBinding(DeviceInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DeviceInfoActivity_ViewBinding(final DeviceInfoActivity target, View source) {
    this.target = target;

    View view;
    // Throws if recycler_view is missing under source or is not a JARecyclerView.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", JARecyclerView.class);
  }

  @Override
  public void unbind() {
    DeviceInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mRecyclerView = null;
  }
}
