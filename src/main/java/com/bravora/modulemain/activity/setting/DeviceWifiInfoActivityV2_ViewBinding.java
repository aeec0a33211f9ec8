/*
 * Finds the Wi-Fi screen's ten views inside a source view, stores them in the activity's fields,
 * and attaches debounced click listeners that forward to four activity methods. The four clicked
 * views are also kept here so that unbind can detach their listeners before it clears every field
 * and the target reference. Build it once after the layout is set. unbind may run only once.
 */
package com.bravora.modulemain.activity.setting;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.bravora.commonutils.weight.JARecyclerView;

import com.bravora.modulemain.R;

/**
 * Hand-written binding (no annotation processor here) of the views and clicks DeviceWifiInfoActivityV2 declares.
 */
public class DeviceWifiInfoActivityV2_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind, where a null marks the binding as already released.
   */
  private DeviceWifiInfoActivityV2 target;
  /**
   * Kept only so unbind can detach its listener. view0_0 is the refresh icon, view1_0 the SSID
   * input text, view2_0 the eye icon and view3_0 the confirm button.
   */
  private View view0_0;
  private View view1_0;
  private View view2_0;
  private View view3_0;

  /**
   * Uses the window's decor view as the search root, so every id is looked up across the whole
   * content hierarchy. Call it after setContentView, or the required lookups fail.
   */
  public DeviceWifiInfoActivityV2_ViewBinding(DeviceWifiInfoActivityV2 target) {
    this(target, target.getWindow().getDecorView());
  }

  public DeviceWifiInfoActivityV2_ViewBinding(final DeviceWifiInfoActivityV2 target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view is not of the given class.
    // The quoted string names the field in that error.
    target.mInputSsidTv = Utils.findRequiredViewAsType(source, R.id.device_wifiinfo_input_ssid_tv, "field 'mInputSsidTv'", TextView.class);
    target.mSSIDEdt = Utils.findRequiredViewAsType(source, R.id.device_wifiinfo_ssid_edt, "field 'mSSIDEdt'", EditText.class);
    target.mPasswordEdt = Utils.findRequiredViewAsType(source, R.id.device_wifiinfo_password_edt, "field 'mPasswordEdt'", EditText.class);
    target.mEyeIv = Utils.findRequiredViewAsType(source, R.id.device_wifiinfo_pwd_eye_iv, "field 'mEyeIv'", ImageView.class);
    target.mSsidListRv = Utils.findRequiredViewAsType(source, R.id.device_wifiinfo_ssid_rv, "field 'mSsidListRv'", JARecyclerView.class);
    target.mRefreshIv = Utils.findRequiredViewAsType(source, R.id.device_wifiinfo_refresh_iv, "field 'mRefreshIv'", ImageView.class);
    target.mCurrentWifiLl = Utils.findRequiredViewAsType(source, R.id.device_current_wifi_ll, "field 'mCurrentWifiLl'", LinearLayout.class);
    target.mCurrentWifiTv = Utils.findRequiredViewAsType(source, R.id.device_current_wifi_tv, "field 'mCurrentWifiTv'", TextView.class);
    target.mTipsNot5gTv = Utils.findRequiredViewAsType(source, R.id.device_wifiinfo_not_5g_wifi_tip_tv, "field 'mTipsNot5gTv'", TextView.class);
    target.mConnectDeviceBtn = Utils.findRequiredViewAsType(source, R.id.device_wifiinfo_sure_setting, "field 'mConnectDeviceBtn'", Button.class);
    // The refresh icon is looked up again because it is both a bound field and a click target. The
    // same holds for the SSID input text and the eye icon.
    view = Utils.findRequiredView(source, R.id.device_wifiinfo_refresh_iv, "method 'onClickRefresh'");
    view0_0 = view;
    // The debouncing listener ignores clicks until its reset runs on the main thread, so a fast
    // double tap calls onClickRefresh only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRefresh();
      }
    });
    view = Utils.findRequiredView(source, R.id.device_wifiinfo_input_ssid_tv, "method 'onClickInput'");
    view1_0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickInput();
      }
    });
    view = Utils.findRequiredView(source, R.id.device_wifiinfo_pwd_eye_iv, "method 'onEyeClicked'");
    view2_0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEyeClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.device_wifiinfo_sure_setting, "method 'onClickNext'");
    view3_0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // onClickNext is the only handler here that receives the clicked view.
        target.onClickNext(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DeviceWifiInfoActivityV2 target = this.target;
    // A second unbind call fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is released before the fields are cleared. The local copy keeps it reachable for
    // the rest of this method.
    this.target = null;
    target.mInputSsidTv = null;
    target.mSSIDEdt = null;
    target.mPasswordEdt = null;
    target.mEyeIv = null;
    target.mSsidListRv = null;
    target.mRefreshIv = null;
    target.mCurrentWifiLl = null;
    target.mCurrentWifiTv = null;
    target.mTipsNot5gTv = null;
    target.mConnectDeviceBtn = null;
    // Removing each listener drops the anonymous class's captured reference to the activity.
    view0_0.setOnClickListener(null);
    view0_0 = null;
    view1_0.setOnClickListener(null);
    view1_0 = null;
    view2_0.setOnClickListener(null);
    view2_0 = null;
    view3_0.setOnClickListener(null);
    view3_0 = null;
  }
}
