/*
 * Connects AddDeviceFailedActivity's fields to its layout's views and clears them again. The
 * constructor finds each required id under source and stores the view on the target. The retry
 * frame also gets a debounced listener that calls onRetryClicked. unbind nulls the fields,
 * detaches that listener and throws on a second call.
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

public class AddDeviceFailedActivity_ViewBinding implements Unbinder {
  private AddDeviceFailedActivity target;

  /**
   * Kept separately so that unbind can detach the retry listener after the field itself has been
   * cleared.
   */
  private View viewCommonTitleRightFl;

  public AddDeviceFailedActivity_ViewBinding(AddDeviceFailedActivity target) {
    // Ids are searched from the window's decor view, so whichever of the two failure layouts was
    // set must contain every id looked up below.
    this(target, target.getWindow().getDecorView());
  }

  public AddDeviceFailedActivity_ViewBinding(final AddDeviceFailedActivity target, View source) {
    this.target = target;

    View view;
    target.mCommonTitleTv = Utils.findRequiredViewAsType(source, R.id.common_title_tv, "field 'mCommonTitleTv'", TextView.class);
    target.mCommonTitleRightTv = Utils.findRequiredViewAsType(source, R.id.common_title_right_tv, "field 'mCommonTitleRightTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.common_title_right_fl, "field 'mCommonTitleRightFl' and method 'onRetryClicked'");
    target.mCommonTitleRightFl = Utils.castView(view, R.id.common_title_right_fl, "field 'mCommonTitleRightFl'", FrameLayout.class);
    viewCommonTitleRightFl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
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
    AddDeviceFailedActivity target = this.target;
    // target is nulled right after this check, so only the first unbind gets past it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCommonTitleTv = null;
    target.mCommonTitleRightTv = null;
    target.mCommonTitleRightFl = null;
    target.mErrorIv = null;
    target.mPromptTv = null;
    target.mErrorTv = null;
    target.mErrorCodeTv = null;

    viewCommonTitleRightFl.setOnClickListener(null);
    viewCommonTitleRightFl = null;
  }
}
