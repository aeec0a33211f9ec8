/*
 * Binds the connect-device activity's title background, image, two prompt labels and search label,
 * and routes clicks on the search label to onClick. The constructor finds each required view under
 * a root view and writes it into the activity's fields; the search label is also kept here so
 * unbind can detach its listener. unbind clears the fields and may be called only once.
 */
package com.dalvafen.device.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvafen.device.R;

public class DeviceConnectActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the bindings as already released.
   */
  private DeviceConnectActivity target;

  /**
   * Holds the search label only so unbind can remove its listener.
   */
  private View view2131428043;

  public DeviceConnectActivity_ViewBinding(DeviceConnectActivity target) {
    // Looks views up under the window's decor view, so all five ids must be present in the
    // activity's content.
    this(target, target.getWindow().getDecorView());
  }

  public DeviceConnectActivity_ViewBinding(final DeviceConnectActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if its id is absent or its view is of another type, naming the
    // field in the message.
    target.mCommonTitleBgFl = Utils.findRequiredViewAsType(source, R.id.common_title_bg_fl, "field 'mCommonTitleBgFl'", FrameLayout.class);
    target.mConnectIv = Utils.findRequiredViewAsType(source, R.id.connect_iv, "field 'mConnectIv'", ImageView.class);
    target.mTvPrompt1 = Utils.findRequiredViewAsType(source, R.id.tv_prompt1, "field 'mTvPrompt1'", TextView.class);
    target.mTvPrompt2 = Utils.findRequiredViewAsType(source, R.id.tv_prompt2, "field 'mTvPrompt2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.search_tv, "field 'mSearchTv' and method 'onClick'");
    target.mSearchTv = Utils.castView(view, R.id.search_tv, "field 'mSearchTv'", TextView.class);
    view2131428043 = view;
    // Debounced listener, so a fast double tap starts the discovery screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    DeviceConnectActivity target = this.target;
    // Second unbind calls throw here instead of acting on released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCommonTitleBgFl = null;
    target.mConnectIv = null;
    target.mTvPrompt1 = null;
    target.mTvPrompt2 = null;
    target.mSearchTv = null;

    // Dropping the listener releases the anonymous class that captures the activity.
    view2131428043.setOnClickListener(null);
    view2131428043 = null;
  }
}
