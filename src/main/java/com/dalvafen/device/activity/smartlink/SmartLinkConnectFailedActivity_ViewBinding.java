/*
 * Binds SmartLinkConnectFailedActivity's title-bar views with ButterKnife. The right text view
 * becomes mTitleRightTv and triggers onRetry, the right frame is only stored, and the back frame
 * triggers onClickBack. Listeners are debounced, so fast repeated taps are not delivered twice.
 * unbind clears both fields and both listeners and may be called only once.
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

public class SmartLinkConnectFailedActivity_ViewBinding implements Unbinder {
  private SmartLinkConnectFailedActivity target;

  private View view7f0b00c0;

  private View view7f0b00ae;

  @UiThread
  public SmartLinkConnectFailedActivity_ViewBinding(SmartLinkConnectFailedActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SmartLinkConnectFailedActivity_ViewBinding(final SmartLinkConnectFailedActivity target,
      View source) {
    this.target = target;

    View view;
    // Found as a plain View first because it is both a field and the retry click target; a missing
    // or mistyped view throws IllegalStateException.
    view = Utils.findRequiredView(source, R.id.common_title_right_tv, "field 'mTitleRightTv' and method 'onRetry'");
    target.mTitleRightTv = Utils.castView(view, R.id.common_title_right_tv, "field 'mTitleRightTv'", TextView.class);
    view7f0b00c0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRetry();
      }
    });
    // The frame is stored without a listener, so retry comes only from the text view.
    target.mTitleRightFl = Utils.findRequiredViewAsType(source, R.id.common_title_right_fl, "field 'mTitleRightFl'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.common_title_back_fl, "method 'onClickBack'");
    view7f0b00ae = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SmartLinkConnectFailedActivity target = this.target;
    // Setting target to null first makes a second call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleRightTv = null;
    target.mTitleRightFl = null;

    view7f0b00c0.setOnClickListener(null);
    view7f0b00c0 = null;
    view7f0b00ae.setOnClickListener(null);
    view7f0b00ae = null;
  }
}
