/*
 * Looks up three views under a root view, stores them in DeviceHotSpotsActivity's fields, and
 * sends clicks on the connect text to the activity's onClick. unbind undoes all of this and may
 * run only once.
 */
package com.dalvafen.device.activity.common;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvafen.device.R;

/**
 * Binds the views of DeviceHotSpotsActivity (written by hand in the style of ButterKnife's generated bindings).
 */
public class DeviceHotSpotsActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity from construction until unbind. A null value means the bindings were
   * already cleared.
   */
  private DeviceHotSpotsActivity target;

  /**
   * Kept so unbind can detach the click listener, because the listener holds the activity.
   */
  private View tvConnectHotView;

  /**
   * Uses the window's decor view as the search root, so every id must exist anywhere in the
   * activity's layout.
   */
  public DeviceHotSpotsActivity_ViewBinding(DeviceHotSpotsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DeviceHotSpotsActivity_ViewBinding(final DeviceHotSpotsActivity target, View source) {
    this.target = target;

    View view;
    // One view serves as both the mConnectTv field and the click source. It is looked up once, and
    // the lookup throws with the quoted description if the id is missing.
    view = Utils.findRequiredView(source, R.id.tv_connect_hot, "field 'mConnectTv' and method 'onClick'");
    target.mConnectTv = Utils.castView(view, R.id.tv_connect_hot, "field 'mConnectTv'", TextView.class);
    tvConnectHotView = view;
    // ButterKnife's debouncing listener drops a repeat click until its debounce resets, so a fast
    // double tap calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
    target.mIvHotSpot = Utils.findRequiredViewAsType(source, R.id.iv_hotspot, "field 'mIvHotSpot'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceHotSpotsActivity target = this.target;
    // A second unbind fails here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mConnectTv = null;
    target.mTvDesc = null;
    target.mIvHotSpot = null;

    // Clearing the listener drops the anonymous class's reference to target, so the view can no
    // longer call into a destroyed activity.
    tvConnectHotView.setOnClickListener(null);
    tvConnectHotView = null;
  }
}
