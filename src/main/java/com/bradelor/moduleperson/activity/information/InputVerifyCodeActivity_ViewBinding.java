/*
 * Fills InputVerifyCodeActivity's title-bar, tip and code fields from the given root view and
 * attaches debounced listeners that call onClickObtainAgain and onClickConfirm. The two clickable
 * views are also kept in fields of their own, so unbind can detach their listeners after the
 * target's fields are nulled. Each lookup throws with the field's name when its id is absent or
 * has the wrong type.
 */
package com.bradelor.moduleperson.activity.information;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradelor.moduleperson.R;

/**
 * Binds InputVerifyCodeActivity's views; the re-acquire link and the confirm button get their
 * click handlers.
 */
public class InputVerifyCodeActivity_ViewBinding implements Unbinder {
  private InputVerifyCodeActivity target;

  /**
   * Kept apart from mReacquireTv so unbind can still reach the view after the target's field is
   * cleared.
   */
  private View viewReacquire;

  private View viewConfirm;

  public InputVerifyCodeActivity_ViewBinding(InputVerifyCodeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public InputVerifyCodeActivity_ViewBinding(final InputVerifyCodeActivity target, View source) {
    this.target = target;

    View view;
    target.mRightFl = Utils.findRequiredViewAsType(source, R.id.ll_back_bar, "field 'mRightFl'", FrameLayout.class);
    target.mRightTv = Utils.findRequiredViewAsType(source, R.id.btn_title_bar_right_des, "field 'mRightTv'", TextView.class);
    target.mTipTv = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'mTipTv'", TextView.class);
    target.mVerifyCodeTv = Utils.findRequiredViewAsType(source, R.id.tv_verify_code, "field 'mVerifyCodeTv'", TextView.class);
    target.mVerifyCodeEdt = Utils.findRequiredViewAsType(source, R.id.et_verify_code, "field 'mVerifyCodeEdt'", EditText.class);
    // Found once as a plain View, so the same object receives both the typed field and the click
    // listener.
    view = Utils.findRequiredView(source, R.id.tv_reacquire, "field 'mReacquireTv' and method 'onClickObtainAgain'");
    target.mReacquireTv = Utils.castView(view, R.id.tv_reacquire, "field 'mReacquireTv'", TextView.class);
    viewReacquire = view;
    // The debouncing listener drops extra taps that arrive in quick succession, so a double tap
    // does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickObtainAgain(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_comfirm, "field 'btn_comfirm' and method 'onClickConfirm'");
    target.btn_comfirm = Utils.castView(view, R.id.btn_comfirm, "field 'btn_comfirm'", Button.class);
    viewConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickConfirm(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InputVerifyCodeActivity target = this.target;
    // The first call clears target, so a second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRightFl = null;
    target.mRightTv = null;
    target.mTipTv = null;
    target.mVerifyCodeTv = null;
    target.mVerifyCodeEdt = null;
    target.mReacquireTv = null;
    target.btn_comfirm = null;

    // The anonymous listeners capture the activity, so removing them keeps the views from holding
    // it after unbind.
    viewReacquire.setOnClickListener(null);
    viewReacquire = null;
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
  }
}
