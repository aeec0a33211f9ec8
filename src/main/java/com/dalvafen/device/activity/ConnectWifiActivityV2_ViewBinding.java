/*
 * Wires the views of ConnectWifiActivityV2 onto its fields and routes their clicks to the
 * activity's handler methods. The constructor looks up every view in the given root and fails at
 * once if a required view is missing or of the wrong type. It keeps the four clickable views so
 * their listeners can be removed later. unbind reverses all this: it may run only once, it nulls
 * every bound field on the activity, and it detaches the click listeners, after which the activity
 * receives no more clicks through this binding.
 */
package com.dalvafen.device.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvafen.device.R;

/**
 * Binds the views of ConnectWifiActivityV2 (written by hand in the style of ButterKnife's generated bindings).
 */
public class ConnectWifiActivityV2_ViewBinding implements Unbinder {
  private ConnectWifiActivityV2 target;

  private View dscAddWifiEyeIvView;

  private View dscAddWifiExpandIvView;

  private View dscAddWifiSelectBtnView;

  private View dscAddWifiConnectBtnView;

  public ConnectWifiActivityV2_ViewBinding(ConnectWifiActivityV2 target) {
    // The activity form uses the window's decor view as the search root, so every bound view must
    // be part of the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  public ConnectWifiActivityV2_ViewBinding(final ConnectWifiActivityV2 target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view is not a TextView. The quoted
    // text names the field in that error message.
    target.mCommonTitleTv = Utils.findRequiredViewAsType(source, R.id.dru_common_activity_bar_title, "field 'mCommonTitleTv'", TextView.class);
    // Clickable views are found as plain Views first and cast separately. The View is kept in a
    // field so that unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.dsc_add_wifi_connect_btn, "field 'mConfigDeviceBtn' and method 'clickConfig'");
    target.mConfigDeviceBtn = Utils.castView(view, R.id.dsc_add_wifi_connect_btn, "field 'mConfigDeviceBtn'", Button.class);
    dscAddWifiConnectBtnView = view;
    // The debouncing listener ignores clicks that arrive in quick succession, so a fast double tap
    // reaches clickConfig only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // This is the only handler that receives the clicked view; the other three handlers take
        // no arguments.
        target.clickConfig(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dsc_add_wifi_select_btn, "field 'mConnectDeviceBtn' and method 'onClickConnectDevice'");
    target.mConnectDeviceBtn = Utils.castView(view, R.id.dsc_add_wifi_select_btn, "field 'mConnectDeviceBtn'", Button.class);
    dscAddWifiSelectBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickConnectDevice();
      }
    });
    view = Utils.findRequiredView(source, R.id.dsc_add_wifi_eye_iv, "field 'mEyeIv' and method 'onEyeClicked'");
    target.mEyeIv = Utils.castView(view, R.id.dsc_add_wifi_eye_iv, "field 'mEyeIv'", ImageView.class);
    dscAddWifiEyeIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEyeClicked();
      }
    });
    target.mTipsIv = Utils.findRequiredViewAsType(source, R.id.dsc_add_wifi_show_tips_iv, "field 'mTipsIv'", ImageView.class);
    target.mTipsTv1 = Utils.findRequiredViewAsType(source, R.id.dsc_add_wifi_tips_tv_1, "field 'mTipsTv1'", TextView.class);
    target.mTipsTv2 = Utils.findRequiredViewAsType(source, R.id.dsc_add_wifi_tips_tv_2, "field 'mTipsTv2'", TextView.class);
    target.mTipsTv3 = Utils.findRequiredViewAsType(source, R.id.dsc_add_wifi_tips_tv_3, "field 'mTipsTv3'", TextView.class);
    target.mTipsTv4 = Utils.findRequiredViewAsType(source, R.id.dsc_add_wifi_tips_tv_4, "field 'mTipsTv4'", TextView.class);
    view = Utils.findRequiredView(source, R.id.dsc_add_wifi_expand_iv, "field 'mWifiScanExpandIv' and method 'onClickExpand'");
    target.mWifiScanExpandIv = Utils.castView(view, R.id.dsc_add_wifi_expand_iv, "field 'mWifiScanExpandIv'", ImageView.class);
    dscAddWifiExpandIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickExpand();
      }
    });
    target.mWifiTv = Utils.findRequiredViewAsType(source, R.id.dsc_add_wifi_tips_current_wifi, "field 'mWifiTv'", TextView.class);
    target.mSSIDEdt = Utils.findRequiredViewAsType(source, R.id.dsc_add_wifi_name_edt, "field 'mSSIDEdt'", EditText.class);
    target.mPasswordEdt = Utils.findRequiredViewAsType(source, R.id.dsc_add_wifi_password_edt, "field 'mPasswordEdt'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConnectWifiActivityV2 target = this.target;
    // A second unbind is an error rather than a no-op, because target is cleared on the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to views of a torn-down layout, so later
    // code sees null instead.
    target.mCommonTitleTv = null;
    target.mConfigDeviceBtn = null;
    target.mConnectDeviceBtn = null;
    target.mEyeIv = null;
    target.mTipsIv = null;
    target.mTipsTv1 = null;
    target.mTipsTv2 = null;
    target.mTipsTv3 = null;
    target.mTipsTv4 = null;
    target.mWifiScanExpandIv = null;
    target.mWifiTv = null;
    target.mSSIDEdt = null;
    target.mPasswordEdt = null;

    // Each anonymous listener holds the target, so the listeners are removed here; without this, a
    // click after unbind would still reach the activity.
    dscAddWifiEyeIvView.setOnClickListener(null);
    dscAddWifiEyeIvView = null;

    dscAddWifiExpandIvView.setOnClickListener(null);
    dscAddWifiExpandIvView = null;

    dscAddWifiSelectBtnView.setOnClickListener(null);
    dscAddWifiSelectBtnView = null;

    dscAddWifiConnectBtnView.setOnClickListener(null);
    dscAddWifiConnectBtnView = null;
  }
}
