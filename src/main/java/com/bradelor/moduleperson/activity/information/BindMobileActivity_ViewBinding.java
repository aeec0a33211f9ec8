/*
 * Connects BindMobileActivity to its layout, the same way as the email screen's binder. It finds
 * the prompt, label, number and code views by id under the source view and assigns them to the
 * activity's fields. It routes clicks on the verify and confirm views to onVerifyClicked and
 * onConfirmClicked through DebouncingOnClickListener. The superclass binds the base-screen views
 * first, and unbind clears this level and then delegates to it. A second unbind throws.
 */
package com.bradelor.moduleperson.activity.information;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradelor.moduleperson.R;

public class BindMobileActivity_ViewBinding extends BaseBindActivity_ViewBinding {
  private BindMobileActivity target;

  private View viewVerifyTv;

  private View viewConfirmBtn;

  public BindMobileActivity_ViewBinding(BindMobileActivity target) {
    // With only the activity given, the window's decor view is used as the search root.
    this(target, target.getWindow().getDecorView());
  }

  public BindMobileActivity_ViewBinding(final BindMobileActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mPromptTv = Utils.findRequiredViewAsType(source, R.id.prompt_tv, "field 'mPromptTv'", TextView.class);
    target.mAccountTv = Utils.findRequiredViewAsType(source, R.id.account_tv, "field 'mAccountTv'", TextView.class);
    target.mAccountEdt = Utils.findRequiredViewAsType(source, R.id.account_edt, "field 'mAccountEdt'", EditText.class);
    target.mVerifyEdt = Utils.findRequiredViewAsType(source, R.id.verify_edt, "field 'mVerifyEdt'", EditText.class);
    viewVerifyTv = Utils.findRequiredView(source, R.id.verify_tv, "method 'onVerifyClicked'");
    viewVerifyTv.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onVerifyClicked(v);
      }
    });
    viewConfirmBtn = Utils.findRequiredView(source, R.id.confirm_btn, "method 'onConfirmClicked'");
    viewConfirmBtn.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onConfirmClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    BindMobileActivity target = this.target;
    // The first unbind nulls target, so a repeated call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPromptTv = null;
    target.mAccountTv = null;
    target.mAccountEdt = null;
    target.mVerifyEdt = null;

    // Listeners are detached before the view references are dropped, so later clicks no longer
    // reach the activity.
    viewVerifyTv.setOnClickListener(null);
    viewVerifyTv = null;
    viewConfirmBtn.setOnClickListener(null);
    viewConfirmBtn = null;

    super.unbind();
  }
}
