/*
 * Wires SmartLinkActivity to its layout through ButterKnife. The constructor looks up the progress
 * bar, two text views and the title-bar views inside a root view, and stores them in the
 * activity's fields. It also attaches debounced click listeners that forward taps to onClickAdd,
 * onClickBack and justOneTime, so a quick second tap is not delivered. The three clickable views
 * are kept in fields so unbind can detach their listeners later. The binding must be created after
 * the activity's content view is set, because every lookup is required, and unbind may run only
 * once.
 */
package com.dalvafen.device.activity.smartlink;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvafen.device.R;
import com.dalvafen.device.widget.CircleProgressBar;

public class SmartLinkActivity_ViewBinding implements Unbinder {
  private SmartLinkActivity target;

  private View view7f0b00be;

  private View view7f0b00ae;

  private View view7f0b01da;

  @UiThread
  public SmartLinkActivity_ViewBinding(SmartLinkActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity's layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SmartLinkActivity_ViewBinding(final SmartLinkActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException naming the field when the id is absent or
    // the view has another class; the quoted text is used only for that message.
    target.mSmartLinkPb = Utils.findRequiredViewAsType(source, R.id.progress_cp, "field 'mSmartLinkPb'", CircleProgressBar.class);
    target.mConnectTipTv = Utils.findRequiredViewAsType(source, R.id.distribution_networking_tv, "field 'mConnectTipTv'", TextView.class);
    target.mConnectTimeTv = Utils.findRequiredViewAsType(source, R.id.distribution_networking_time_tv, "field 'mConnectTimeTv'", TextView.class);
    // The right title frame is both a bound field and a click target, so it is found once as a
    // plain View and then cast.
    view = Utils.findRequiredView(source, R.id.common_title_right_fl, "field 'mRightFl' and method 'onClickAdd'");
    target.mRightFl = Utils.castView(view, R.id.common_title_right_fl, "field 'mRightFl'", FrameLayout.class);
    view7f0b00be = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAdd();
      }
    });
    target.mRightTv = Utils.findRequiredViewAsType(source, R.id.common_title_right_tv, "field 'mRightTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.common_title_back_fl, "method 'onClickBack'");
    view7f0b00ae = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.just_one_time_btn, "method 'justOneTime'");
    view7f0b01da = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.justOneTime();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SmartLinkActivity target = this.target;
    // A second unbind call fails here because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSmartLinkPb = null;
    target.mConnectTipTv = null;
    target.mConnectTimeTv = null;
    target.mRightFl = null;
    target.mRightTv = null;

    // Removing the listeners drops the anonymous classes' references to the activity, which could
    // otherwise keep the activity reachable through the views.
    view7f0b00be.setOnClickListener(null);
    view7f0b00be = null;
    view7f0b00ae.setOnClickListener(null);
    view7f0b00ae = null;
    view7f0b01da.setOnClickListener(null);
    view7f0b01da = null;
  }
}
