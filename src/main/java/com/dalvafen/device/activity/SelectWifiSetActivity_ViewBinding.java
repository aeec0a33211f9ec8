/*
 * Connects the views of a SelectWifiSetActivity layout to that activity's fields, wires two click
 * handlers, and later undoes both. The constructor looks up each view by id under a source view,
 * using ButterKnife's Utils, which fails when a required view is missing or has the wrong type. It
 * keeps the two clickable views in its own fields so unbind can detach their listeners after the
 * activity's fields are cleared. unbind may run only once.
 */
package com.dalvafen.device.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvafen.device.R;
import com.bravora.commonutils.weight.JARecyclerView;

public class SelectWifiSetActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind and null afterwards; that null is how a second unbind call is detected.
   */
  private SelectWifiSetActivity target;

  /**
   * Kept apart from the activity's field so its listener can still be removed after unbind nulls
   * mCommonTitleRightFl.
   */
  private View commonTitleRightFlView;

  private View eyeIvView;

  /**
   * Uses the activity window's decor view as the root, so each id is searched in the whole window
   * content.
   */
  public SelectWifiSetActivity_ViewBinding(SelectWifiSetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SelectWifiSetActivity_ViewBinding(final SelectWifiSetActivity target, View source) {
    this.target = target;

    View view;
    target.mCommonTitleTv = Utils.findRequiredViewAsType(source, R.id.common_title_tv, "field 'mCommonTitleTv'", TextView.class);
    target.mCommonTitleRightTv = Utils.findRequiredViewAsType(source, R.id.common_title_right_tv, "field 'mCommonTitleRightTv'", TextView.class);
    // The description names both the field and the method, so a failed lookup reports which
    // binding needed the view.
    view = Utils.findRequiredView(source, R.id.common_title_right_fl, "field 'mCommonTitleRightFl' and method 'onNextClicked'");
    target.mCommonTitleRightFl = Utils.castView(view, R.id.common_title_right_fl, "field 'mCommonTitleRightFl'", FrameLayout.class);
    commonTitleRightFlView = view;
    // DebouncingOnClickListener suppresses clicks delivered in quick succession, so a double tap
    // does not run onNextClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextClicked();
      }
    });
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mTitleTv'", TextView.class);
    target.mSSIDEdt = Utils.findRequiredViewAsType(source, R.id.ssid_edt, "field 'mSSIDEdt'", EditText.class);
    target.mPasswordEdt = Utils.findRequiredViewAsType(source, R.id.password_edt, "field 'mPasswordEdt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.eye_iv, "field 'mEyeIv' and method 'onEyeClicked'");
    target.mEyeIv = Utils.castView(view, R.id.eye_iv, "field 'mEyeIv'", ImageView.class);
    eyeIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEyeClicked();
      }
    });
    target.mWifiListLl = Utils.findRequiredViewAsType(source, R.id.wifi_list_ll, "field 'mWifiListLl'", LinearLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.wifi_list_rv, "field 'mRecyclerView'", JARecyclerView.class);
    target.mWifiNoticeTv = Utils.findRequiredViewAsType(source, R.id.wifi_notice_tv, "field 'mWifiNoticeTv'", TextView.class);
  }

  @Override
  public void unbind() {
    SelectWifiSetActivity target = this.target;
    // A second call throws IllegalStateException instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCommonTitleTv = null;
    target.mCommonTitleRightTv = null;
    target.mCommonTitleRightFl = null;
    target.mTitleTv = null;
    target.mSSIDEdt = null;
    target.mPasswordEdt = null;
    target.mEyeIv = null;
    target.mWifiListLl = null;
    target.mRecyclerView = null;
    target.mWifiNoticeTv = null;

    // Removing the listeners stops clicks after unbind from reaching the activity, whose fields
    // are now null.
    commonTitleRightFlView.setOnClickListener(null);
    commonTitleRightFlView = null;
    eyeIvView.setOnClickListener(null);
    eyeIvView = null;
  }
}
