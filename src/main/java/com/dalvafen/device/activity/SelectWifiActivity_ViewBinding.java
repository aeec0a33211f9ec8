/*
 * Binds SelectWifiActivity's fields to its layout views with Butter Knife utilities and wires two
 * clicks: the title's right frame calls onNextClicked, and the eye icon calls onEyeClicked. The
 * constructor needs the layout to be set already. unbind clears the fields and both listeners and
 * may run only once; a second call throws.
 */
package com.dalvafen.device.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvafen.device.R;
import com.bravora.commonutils.weight.JARecyclerView;

public class SelectWifiActivity_ViewBinding implements Unbinder {
  private SelectWifiActivity target;

  private View commonTitleRightFlClickView;

  private View eyeIvClickView;

  @UiThread
  public SelectWifiActivity_ViewBinding(SelectWifiActivity target) {
    // With no explicit root, views are looked up from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectWifiActivity_ViewBinding(final SelectWifiActivity target, View source) {
    this.target = target;

    target.mCommonTitleTv = Utils.findRequiredViewAsType(source, R.id.common_title_tv, "field 'mCommonTitleTv'", TextView.class);
    target.mCommonTitleRightTv = Utils.findRequiredViewAsType(source, R.id.common_title_right_tv, "field 'mCommonTitleRightTv'", TextView.class);
    View view;
    // Throws IllegalStateException naming the field and the method if the id is absent, so a
    // layout change fails at bind time rather than later.
    view = Utils.findRequiredView(source, R.id.common_title_right_fl, "field 'mCommonTitleRightFl' and method 'onNextClicked'");
    target.mCommonTitleRightFl = Utils.castView(view, R.id.common_title_right_fl, "field 'mCommonTitleRightFl'", FrameLayout.class);
    // Kept only so unbind can remove the listener.
    commonTitleRightFlClickView = view;
    // Repeat taps that arrive before the first one has been handled are ignored, which keeps Next
    // from firing twice in a burst.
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
    eyeIvClickView = view;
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
  @CallSuper
  public void unbind() {
    SelectWifiActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before nulling the fields makes a repeated unbind fail at the check above.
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

    // Detaching the listeners drops the inner classes that hold a reference to the activity.
    commonTitleRightFlClickView.setOnClickListener(null);
    commonTitleRightFlClickView = null;
    eyeIvClickView.setOnClickListener(null);
    eyeIvClickView = null;
  }
}
