/*
 * Connects WifiInfoSettingActivity's annotated fields to views found under a layout root and wires
 * three click handlers to its methods. Views that carry a listener are also kept in fields so that
 * unbind can remove the listener later. unbind then clears every field and can run only once.
 */
package com.dalvafen.device.activity.smartlink;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvafen.device.R;

public class WifiInfoSettingActivity_ViewBinding implements Unbinder {
  private WifiInfoSettingActivity target;

  private View viewStartLink;

  private View viewPwEye;

  private View viewBack;

  /**
   * Uses the decor view of the activity's window as the root, so the lookups search all of the
   * content the activity set.
   */
  public WifiInfoSettingActivity_ViewBinding(WifiInfoSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WifiInfoSettingActivity_ViewBinding(final WifiInfoSettingActivity target, View source) {
    this.target = target;

    View view;
    // If the view is missing, ButterKnife throws with this description naming the field and
    // method, so the layout and the activity must keep these ids.
    view = Utils.findRequiredView(source, R.id.start_link_btn, "field 'mStartLinkBtn' and method 'startLink'");
    target.mStartLinkBtn = Utils.castView(view, R.id.start_link_btn, "field 'mStartLinkBtn'", Button.class);
    viewStartLink = view;
    // Clicks go through ButterKnife's debouncing listener, which ignores extra clicks that arrive
    // before it re-enables. This keeps a double tap from calling startLink twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startLink();
      }
    });
    target.mWifiPwEt = Utils.findRequiredViewAsType(source, R.id.wifi_info_pw_et, "field 'mWifiPwEt'", EditText.class);
    target.mWifiSsidEv = Utils.findRequiredViewAsType(source, R.id.wifi_info_ssid_et, "field 'mWifiSsidEv'", EditText.class);
    view = Utils.findRequiredView(source, R.id.password_eye_iv, "field 'mPwEyeIv' and method 'onClickPwEye'");
    target.mPwEyeIv = Utils.castView(view, R.id.password_eye_iv, "field 'mPwEyeIv'", ImageView.class);
    viewPwEye = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickPwEye();
      }
    });
    target.mPasswordTv = Utils.findRequiredViewAsType(source, R.id.password_tv, "field 'mPasswordTv'", TextView.class);
    target.mSendSleep = Utils.findRequiredViewAsType(source, R.id.send_sleep_et, "field 'mSendSleep'", EditText.class);
    target.mPackageSleep = Utils.findRequiredViewAsType(source, R.id.package_sleep_et, "field 'mPackageSleep'", EditText.class);
    target.mPackageCount = Utils.findRequiredViewAsType(source, R.id.package_count_et, "field 'mPackageCount'", EditText.class);
    target.mSmallPackageCount = Utils.findRequiredViewAsType(source, R.id.small_package_count_et, "field 'mSmallPackageCount'", EditText.class);
    // The back area gets a listener but no field on the activity, so only viewBack holds it.
    view = Utils.findRequiredView(source, R.id.common_title_back_fl, "method 'onClickBack'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBack();
      }
    });
  }

  @Override
  public void unbind() {
    WifiInfoSettingActivity target = this.target;
    // A second call finds target already null and throws, which limits unbind to one run per
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStartLinkBtn = null;
    target.mWifiPwEt = null;
    target.mWifiSsidEv = null;
    target.mPwEyeIv = null;
    target.mPasswordTv = null;
    target.mSendSleep = null;
    target.mPackageSleep = null;
    target.mPackageCount = null;
    target.mSmallPackageCount = null;

    // The listeners are removed because each one holds the activity as its target.
    viewStartLink.setOnClickListener(null);
    viewStartLink = null;
    viewPwEye.setOnClickListener(null);
    viewPwEye = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
