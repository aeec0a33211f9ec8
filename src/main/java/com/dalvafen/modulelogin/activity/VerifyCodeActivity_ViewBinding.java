/*
 * Binds a VerifyCodeActivity to the views in its layout, storing each found view in an activity
 * field. Seven views also get click listeners that call activity handlers. Those seven are saved
 * here as well, which lets unbind detach the listeners after clearing the activity's fields; a
 * second unbind throws. The activity's content must be set before the one-argument constructor
 * runs, since lookups start from the decor view.
 */
package com.dalvafen.modulelogin.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvafen.modulelogin.R;

public class VerifyCodeActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as already released.
   */
  private VerifyCodeActivity target;

  /**
   * Views holding a listener set below, kept only so unbind can reset it; the last two, for
   * back_fl and now_login_ll, have no matching activity field.
   */
  private View view2131624851;

  private View view2131624856;

  private View view2131624860;

  private View view2131624866;

  private View view2131624868;

  private View view2131624827;

  private View view2131624863;

  public VerifyCodeActivity_ViewBinding(VerifyCodeActivity target) {
    // Searches from the window's decor view; each lookup below throws if the layout lacks the id.
    this(target, target.getWindow().getDecorView());
  }

  public VerifyCodeActivity_ViewBinding(final VerifyCodeActivity target, View source) {
    this.target = target;

    View view;
    // Every lookup is required: a missing id or wrong view class throws IllegalStateException
    // naming the field from its description string, and fields after the failing one stay unset.
    target.passwordTipsTv = Utils.findRequiredViewAsType(source, R.id.password_tips_tv, "field 'passwordTipsTv'", TextView.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mTitleTv'", TextView.class);
    target.mContentTv = Utils.findRequiredViewAsType(source, R.id.content_tv, "field 'mContentTv'", TextView.class);
    target.mVerifyCodeEdt = Utils.findRequiredViewAsType(source, R.id.verify_code_edt, "field 'mVerifyCodeEdt'", EditText.class);
    target.mPwdEdt = Utils.findRequiredViewAsType(source, R.id.password_edt, "field 'mPwdEdt'", EditText.class);
    target.mEnsurePwdEdt = Utils.findRequiredViewAsType(source, R.id.ensure_password_edt, "field 'mEnsurePwdEdt'", EditText.class);
    target.mVerifyCodeIv = Utils.findRequiredViewAsType(source, R.id.verify_code_iv, "field 'mVerifyCodeIv'", ImageView.class);
    target.mTipsLl = Utils.findRequiredViewAsType(source, R.id.tips_ll, "field 'mTipsLl'", LinearLayout.class);
    target.mTipsTv = Utils.findRequiredViewAsType(source, R.id.tips_tv, "field 'mTipsTv'", TextView.class);
    target.mPwdIv = Utils.findRequiredViewAsType(source, R.id.password_iv, "field 'mPwdIv'", ImageView.class);
    target.mEnsurePwdIv = Utils.findRequiredViewAsType(source, R.id.ensure_password_iv, "field 'mEnsurePwdIv'", ImageView.class);
    target.mPwdTipsLl = Utils.findRequiredViewAsType(source, R.id.pwd_tips_ll, "field 'mPwdTipsLl'", LinearLayout.class);
    target.mPwdTipsTv = Utils.findRequiredViewAsType(source, R.id.pwd_tips_tv, "field 'mPwdTipsTv'", TextView.class);
    // Found untyped first so one reference serves the typed field, the saved listener field and
    // setOnClickListener.
    view = Utils.findRequiredView(source, R.id.confirm_btn, "field 'mConfirmBtn' and method 'onClickConfirm'");
    target.mConfirmBtn = Utils.castView(view, R.id.confirm_btn, "field 'mConfirmBtn'", Button.class);
    view2131624851 = view;
    // The debouncing listener drops a repeat click that comes before the main thread re-enables
    // clicks, so a quick double tap on confirm calls onClickConfirm once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickConfirm(v);
      }
    });
    target.mReGetVerifyCodeTv = Utils.findRequiredViewAsType(source, R.id.verify_code_tv, "field 'mReGetVerifyCodeTv'", TextView.class);
    // findRequiredView does no class check, so any view type at verify_code_line and
    // now_login_view is accepted.
    target.mReGetVerifyCodeLine = Utils.findRequiredView(source, R.id.verify_code_line, "field 'mReGetVerifyCodeLine'");
    target.mSetPwdTipTv = Utils.findRequiredViewAsType(source, R.id.set_pwd_tip_tv, "field 'mSetPwdTipTv'", TextView.class);
    target.mNowLoginTv = Utils.findRequiredViewAsType(source, R.id.now_login_tv, "field 'mNowLoginTv'", TextView.class);
    target.mNowLoginView = Utils.findRequiredView(source, R.id.now_login_view, "field 'mNowLoginView'");
    // The icon itself carries the click here, and the handler gets no view argument; the same
    // holds for the ensure-password eye below.
    view = Utils.findRequiredView(source, R.id.password_eye_iv, "field 'mPasswordEyeIv' and method 'onClickPasswordEye'");
    target.mPasswordEyeIv = Utils.castView(view, R.id.password_eye_iv, "field 'mPasswordEyeIv'", ImageView.class);
    view2131624856 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickPasswordEye();
      }
    });
    view = Utils.findRequiredView(source, R.id.ensure_password_eye_iv, "field 'mEnsurePasswordEyeIv' and method 'onClickEnsurePasswordEye'");
    target.mEnsurePasswordEyeIv = Utils.castView(view, R.id.ensure_password_eye_iv, "field 'mEnsurePasswordEyeIv'", ImageView.class);
    view2131624860 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickEnsurePasswordEye();
      }
    });
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.content_nsv, "field 'mScrollView'", NestedScrollView.class);
    // Both verify_code_ll and odm_verify_code_tv lead to onClickVerifyCodeAgain, with the clicked
    // view passed in.
    view = Utils.findRequiredView(source, R.id.verify_code_ll, "field 'mVerifyCodeLl' and method 'onClickVerifyCodeAgain'");
    target.mVerifyCodeLl = Utils.castView(view, R.id.verify_code_ll, "field 'mVerifyCodeLl'", LinearLayout.class);
    view2131624866 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickVerifyCodeAgain(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.odm_verify_code_tv, "field 'mOdmVerifyCodeTv' and method 'onClickVerifyCodeAgain'");
    target.mOdmVerifyCodeTv = Utils.castView(view, R.id.odm_verify_code_tv, "field 'mOdmVerifyCodeTv'", TextView.class);
    view2131624868 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickVerifyCodeAgain(v);
      }
    });
    target.mLogoIv = Utils.findRequiredViewAsType(source, R.id.logo_iv, "field 'mLogoIv'", ImageView.class);
    // back_fl and now_login_ll are bound only for their clicks; the activity gets no field for
    // them, so the saved references here are the only ones this object keeps.
    view = Utils.findRequiredView(source, R.id.back_fl, "method 'onClickBack'");
    view2131624827 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBack(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.now_login_ll, "method 'onClickGoLogin'");
    view2131624863 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickGoLogin(v);
      }
    });
  }

  /**
   * Undoes the constructor in two passes: first all activity fields, then the seven listeners.
   */
  @Override
  public void unbind() {
    VerifyCodeActivity target = this.target;
    // Reading target into a local and nulling the field before any other work makes a second call
    // fail fast with IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.passwordTipsTv = null;
    target.mTitleTv = null;
    target.mContentTv = null;
    target.mVerifyCodeEdt = null;
    target.mPwdEdt = null;
    target.mEnsurePwdEdt = null;
    target.mVerifyCodeIv = null;
    target.mTipsLl = null;
    target.mTipsTv = null;
    target.mPwdIv = null;
    target.mEnsurePwdIv = null;
    target.mPwdTipsLl = null;
    target.mPwdTipsTv = null;
    target.mConfirmBtn = null;
    target.mReGetVerifyCodeTv = null;
    target.mReGetVerifyCodeLine = null;
    target.mSetPwdTipTv = null;
    target.mNowLoginTv = null;
    target.mNowLoginView = null;
    target.mPasswordEyeIv = null;
    target.mEnsurePasswordEyeIv = null;
    target.mScrollView = null;
    target.mVerifyCodeLl = null;
    target.mOdmVerifyCodeTv = null;
    target.mLogoIv = null;

    // Removing each listener drops its captured reference to the activity; these fields are
    // non-null because a constructor that returns has set all seven.
    view2131624851.setOnClickListener(null);
    view2131624851 = null;
    view2131624856.setOnClickListener(null);
    view2131624856 = null;
    view2131624860.setOnClickListener(null);
    view2131624860 = null;
    view2131624866.setOnClickListener(null);
    view2131624866 = null;
    view2131624868.setOnClickListener(null);
    view2131624868 = null;
    view2131624827.setOnClickListener(null);
    view2131624827 = null;
    view2131624863.setOnClickListener(null);
    view2131624863 = null;
  }
}
