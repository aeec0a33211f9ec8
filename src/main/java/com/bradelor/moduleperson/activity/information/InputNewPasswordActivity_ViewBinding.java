/*
 * Connects an InputNewPasswordActivity to its layout. The constructor finds the two password
 * fields, their two show/hide icons and the cancel and confirm controls under the root view, and
 * fills the activity's four view fields. Taps go to onClickNewPwdHideOrShow,
 * onClickAgainPwdHideOrShow, onClickCancel and onClickConfirm through debouncing listeners. Each
 * clickable view is kept in its own field so unbind can detach its listener. unbind nulls the
 * activity fields, clears all four listeners and forgets the views.
 */
package com.bradelor.moduleperson.activity.information;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradelor.moduleperson.R;

public class InputNewPasswordActivity_ViewBinding implements Unbinder {
  private InputNewPasswordActivity target;

  private View view2131428044;

  private View view2131428045;

  private View view2131427859;

  private View view2131428029;

  public InputNewPasswordActivity_ViewBinding(InputNewPasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public InputNewPasswordActivity_ViewBinding(final InputNewPasswordActivity target,
      View source) {
    this.target = target;

    View view;
    target.mNewPwdEt = Utils.findRequiredViewAsType(source, R.id.new_pwd_et, "field 'mNewPwdEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.new_pwd_show_or_hide_iv, "field 'mNewPwdIv' and method 'onClickNewPwdHideOrShow'");
    target.mNewPwdIv = Utils.castView(view, R.id.new_pwd_show_or_hide_iv, "field 'mNewPwdIv'", ImageView.class);
    view2131428045 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam converts the clicked view to ImageView because this handler takes an ImageView
        // parameter, not a plain View.
        target.onClickNewPwdHideOrShow(Utils.castParam(p0, "doClick", 0, "onClickNewPwdHideOrShow", 0, ImageView.class));
      }
    });
    target.mAgainPwdEt = Utils.findRequiredViewAsType(source, R.id.again_pwd_et, "field 'mAgainPwdEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.again_pwd_show_or_hide_iv, "field 'mAgainPwdIv' and method 'onClickAgainPwdHideOrShow'");
    target.mAgainPwdIv = Utils.castView(view, R.id.again_pwd_show_or_hide_iv, "field 'mAgainPwdIv'", ImageView.class);
    view2131428044 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAgainPwdHideOrShow(Utils.castParam(p0, "doClick", 0, "onClickAgainPwdHideOrShow", 0, ImageView.class));
      }
    });
    // The cancel and confirm controls have no field in the activity, so only their listeners are
    // attached and the views kept for unbind.
    view = Utils.findRequiredView(source, R.id.cancel_set_pwd, "method 'onClickCancel'");
    view2131427859 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCancel(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm_set_pwd, "method 'onClickConfirm'");
    view2131428029 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickConfirm(p0);
      }
    });
  }

  @Override
  public void unbind() {
    InputNewPasswordActivity target = this.target;
    // Clearing target first marks the binding as released, so a repeat call throws instead of
    // touching fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNewPwdEt = null;
    target.mNewPwdIv = null;
    target.mAgainPwdEt = null;
    target.mAgainPwdIv = null;

    view2131428045.setOnClickListener(null);
    view2131428045 = null;
    view2131428044.setOnClickListener(null);
    view2131428044 = null;
    view2131427859.setOnClickListener(null);
    view2131427859 = null;
    view2131428029.setOnClickListener(null);
    view2131428029 = null;
  }
}
