/*
 * Binds ConfirmScanDeviceV3Activity's fields to its layout and wires the add button to
 * onAddClicked(). The constructor looks up each view under the root and keeps the add button both
 * in the activity and locally, so unbind() can detach its listener. unbind() then nulls every
 * field and works only once.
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
 * Binds the views of ConfirmScanDeviceV3Activity (written by hand in the style of ButterKnife's generated bindings).
 */
public class ConfirmScanDeviceV3Activity_ViewBinding implements Unbinder {
  private ConfirmScanDeviceV3Activity target;

  /**
   * Kept only so unbind() can remove the click listener, which holds the activity.
   */
  private View deviceScanResultAddBtnView;

  public ConfirmScanDeviceV3Activity_ViewBinding(ConfirmScanDeviceV3Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ConfirmScanDeviceV3Activity_ViewBinding(final ConfirmScanDeviceV3Activity target, View source) {
    this.target = target;

    View view;
    target.mDeviceIv = Utils.findRequiredViewAsType(source, R.id.device_scan_result_device_iv, "field 'mDeviceIv'", ImageView.class);
    target.mDeviceIdTv = Utils.findRequiredViewAsType(source, R.id.device_scan_result_device_id_tv, "field 'mDeviceIdTv'", TextView.class);
    target.mPrompt1Tv = Utils.findRequiredViewAsType(source, R.id.device_scan_result_prompt_one_tv, "field 'mPrompt1Tv'", TextView.class);
    // One lookup serves both the field and the click handler; castView then checks that the view
    // is a Button.
    view = Utils.findRequiredView(source, R.id.device_scan_result_add_btn, "field 'mAddBtn' and method 'onAddClicked'");
    target.mAddBtn = Utils.castView(view, R.id.device_scan_result_add_btn, "field 'mAddBtn'", Button.class);
    deviceScanResultAddBtnView = view;
    // The debouncing listener drops rapid repeat clicks, so a quick double tap does not call
    // onAddClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddClicked();
      }
    });
    target.mBackFl = Utils.findRequiredViewAsType(source, R.id.device_title_bar_back_fl, "field 'mBackFl'", FrameLayout.class);
    // mNothingV is bound as a plain View, so no type check is made.
    target.mNothingV = Utils.findRequiredView(source, R.id.device_scan_result_empty_v, "field 'mNothingV'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ConfirmScanDeviceV3Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDeviceIv = null;
    target.mDeviceIdTv = null;
    target.mPrompt1Tv = null;
    target.mAddBtn = null;
    target.mBackFl = null;
    target.mNothingV = null;

    // Detaching the listener stops the button from keeping the activity reachable through the
    // anonymous class.
    deviceScanResultAddBtnView.setOnClickListener(null);
    deviceScanResultAddBtnView = null;
  }
}
