/*
 * Binds views from the activity's layout onto fields of a SelectWifiForQrPairActivity and sends
 * clicks on the Wi-Fi list icon, the password eye icon and the next text to the activity's
 * onViewClicked. The constructor looks up each required view by id under a root view, casts it to
 * the field's type, and keeps the three clickable views in fields. Call unbind only once, after
 * construction: it nulls the activity's view fields and removes the three click listeners.
 */
package com.dalvafen.device.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvafen.device.R;

public class SelectWifiForQrPairActivity_ViewBinding implements Unbinder {
  private SelectWifiForQrPairActivity target;

  /**
   * Kept only so unbind can remove the click listener set on this view; the next two fields serve
   * the same purpose for the other clickable views.
   */
  private View view7f0b0398;

  private View view7f0b0175;

  private View view7f0b0230;

  public SelectWifiForQrPairActivity_ViewBinding(SelectWifiForQrPairActivity target) {
    // Uses the window's decor view as the root, so every id is searched for across the whole
    // activity window.
    this(target, target.getWindow().getDecorView());
  }

  public SelectWifiForQrPairActivity_ViewBinding(final SelectWifiForQrPairActivity target,
      View source) {
    this.target = target;

    View view;
    target.mConnectWifiTv = Utils.findRequiredViewAsType(source, R.id.connect_wifi_tv, "field 'mConnectWifiTv'", TextView.class);
    target.mWifiDemandTv = Utils.findRequiredViewAsType(source, R.id.wifi_demand_tv, "field 'mWifiDemandTv'", TextView.class);
    target.mWifiSsidEdt = Utils.findRequiredViewAsType(source, R.id.wifi_ssid_edt, "field 'mWifiSsidEdt'", EditText.class);
    // findRequiredView fails when the id is missing, and the message string names the field and
    // method in that error. The view is held as a plain View so the listener can be attached after
    // the cast.
    view = Utils.findRequiredView(source, R.id.wifi_list_iv, "field 'mWifiListIv' and method 'onViewClicked'");
    target.mWifiListIv = Utils.castView(view, R.id.wifi_list_iv, "field 'mWifiListIv'", ImageView.class);
    view7f0b0398 = view;
    // The debouncing listener drops rapid repeat clicks. All three clickable views call the same
    // onViewClicked and pass in the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mWifiPwdEdt = Utils.findRequiredViewAsType(source, R.id.wifi_pwd_edt, "field 'mWifiPwdEdt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.eye_pwd_iv, "field 'mEyePwdIv' and method 'onViewClicked'");
    target.mEyePwdIv = Utils.castView(view, R.id.eye_pwd_iv, "field 'mEyePwdIv'", ImageView.class);
    view7f0b0175 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.next_tv, "field 'mNextTv' and method 'onViewClicked'");
    target.mNextTv = Utils.castView(view, R.id.next_tv, "field 'mNextTv'", TextView.class);
    view7f0b0230 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mSsidLayout = Utils.findRequiredViewAsType(source, R.id.ssid_layout, "field 'mSsidLayout'", LinearLayout.class);
    target.mWiFiPrefixTv = Utils.findRequiredViewAsType(source, R.id.wifi_prefix_tv, "field 'mWiFiPrefixTv'", TextView.class);
    target.mRemindLl = Utils.findRequiredViewAsType(source, R.id.remind_ll, "field 'mRemindLl'", LinearLayout.class);
    target.mRemindTv = Utils.findRequiredViewAsType(source, R.id.remind_tv, "field 'mRemindTv'", TextView.class);
  }

  @Override
  public void unbind() {
    SelectWifiForQrPairActivity target = this.target;
    // The reference is cleared before the fields, so a second call throws here instead of touching
    // the activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mConnectWifiTv = null;
    target.mWifiDemandTv = null;
    target.mWifiSsidEdt = null;
    target.mWifiListIv = null;
    target.mWifiPwdEdt = null;
    target.mEyePwdIv = null;
    target.mNextTv = null;
    target.mSsidLayout = null;
    target.mWiFiPrefixTv = null;
    target.mRemindLl = null;
    target.mRemindTv = null;

    // Removing the listeners drops the anonymous listeners' hold on target, so the views no longer
    // keep the activity reachable.
    view7f0b0398.setOnClickListener(null);
    view7f0b0398 = null;
    view7f0b0175.setOnClickListener(null);
    view7f0b0175 = null;
    view7f0b0230.setOnClickListener(null);
    view7f0b0230 = null;
  }
}
