/*
 * Connects a RegisterActivity to its layout: the constructor looks up each required view under the
 * source root, stores it in the activity's fields, and attaches debounced click listeners that
 * forward to the activity's onClick methods. Five clickable views are also kept in this object's
 * own fields so unbind can detach their listeners later. unbind may run only once after
 * construction; it clears the activity's view fields and the listener references, and a second
 * call throws IllegalStateException.
 */
package com.dalvafen.modulelogin.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvafen.modulelogin.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled. unbind sets it to null, and that null is how a repeated
   * unbind is detected.
   */
  private RegisterActivity target;

  /**
   * These view fields are held only so unbind can remove the listeners installed on them; each is
   * assigned in the constructor just before its listener is set.
   */
  private View view2131428274;

  private View view2131428216;

  private View view2131428102;

  private View view2131428242;

  private View view2131427529;

  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // Uses the window's decor view as the root, so every lookup searches the whole view tree of
    // the activity. The content view must already be set, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mTitleTv'", TextView.class);
    // A view that is both a field and a click target is looked up once as a plain View and then
    // cast to the field type, so the field and the listener share one instance. The description
    // string names both the field and the method for the error raised if lookup or cast fails.
    view = Utils.findRequiredView(source, R.id.confirm_btn, "field 'mRegisterBtn' and method 'onClickRegister'");
    target.mRegisterBtn = Utils.castView(view, R.id.confirm_btn, "field 'mRegisterBtn'", Button.class);
    view2131428274 = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has re-enabled it, so
    // a burst of taps reaches onClickRegister once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRegister(p0);
      }
    });
    target.mUserNameEdt = Utils.findRequiredViewAsType(source, R.id.user_name_edt, "field 'mUserNameEdt'", EditText.class);
    target.mCheckTipIv = Utils.findRequiredViewAsType(source, R.id.check_tip_iv, "field 'mCheckTipIv'", ImageView.class);
    target.mTipsLl = Utils.findRequiredViewAsType(source, R.id.tips_ll, "field 'mTipsLl'", LinearLayout.class);
    target.mTipsTv = Utils.findRequiredViewAsType(source, R.id.tips_tv, "field 'mTipsTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.now_login_ll, "field 'mLoginNowLl' and method 'onClickGoLogin'");
    target.mLoginNowLl = Utils.castView(view, R.id.now_login_ll, "field 'mLoginNowLl'", LinearLayout.class);
    view2131428216 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickGoLogin(p0);
      }
    });
    target.mUserProtocolLl = Utils.findRequiredViewAsType(source, R.id.user_protocol_ll, "field 'mUserProtocolLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.delete_user_fl, "field 'mDeleteFl' and method 'onClickDelete'");
    target.mDeleteFl = Utils.castView(view, R.id.delete_user_fl, "field 'mDeleteFl'", FrameLayout.class);
    view2131428102 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDelete(p0);
      }
    });
    target.mUserProtocolTv = Utils.findRequiredViewAsType(source, R.id.user_protocol_tv, "field 'mUserProtocolTv'", TextView.class);
    target.mUserProtocolIv = Utils.findRequiredViewAsType(source, R.id.user_protocol_iv, "field 'mUserProtocolIv'", ImageView.class);
    target.mNewLoginTv = Utils.findRequiredViewAsType(source, R.id.new_login_tv, "field 'mNewLoginTv'", TextView.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", WebView.class);
    target.mRegisterContentLl = Utils.findRequiredViewAsType(source, R.id.register_content_ll, "field 'mRegisterContentLl'", LinearLayout.class);
    target.mRegisterBottomLl = Utils.findRequiredViewAsType(source, R.id.register_bottom_ll, "field 'mRegisterBottomLl'", LinearLayout.class);
    target.mLogoIv = Utils.findRequiredViewAsType(source, R.id.logo_iv, "field 'mLogoIv'", ImageView.class);
    // user_protocol_fl and back_fl are click targets only, with no field in the activity, so no
    // cast is done and only the View is kept for unbind.
    view = Utils.findRequiredView(source, R.id.user_protocol_fl, "method 'onClickUserPro'");
    view2131428242 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickUserPro(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.back_fl, "method 'onClickBack'");
    view2131427529 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copying to a local and clearing this.target first means any later call hits the exception
    // instead of touching an already cleared activity.
    RegisterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTv = null;
    target.mRegisterBtn = null;
    target.mUserNameEdt = null;
    target.mCheckTipIv = null;
    target.mTipsLl = null;
    target.mTipsTv = null;
    target.mLoginNowLl = null;
    target.mUserProtocolLl = null;
    target.mDeleteFl = null;
    target.mUserProtocolTv = null;
    target.mUserProtocolIv = null;
    target.mNewLoginTv = null;
    target.mWebView = null;
    target.mRegisterContentLl = null;
    target.mRegisterBottomLl = null;
    target.mLogoIv = null;

    // Each stored view drops its listener, whose anonymous class holds the activity, and then the
    // view reference itself is released.
    view2131428274.setOnClickListener(null);
    view2131428274 = null;
    view2131428216.setOnClickListener(null);
    view2131428216 = null;
    view2131428102.setOnClickListener(null);
    view2131428102 = null;
    view2131428242.setOnClickListener(null);
    view2131428242 = null;
    view2131427529.setOnClickListener(null);
    view2131427529 = null;
  }
}
