/*
 * Looks up the five shared views of a BaseBindActivity by id and stores them in its fields, then
 * clears them again in unbind. The one-argument constructor searches the whole window's decor
 * view. Utils.findRequiredViewAsType throws when a view is missing or has another type, and the
 * message names the field.
 */
package com.bradelor.moduleperson.activity.information;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bradelor.moduleperson.R;

/**
 * Binds the views every bind page shares. The subclass bindings extend this one and bind their own
 * fields and clicks on top.
 */
public class BaseBindActivity_ViewBinding implements Unbinder {
  private BaseBindActivity target;

  public BaseBindActivity_ViewBinding(BaseBindActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BaseBindActivity_ViewBinding(BaseBindActivity target, View source) {
    this.target = target;

    target.mTitleVerifyTv = Utils.findRequiredViewAsType(source, R.id.title_verify_tv, "field 'mTitleVerifyTv'", TextView.class);
    target.mVerifyTv = Utils.findRequiredViewAsType(source, R.id.verify_tv, "field 'mVerifyTv'", TextView.class);
    target.mConfirmBtn = Utils.findRequiredViewAsType(source, R.id.confirm_btn, "field 'mConfirmBtn'", Button.class);
    target.mVerifyEdt = Utils.findRequiredViewAsType(source, R.id.verify_edt, "field 'mVerifyEdt'", EditText.class);
    target.mAccountEdt = Utils.findRequiredViewAsType(source, R.id.account_edt, "field 'mAccountEdt'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseBindActivity target = this.target;
    // Clearing target on the first call makes a second unbind throw; @CallSuper requires
    // overriding bindings to chain to this method.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleVerifyTv = null;
    target.mVerifyTv = null;
    target.mConfirmBtn = null;
    target.mVerifyEdt = null;
    target.mAccountEdt = null;
  }
}
