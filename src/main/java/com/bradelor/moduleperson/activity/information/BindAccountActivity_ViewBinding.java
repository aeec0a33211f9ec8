/*
 * Connects BindAccountActivity to its layout. The constructor looks up the required views by id,
 * assigns the four view fields and attaches debounced click listeners that forward to the
 * activity's three click methods. unbind reverses this by nulling the fields and removing the
 * listeners. The one-argument constructor uses the window's decor view as the lookup root, so the
 * content view must already be set.
 */
package com.bradelor.moduleperson.activity.information;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradelor.moduleperson.R;

public class BindAccountActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as already released.
   */
  private BindAccountActivity target;

  /**
   * These view references are kept only so that unbind can remove their listeners.
   */
  private View bindWeChatView;

  private View bindEmailView;

  private View bindPhoneView;

  public BindAccountActivity_ViewBinding(BindAccountActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BindAccountActivity_ViewBinding(final BindAccountActivity target, View source) {
    this.target = target;

    // The findRequired helpers fail when the id is missing from the layout; the quoted text names
    // the field in that error.
    target.mEmailTv = Utils.findRequiredViewAsType(source, R.id.email_account_tv, "field 'mEmailTv'", TextView.class);
    target.mPhoneTv = Utils.findRequiredViewAsType(source, R.id.phone_account_tv, "field 'mPhoneTv'", TextView.class);
    target.mWeChatTv = Utils.findRequiredViewAsType(source, R.id.wechat_account_tv, "field 'mWeChatTv'", TextView.class);
    View view;
    // The same view is both the mBindWeChatLl field and a click target, so it is looked up once
    // and then cast.
    view = Utils.findRequiredView(source, R.id.bind_wechat_ll, "field 'mBindWeChatLl' and method 'onWeChatClicked'");
    target.mBindWeChatLl = Utils.castView(view, R.id.bind_wechat_ll, "field 'mBindWeChatLl'", LinearLayout.class);
    bindWeChatView = view;
    // The debouncing listener ignores a second tap that arrives before the first has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWeChatClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bind_email_ll, "method 'onEmailClicked'");
    bindEmailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEmailClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bind_phone_ll, "method 'onPhoneClicked'");
    bindPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPhoneClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BindAccountActivity target = this.target;
    // A second unbind throws instead of repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEmailTv = null;
    target.mPhoneTv = null;
    target.mWeChatTv = null;
    target.mBindWeChatLl = null;

    // Removing the listeners also drops the references to the activity held by the anonymous click
    // classes.
    bindWeChatView.setOnClickListener(null);
    bindWeChatView = null;
    bindEmailView.setOnClickListener(null);
    bindEmailView = null;
    bindPhoneView.setOnClickListener(null);
    bindPhoneView = null;
  }
}
