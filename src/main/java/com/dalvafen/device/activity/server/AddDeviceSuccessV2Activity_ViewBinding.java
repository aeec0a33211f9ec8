/*
 * Connects an AddDeviceSuccessV2Activity to its layout. The constructor looks up six views by id,
 * stores them in the activity's fields, and gives the success button a debounced click listener
 * that forwards to onSuccessClicked. unbind reverses this by nulling those fields and removing the
 * listener, and it can run only once per binding.
 */
package com.dalvafen.device.activity.server;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvafen.device.R;

public class AddDeviceSuccessV2Activity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a null value marks the binding as already cleared.
   */
  private AddDeviceSuccessV2Activity target;

  /**
   * Kept so unbind can still remove the click listener after the activity's mSuccessBtn field has
   * been nulled.
   */
  private View successBtnView;

  public AddDeviceSuccessV2Activity_ViewBinding(AddDeviceSuccessV2Activity target) {
    // Uses the window's decor view as the root, so the lookups search the whole window.
    this(target, target.getWindow().getDecorView());
  }

  public AddDeviceSuccessV2Activity_ViewBinding(final AddDeviceSuccessV2Activity target,
      View source) {
    this.target = target;

    View view;
    target.mCommonTitleTv = Utils.findRequiredViewAsType(source, R.id.common_title_tv, "field 'mCommonTitleTv'", TextView.class);
    target.mBackFl = Utils.findRequiredViewAsType(source, R.id.common_title_back_fl, "field 'mBackFl'", FrameLayout.class);
    target.mPromptTitleTv = Utils.findRequiredViewAsType(source, R.id.prompt_title_tv, "field 'mPromptTitleTv'", TextView.class);
    target.mPromptMsgTv = Utils.findRequiredViewAsType(source, R.id.prompt_msg_tv, "field 'mPromptMsgTv'", TextView.class);
    target.mSuccessIv = Utils.findRequiredViewAsType(source, R.id.success_iv, "field 'mSuccessIv'", ImageView.class);
    // The untyped lookup is used because this same view also receives the click listener below;
    // castView then checks that it is a Button.
    view = Utils.findRequiredView(source, R.id.success_btn, "field 'mSuccessBtn' and method 'onSuccessClicked'");
    target.mSuccessBtn = Utils.castView(view, R.id.success_btn, "field 'mSuccessBtn'", Button.class);
    successBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSuccessClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AddDeviceSuccessV2Activity target = this.target;
    // A second call fails at once instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCommonTitleTv = null;
    target.mBackFl = null;
    target.mPromptTitleTv = null;
    target.mPromptMsgTv = null;
    target.mSuccessIv = null;
    target.mSuccessBtn = null;

    successBtnView.setOnClickListener(null);
    successBtnView = null;
  }
}
