/*
 * Binds a Tuya device row on top of the superclass binding. It stores the name text and the
 * content layout, and it routes the same layout's clicks to onAdClickTuyaDevice through a
 * debouncing listener. The clicked view is kept in view0_0 so that unbind can detach the listener
 * before handing off to the superclass unbind. Unbinding twice throws.
 */
package com.bravora.modulemain.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

/**
 * Hand-written binding (no annotation processor here) of the views and clicks TuyaViewHolder declares.
 */
public class DeviceRecyclerAdapterV2$TuyaViewHolder_ViewBinding extends DeviceRecyclerAdapterV2$DeviceViewHolder_ViewBinding {
  private DeviceRecyclerAdapterV2.TuyaViewHolder target;
  /**
   * Holds the clickable content layout only so that unbind can remove its listener.
   */
  private View view0_0;

  public DeviceRecyclerAdapterV2$TuyaViewHolder_ViewBinding(final DeviceRecyclerAdapterV2.TuyaViewHolder target, View source) {
    super(target, source);
    this.target = target;

    View view;
    target.itemDeviceName = Utils.findRequiredViewAsType(source, R.id.item_device_name, "field 'itemDeviceName'", TextView.class);
    target.itemTuYaContentLl = Utils.findRequiredViewAsType(source, R.id.item_tuya_content_layout, "field 'itemTuYaContentLl'", LinearLayout.class);
    // The same id is fetched a second time, as a plain View, for the click binding.
    view = Utils.findRequiredView(source, R.id.item_tuya_content_layout, "method 'onAdClickTuyaDevice'");
    view0_0 = view;
    // ButterKnife's debouncing listener ignores further clicks until it re-enables itself, so a
    // quick double tap reaches onAdClickTuyaDevice once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAdClickTuyaDevice(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DeviceRecyclerAdapterV2.TuyaViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.itemDeviceName = null;
    target.itemTuYaContentLl = null;
    // Removing the listener drops the anonymous listener's reference to the holder.
    view0_0.setOnClickListener(null);
    view0_0 = null;
    super.unbind();
  }
}
