/*
 * Binds the Wi-Fi connection activity's views to its fields and routes clicks on four of them to
 * its handler methods. The two-argument constructor looks up each view by id under a root view,
 * stores it in the activity, and attaches a debouncing click listener where a handler exists. It
 * also keeps those clickable views in its own fields so that unbind can later detach their
 * listeners. unbind must be called at most once, after which the activity's view fields are null.
 */
package com.dalvafen.device.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvafen.device.R;

public class ConnectWifiFengKangActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; set to null by unbind, which is how a second unbind call is detected.
   */
  private ConnectWifiFengKangActivity target;

  /**
   * The four view fields below hold the clickable views only so that unbind can remove their
   * listeners.
   */
  private View view2131427768;

  private View view2131427700;

  private View view2131427535;

  private View view2131427987;

  /**
   * Uses the window's decor view as the lookup root, so every required id must exist somewhere in
   * the activity's current content.
   */
  public ConnectWifiFengKangActivity_ViewBinding(ConnectWifiFengKangActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ConnectWifiFengKangActivity_ViewBinding(final ConnectWifiFengKangActivity target,
      View source) {
    this.target = target;

    View view;
    // Required lookups throw if the id is missing or the view is not the given type; the quoted
    // text names the field in that error.
    target.mRootLl = Utils.findRequiredViewAsType(source, R.id.root_ll, "field 'mRootLl'", LinearLayout.class);
    target.mCommonTitleTv = Utils.findRequiredViewAsType(source, R.id.common_title_tv, "field 'mCommonTitleTv'", TextView.class);
    target.mSSIDEdt = Utils.findRequiredViewAsType(source, R.id.ssid_edt, "field 'mSSIDEdt'", EditText.class);
    // Looked up as a plain View first because the same view is both cast into the field and given
    // a click listener.
    view = Utils.findRequiredView(source, R.id.input_ssid_tv, "field 'mInputSsidTv' and method 'onClickInput'");
    target.mInputSsidTv = Utils.castView(view, R.id.input_ssid_tv, "field 'mInputSsidTv'", TextView.class);
    view2131427768 = view;
    // The debouncing listener drops rapid repeat clicks, so one tap calls onClickInput once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickInput();
      }
    });
    target.mPasswordEdt = Utils.findRequiredViewAsType(source, R.id.password_edt, "field 'mPasswordEdt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.eye_iv, "field 'mEyeIv' and method 'onEyeClicked'");
    target.mEyeIv = Utils.castView(view, R.id.eye_iv, "field 'mEyeIv'", ImageView.class);
    view2131427700 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEyeClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.connect_device_btn, "field 'mConnectDeviceBtn' and method 'onClickConnectDevice'");
    target.mConnectDeviceBtn = Utils.castView(view, R.id.connect_device_btn, "field 'mConnectDeviceBtn'", Button.class);
    view2131427535 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickConnectDevice();
      }
    });
    target.mWifiTv = Utils.findRequiredViewAsType(source, R.id.wifi_tv, "field 'mWifiTv'", TextView.class);
    target.mTipTv = Utils.findRequiredViewAsType(source, R.id.tip_tv, "field 'mTipTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.refresh_iv, "field 'mRefreshIv' and method 'onClickRefresh'");
    target.mRefreshIv = Utils.castView(view, R.id.refresh_iv, "field 'mRefreshIv'", ImageView.class);
    view2131427987 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRefresh();
      }
    });
  }

  @Override
  public void unbind() {
    ConnectWifiFengKangActivity target = this.target;
    // A repeated unbind fails here instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootLl = null;
    target.mCommonTitleTv = null;
    target.mSSIDEdt = null;
    target.mInputSsidTv = null;
    target.mPasswordEdt = null;
    target.mEyeIv = null;
    target.mConnectDeviceBtn = null;
    target.mWifiTv = null;
    target.mTipTv = null;
    target.mRefreshIv = null;

    // Detaching the listeners releases the anonymous classes that capture the activity.
    view2131427768.setOnClickListener(null);
    view2131427768 = null;
    view2131427700.setOnClickListener(null);
    view2131427700 = null;
    view2131427535.setOnClickListener(null);
    view2131427535 = null;
    view2131427987.setOnClickListener(null);
    view2131427987 = null;
  }
}
