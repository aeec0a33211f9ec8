/*
 * Binds ConfirmScanDeviceV4Activity's fields to views under its decor view or a given root, and
 * routes clicks on the add button to onAddClicked(). The button view is also kept locally, so
 * unbind() can remove that listener after nulling the fields. A second unbind() throws.
 */
package com.dalvafen.device.activity.common;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvafen.device.R;

/**
 * Binds the views of ConfirmScanDeviceV4Activity (written by hand in the style of ButterKnife's generated bindings).
 */
public class ConfirmScanDeviceV4Activity_ViewBinding implements Unbinder {
  private ConfirmScanDeviceV4Activity target;

  /**
   * Held only for unbind(), which needs the view to clear its click listener.
   */
  private View addBtnView;

  public ConfirmScanDeviceV4Activity_ViewBinding(ConfirmScanDeviceV4Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ConfirmScanDeviceV4Activity_ViewBinding(final ConfirmScanDeviceV4Activity target, View source) {
    this.target = target;

    View view;
    // Looked up once as a plain View, then cast to Button for the field, with the same view reused
    // for the click handler.
    view = Utils.findRequiredView(source, R.id.add_btn, "field 'mAddBtn' and method 'onAddClicked'");
    target.mAddBtn = Utils.castView(view, R.id.add_btn, "field 'mAddBtn'", Button.class);
    addBtnView = view;
    // Debouncing ignores repeated clicks in quick succession, so onAddClicked runs once per tap
    // burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddClicked();
      }
    });
    target.mDeviceIdTv = Utils.findRequiredViewAsType(source, R.id.device_id_tv, "field 'mDeviceIdTv'", TextView.class);
    target.mDeviceIv = Utils.findRequiredViewAsType(source, R.id.device_iv, "field 'mDeviceIv'", ImageView.class);
    target.mPrompt1Tv = Utils.findRequiredViewAsType(source, R.id.prompt_1_tv, "field 'mPrompt1Tv'", TextView.class);
    // Bound without a type, so any view with this id is accepted.
    target.mNothingV = Utils.findRequiredView(source, R.id.nothing_v, "field 'mNothingV'");
    target.mBackFl = Utils.findRequiredViewAsType(source, R.id.back_fl, "field 'mBackFl'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConfirmScanDeviceV4Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAddBtn = null;
    target.mDeviceIdTv = null;
    target.mDeviceIv = null;
    target.mPrompt1Tv = null;
    target.mNothingV = null;
    target.mBackFl = null;

    // Removing the listener drops the anonymous class's reference to the activity along with the
    // view reference.
    addBtnView.setOnClickListener(null);
    addBtnView = null;
  }
}
