/*
 * Connects a UserLoginActivity to the views of its layout. The constructor looks up each view by
 * id under a root view and stores it in a field of the activity. Ten of those views also get a
 * click listener that forwards to an activity method, and they are kept in this object's own
 * fields so that unbind can detach those listeners later. The layout must be in place before
 * construction; unbind undoes both kinds of link, and calling it a second time fails.
 */
package com.dalvafen.modulelogin.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvafen.modulelogin.R;
import com.bravora.commonutils.weight.JARecyclerView;

public class UserLoginActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled and whose handlers are called; unbind sets this to null,
   * which is how a repeated unbind is detected.
   */
  private UserLoginActivity target;

  /**
   * Each of these view fields holds one of the ten views given a click listener below, so that
   * unbind can remove that listener; they are set in the constructor and nulled in unbind.
   */
  private View view2131624798;

  private View view2131624799;

  private View view2131624806;

  private View view2131624807;

  private View view2131624809;

  private View view2131624815;

  private View view2131624816;

  private View view2131624818;

  private View view2131624819;

  private View view2131624822;

  /**
   * Uses the window's decor view as the search root, so the activity's content must already be
   * set; otherwise the required lookups below find nothing and throw.
   */
  public UserLoginActivity_ViewBinding(UserLoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Lookups run in a fixed order and each one is required: Butter Knife's Utils throws
   * IllegalStateException when an id is absent or the view has the wrong class, naming the field
   * or method from the quoted description, so a failure leaves every later field unset.
   */
  public UserLoginActivity_ViewBinding(final UserLoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType both finds the view and checks it against the given class, so
    // login_rl must be a RelativeLayout.
    target.mLoginRl = Utils.findRequiredViewAsType(source, R.id.login_rl, "field 'mLoginRl'", RelativeLayout.class);
    target.mRegisterTv = Utils.findRequiredViewAsType(source, R.id.user_register_tv, "field 'mRegisterTv'", TextView.class);
    target.mPwdTipsTv = Utils.findRequiredViewAsType(source, R.id.pwd_tips_tv, "field 'mPwdTipsTv'", TextView.class);
    target.mUserNameEdt = Utils.findRequiredViewAsType(source, R.id.user_name_edt, "field 'mUserNameEdt'", EditText.class);
    target.mUserPwdEdt = Utils.findRequiredViewAsType(source, R.id.user_pwd_edt, "field 'mUserPwdEdt'", EditText.class);
    // Views that carry a handler are found untyped first, so one reference can be cast into the
    // field, saved for unbind, and given its listener.
    view = Utils.findRequiredView(source, R.id.register_fl, "field 'mRegisterFl' and method 'onClickRegister'");
    target.mRegisterFl = Utils.castView(view, R.id.register_fl, "field 'mRegisterFl'", FrameLayout.class);
    view2131624798 = view;
    // The debouncing listener drops a second click that arrives before the main thread re-enables
    // clicks, so a quick double tap runs onClickRegister once; the anonymous class captures
    // target, which is why unbind must detach it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickRegister(v);
      }
    });
    // The click target here is the frame around the eye icon; the icon itself, password_eye_iv, is
    // bound below only as a field with no listener.
    view = Utils.findRequiredView(source, R.id.password_eye_fl, "field 'mPwdEyeFl' and method 'onClickPwdEyeIv'");
    target.mPwdEyeFl = Utils.castView(view, R.id.password_eye_fl, "field 'mPwdEyeFl'", FrameLayout.class);
    view2131624799 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickPwdEyeIv(v);
      }
    });
    target.mPwdEyeIv = Utils.findRequiredViewAsType(source, R.id.password_eye_iv, "field 'mPwdEyeIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.confirm_btn, "field 'mLoginBtn' and method 'onClickLogin'");
    target.mLoginBtn = Utils.castView(view, R.id.confirm_btn, "field 'mLoginBtn'", Button.class);
    view2131624806 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickLogin(v);
      }
    });
    // onRememberClicked here and onClickExperience below take no arguments, so the clicked view is
    // not passed on.
    view = Utils.findRequiredView(source, R.id.remember_password_ll, "field 'mRememberPasswordLl' and method 'onRememberClicked'");
    target.mRememberPasswordLl = Utils.castView(view, R.id.remember_password_ll, "field 'mRememberPasswordLl'", LinearLayout.class);
    view2131624807 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRememberClicked();
      }
    });
    target.mRememberPasswordIv = Utils.findRequiredViewAsType(source, R.id.remember_password_iv, "field 'mRememberPasswordIv'", ImageView.class);
    target.mRememberPasswordTv = Utils.findRequiredViewAsType(source, R.id.remember_password_tv, "field 'mRememberPasswordTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.try_one_down_tv, "field 'mExperienceTv' and method 'onClickExperience'");
    target.mExperienceTv = Utils.castView(view, R.id.try_one_down_tv, "field 'mExperienceTv'", TextView.class);
    view2131624809 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickExperience();
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_user_fl, "field 'mDeleteUserFl' and method 'onClickDeleteUserText'");
    target.mDeleteUserFl = Utils.castView(view, R.id.delete_user_fl, "field 'mDeleteUserFl'", FrameLayout.class);
    view2131624815 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickDeleteUserText(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.usual_user_fl, "field 'mUsualUserFl' and method 'onClickUsualUser'");
    target.mUsualUserFl = Utils.castView(view, R.id.usual_user_fl, "field 'mUsualUserFl'", FrameLayout.class);
    view2131624816 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickUsualUser(v);
      }
    });
    target.mUsualUserIv = Utils.findRequiredViewAsType(source, R.id.usual_user_iv, "field 'mUsualUserIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.delete_pwd_fl, "field 'mDeletePwdFl' and method 'onClickDeletePwdText'");
    target.mDeletePwdFl = Utils.castView(view, R.id.delete_pwd_fl, "field 'mDeletePwdFl'", FrameLayout.class);
    view2131624818 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickDeletePwdText(v);
      }
    });
    target.mLoginTitleTv = Utils.findRequiredViewAsType(source, R.id.user_login_title_tv, "field 'mLoginTitleTv'", TextView.class);
    target.mLoginLogoIv = Utils.findRequiredViewAsType(source, R.id.user_login_logo_iv, "field 'mLoginLogoIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.user_login_forget_pwd_tv, "field 'mLoginForgetPwdTv' and method 'onClickForgetPwd'");
    target.mLoginForgetPwdTv = Utils.castView(view, R.id.user_login_forget_pwd_tv, "field 'mLoginForgetPwdTv'", TextView.class);
    view2131624819 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickForgetPwd(v);
      }
    });
    // This is the second view wired to onClickRegister: a click on either register_fl or this text
    // runs the same handler, with the clicked view as its argument.
    view = Utils.findRequiredView(source, R.id.user_login_register_tv, "field 'mLoginRegisterTv' and method 'onClickRegister'");
    target.mLoginRegisterTv = Utils.castView(view, R.id.user_login_register_tv, "field 'mLoginRegisterTv'", TextView.class);
    view2131624822 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickRegister(v);
      }
    });
    // The remaining views, including the JARecyclerView, are fields only and get no listener here.
    target.mOtherTypeLoginTv = Utils.findRequiredViewAsType(source, R.id.user_login_type_other_login_tv, "field 'mOtherTypeLoginTv'", TextView.class);
    target.mOtherLoginLl = Utils.findRequiredViewAsType(source, R.id.other_login_ll, "field 'mOtherLoginLl'", LinearLayout.class);
    target.mThirdRecyclerView = Utils.findRequiredViewAsType(source, R.id.third_login_recycler_view, "field 'mThirdRecyclerView'", JARecyclerView.class);
    target.mTryOneDownLl = Utils.findRequiredViewAsType(source, R.id.try_one_down_ll, "field 'mTryOneDownLl'", LinearLayout.class);
    target.mOtherLoginLineLl = Utils.findRequiredViewAsType(source, R.id.other_login_line_ll, "field 'mOtherLoginLineLl'", LinearLayout.class);
    target.mLoginForgetLl = Utils.findRequiredViewAsType(source, R.id.login_forget_ll, "field 'mLoginForgetLl'", LinearLayout.class);
  }

  /**
   * Releases the activity's view references and detaches listeners, so that after teardown no
   * bound view keeps the activity reachable through its listener.
   */
  @Override
  public void unbind() {
    UserLoginActivity target = this.target;
    // A second call finds target already null and throws, so unbind runs at most once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is reset, including those that had listeners; reading any
    // of them after unbind gives null.
    target.mLoginRl = null;
    target.mRegisterTv = null;
    target.mPwdTipsTv = null;
    target.mUserNameEdt = null;
    target.mUserPwdEdt = null;
    target.mRegisterFl = null;
    target.mPwdEyeFl = null;
    target.mPwdEyeIv = null;
    target.mLoginBtn = null;
    target.mRememberPasswordLl = null;
    target.mRememberPasswordIv = null;
    target.mRememberPasswordTv = null;
    target.mExperienceTv = null;
    target.mDeleteUserFl = null;
    target.mUsualUserFl = null;
    target.mUsualUserIv = null;
    target.mDeletePwdFl = null;
    target.mLoginTitleTv = null;
    target.mLoginLogoIv = null;
    target.mLoginForgetPwdTv = null;
    target.mLoginRegisterTv = null;
    target.mOtherTypeLoginTv = null;
    target.mOtherLoginLl = null;
    target.mThirdRecyclerView = null;
    target.mTryOneDownLl = null;
    target.mOtherLoginLineLl = null;
    target.mLoginForgetLl = null;

    // Clearing each listener drops the anonymous class that captured the activity; these fields
    // are never null here, because a constructor that throws on a failed lookup never yields an
    // object to unbind.
    view2131624798.setOnClickListener(null);
    view2131624798 = null;
    view2131624799.setOnClickListener(null);
    view2131624799 = null;
    view2131624806.setOnClickListener(null);
    view2131624806 = null;
    view2131624807.setOnClickListener(null);
    view2131624807 = null;
    view2131624809.setOnClickListener(null);
    view2131624809 = null;
    view2131624815.setOnClickListener(null);
    view2131624815 = null;
    view2131624816.setOnClickListener(null);
    view2131624816 = null;
    view2131624818.setOnClickListener(null);
    view2131624818 = null;
    view2131624819.setOnClickListener(null);
    view2131624819 = null;
    view2131624822.setOnClickListener(null);
    view2131624822 = null;
  }
}
