/*
 * Binds AddWireDeviceFailedActivity's title, error and prompt views from a root view and routes
 * clicks on the title's right frame to onRetryClicked. unbind clears every field and that
 * listener, and it can run only once.
 */
package com.dalvafen.device.activity.common;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvafen.device.R;

public class AddWireDeviceFailedActivity_ViewBinding implements Unbinder {
  private AddWireDeviceFailedActivity target;

  private View retryView;

  public AddWireDeviceFailedActivity_ViewBinding(AddWireDeviceFailedActivity target) {
    // With only an activity given, views are looked up from its window's decor view, so the
    // content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public AddWireDeviceFailedActivity_ViewBinding(final AddWireDeviceFailedActivity target, View source) {
    this.target = target;

    target.mCommonTitleTv = Utils.findRequiredViewAsType(source, R.id.common_title_tv, "field 'mCommonTitleTv'", TextView.class);
    target.mCommonTitleRightTv = Utils.findRequiredViewAsType(source, R.id.common_title_right_tv, "field 'mCommonTitleRightTv'", TextView.class);
    View view;
    // The right frame is both a field and the retry trigger, so its view is kept in order to
    // remove the listener later.
    view = Utils.findRequiredView(source, R.id.common_title_right_fl, "field 'mCommonTitleRightFl' and method 'onRetryClicked'");
    target.mCommonTitleRightFl = Utils.castView(view, R.id.common_title_right_fl, "field 'mCommonTitleRightFl'", FrameLayout.class);
    retryView = view;
    // The debouncing listener drops rapid repeat taps, so a quick double tap does not call
    // setResult and finish twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRetryClicked();
      }
    });
    target.mErrorIv = Utils.findRequiredViewAsType(source, R.id.error_iv, "field 'mErrorIv'", ImageView.class);
    target.mPromptTv = Utils.findRequiredViewAsType(source, R.id.prompt_tv, "field 'mPromptTv'", TextView.class);
    target.mErrorTv = Utils.findRequiredViewAsType(source, R.id.error_tv, "field 'mErrorTv'", TextView.class);
    target.mErrorCodeTv = Utils.findRequiredViewAsType(source, R.id.error_code_tv, "field 'mErrorCodeTv'", TextView.class);
  }

  @Override
  public void unbind() {
    AddWireDeviceFailedActivity target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCommonTitleTv = null;
    target.mCommonTitleRightTv = null;
    target.mCommonTitleRightFl = null;
    target.mErrorIv = null;
    target.mPromptTv = null;
    target.mErrorTv = null;
    target.mErrorCodeTv = null;

    // Removing the listener drops the view's reference back to the activity after unbinding.
    retryView.setOnClickListener(null);
    retryView = null;
  }
}
