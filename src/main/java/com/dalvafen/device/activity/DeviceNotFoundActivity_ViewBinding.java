/*
 * Binds DeviceNotFoundActivity's annotated views and click handlers by looking up each required
 * view in the source view, casting it and storing it in the target's fields. The jump and retry
 * buttons get debouncing listeners that call onJumpClicked and onRetryClicked. unbind clears those
 * fields and detaches both listeners, and a second unbind throws.
 */
package com.dalvafen.device.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvafen.device.R;

public class DeviceNotFoundActivity_ViewBinding implements Unbinder {

  private DeviceNotFoundActivity target;

  /**
   * Kept so unbind can remove the jump button's listener; view7f0b02a0 does the same for the retry
   * button.
   */
  private View view7f0b01d9;

  private View view7f0b02a0;

  public DeviceNotFoundActivity_ViewBinding(DeviceNotFoundActivity target) {
    // With only an activity, lookups run against its window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public DeviceNotFoundActivity_ViewBinding(final DeviceNotFoundActivity target, View source) {
    this.target = target;

    View view;
    target.mContentLl = Utils.findRequiredViewAsType(source, R.id.content_ll, "field 'mContentLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.jump_btn, "field 'mJumpBtn' and method 'onJumpClicked'");
    target.mJumpBtn = Utils.castView(view, R.id.jump_btn, "field 'mJumpBtn'", TextView.class);
    view7f0b01d9 = view;
    // Debouncing swallows rapid repeat taps, so a double tap cannot open Wi-Fi settings twice or
    // finish twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onJumpClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.retry_btn, "field 'mRetryBtn' and method 'onRetryClicked'");
    target.mRetryBtn = Utils.castView(view, R.id.retry_btn, "field 'mRetryBtn'", TextView.class);
    view7f0b02a0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRetryClicked();
      }
    });
    target.mPhoneIv = Utils.findRequiredViewAsType(source, R.id.phone_iv, "field 'mPhoneIv'", ImageView.class);
    target.mWarningTv = Utils.findRequiredViewAsType(source, R.id.warning_tv, "field 'mWarningTv'", TextView.class);
  }

  @Override
  public void unbind() {
    DeviceNotFoundActivity target = this.target;
    // A null target means unbind already ran; the throw stops a second clear.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContentLl = null;
    target.mJumpBtn = null;
    target.mRetryBtn = null;
    target.mPhoneIv = null;
    target.mWarningTv = null;

    // Listeners are detached so the buttons no longer reference the activity after unbinding.
    view7f0b01d9.setOnClickListener(null);
    view7f0b01d9 = null;
    view7f0b02a0.setOnClickListener(null);
    view7f0b02a0 = null;
  }
}
