/*
 * Wires ResetQrPairDeviceActivity's two step layouts, guide image and action text from a root view
 * into the activity's fields. A debouncing listener on the action text calls onResetClicked, so
 * rapid repeated taps do not each start navigation. unbind clears every field and the listener,
 * and a second call throws.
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

public class ResetQrPairDeviceActivity_ViewBinding implements Unbinder {
  private ResetQrPairDeviceActivity target;

  private View resetSuccessView;

  public ResetQrPairDeviceActivity_ViewBinding(ResetQrPairDeviceActivity target) {
    // Uses the window's decor view as the root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public ResetQrPairDeviceActivity_ViewBinding(final ResetQrPairDeviceActivity target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has a different type, naming
    // the field in the message.
    target.mResetLayout = Utils.findRequiredViewAsType(source, R.id.reset_layout, "field 'mResetLayout'", LinearLayout.class);
    target.mInitializationLayout = Utils.findRequiredViewAsType(source, R.id.initialization_layout, "field 'mInitializationLayout'", LinearLayout.class);
    target.mDescriptionIv = Utils.findRequiredViewAsType(source, R.id.description_iv, "field 'mDescriptionIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.reset_success_tv, "field 'mResetSuccessTv' and method 'onResetClicked'");
    target.mResetSuccessTv = Utils.castView(view, R.id.reset_success_tv, "field 'mResetSuccessTv'", TextView.class);
    // Kept so that unbind can detach the listener after the activity's field is cleared.
    resetSuccessView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onResetClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ResetQrPairDeviceActivity target = this.target;
    // target is cleared first, so a repeated unbind fails here instead of touching the released
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mResetLayout = null;
    target.mInitializationLayout = null;
    target.mDescriptionIv = null;
    target.mResetSuccessTv = null;

    // Detaching the listener stops later taps from reaching the released activity.
    resetSuccessView.setOnClickListener(null);
    resetSuccessView = null;
  }
}
