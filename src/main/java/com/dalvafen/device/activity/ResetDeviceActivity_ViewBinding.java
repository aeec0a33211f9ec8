/*
 * Wires ResetDeviceActivity's views from a root view into the activity's fields and attaches a
 * debouncing click listener that calls onPrepareClicked. unbind clears those fields and the
 * listener, and it may run only once.
 */
package com.dalvafen.device.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvafen.device.R;

public class ResetDeviceActivity_ViewBinding implements Unbinder {
  private ResetDeviceActivity target;

  private View resetPrepareView;

  public ResetDeviceActivity_ViewBinding(ResetDeviceActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  public ResetDeviceActivity_ViewBinding(final ResetDeviceActivity target, View source) {
    this.target = target;

    View view;
    target.mTipContentLl = Utils.findRequiredViewAsType(source, R.id.tip_content_ll, "field 'mTipContentLl'", LinearLayout.class);
    // One lookup serves both the field and the click binding, so the failure message names both.
    view = Utils.findRequiredView(source, R.id.reset_prepare_tv, "field 'mResetPrepareTv' and method 'onPrepareClicked'");
    target.mResetPrepareTv = Utils.castView(view, R.id.reset_prepare_tv, "field 'mResetPrepareTv'", TextView.class);
    // Kept so that unbind can detach the listener after the activity's field is cleared.
    resetPrepareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPrepareClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ResetDeviceActivity target = this.target;
    // A second call finds target null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTipContentLl = null;
    target.mResetPrepareTv = null;

    resetPrepareView.setOnClickListener(null);
    resetPrepareView = null;
  }
}
