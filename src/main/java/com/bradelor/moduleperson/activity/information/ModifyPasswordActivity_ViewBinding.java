/*
 * Stores ModifyPasswordActivity's three views in its fields and attaches debounced listeners that
 * call onClickOldPwdHideOrShow and onClickNext. view0 and view1 keep the two clickable views, so
 * unbind can detach their listeners after the target's fields are nulled. Missing or mistyped
 * views make the lookups throw with the field named.
 */
package com.bradelor.moduleperson.activity.information;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradelor.moduleperson.R;

/**
 * Binds ModifyPasswordActivity's old-password field, its eye toggle and the next button.
 */
public class ModifyPasswordActivity_ViewBinding implements Unbinder {
  private ModifyPasswordActivity target;

  /**
   * The eye toggle's view, kept so unbind can remove its listener.
   */
  private View view0;

  /**
   * The next button's view, kept for the same reason.
   */
  private View view1;

  public ModifyPasswordActivity_ViewBinding(ModifyPasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ModifyPasswordActivity_ViewBinding(final ModifyPasswordActivity target, View source) {
    this.target = target;

    View view;
    target.mOldPwdEt = Utils.findRequiredViewAsType(source, R.id.old_pwd_et, "field 'mOldPwdEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.old_pwd_show_or_hide_iv, "field 'mOldPwdIv' and method 'onClickOldPwdHideOrShow'");
    target.mOldPwdIv = Utils.castView(view, R.id.old_pwd_show_or_hide_iv, "field 'mOldPwdIv'", ImageView.class);
    view0 = view;
    // Rapid repeated taps are dropped, so one burst of taps flips the masking only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOldPwdHideOrShow(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.next_btn, "field 'mNextBtn' and method 'onClickNext'");
    target.mNextBtn = Utils.castView(view, R.id.next_btn, "field 'mNextBtn'", Button.class);
    view1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNext(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ModifyPasswordActivity target = this.target;
    // A second unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOldPwdEt = null;
    target.mOldPwdIv = null;
    target.mNextBtn = null;

    // Detaches the listeners, which capture the activity, before dropping the views.
    view0.setOnClickListener(null);
    view0 = null;
    view1.setOnClickListener(null);
    view1 = null;
  }
}
