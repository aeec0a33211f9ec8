/*
 * Connects a SetDevicePwdDialog to its layout through ButterKnife. The constructor fills the
 * dialog's view fields by id. It also routes cancel and commit clicks, through debouncing
 * listeners, to OnClickCancel and OnClickConfirm. unbind, callable once, clears the fields and
 * removes both click listeners.
 */
package com.dalvafen.device.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvafen.device.R;

public class SetDevicePwdDialog_ViewBinding implements Unbinder {
  private SetDevicePwdDialog target;

  /**
   * Cancel button, kept so unbind can detach its click listener.
   */
  private View view2621;

  /**
   * Commit button, kept so unbind can detach its click listener.
   */
  private View view1bb0;

  public SetDevicePwdDialog_ViewBinding(SetDevicePwdDialog target) {
    // Views are searched from the window's decor view, so setContentView must already have
    // inflated them.
    this(target, target.getWindow().getDecorView());
  }

  public SetDevicePwdDialog_ViewBinding(final SetDevicePwdDialog target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws, naming the field, when the id is absent or the view has another
    // type.
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.device_dialog_title_tv, "field 'mTitleTv'", TextView.class);
    target.mSubTitleTv = Utils.findRequiredViewAsType(source, R.id.device_dialog_subtitle_tv, "field 'mSubTitleTv'", TextView.class);
    target.mPwdEt = Utils.findRequiredViewAsType(source, R.id.device_dialog_pwd_et, "field 'mPwdEt'", EditText.class);
    target.mConfirmPwdEt = Utils.findRequiredViewAsType(source, R.id.device_dialog_confirm_pwd_et, "field 'mConfirmPwdEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.device_dialog_cancel_btn, "field 'mCancelBtn' and method 'OnClickCancel'");
    target.mCancelBtn = Utils.castView(view, R.id.device_dialog_cancel_btn, "field 'mCancelBtn'", Button.class);
    view2621 = view;
    // Debounced: further clicks are ignored until the main thread has moved past the current one;
    // the commit listener below behaves the same.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickCancel(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.device_dialog_commit_btn, "field 'mCommitBtn' and method 'OnClickConfirm'");
    target.mCommitBtn = Utils.castView(view, R.id.device_dialog_commit_btn, "field 'mCommitBtn'", Button.class);
    view1bb0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickConfirm(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SetDevicePwdDialog target = this.target;
    // A second call throws because target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTv = null;
    target.mSubTitleTv = null;
    target.mPwdEt = null;
    target.mConfirmPwdEt = null;
    target.mCancelBtn = null;
    target.mCommitBtn = null;

    view2621.setOnClickListener(null);
    view2621 = null;
    view1bb0.setOnClickListener(null);
    view1bb0 = null;
  }
}
