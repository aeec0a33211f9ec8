/*
 * Wires PersonalInformationActivity to its layout. The constructor finds the three value texts and
 * the password row, stores them in the activity's fields, and gives five rows a debounced click
 * listener that passes each tap to the matching onClick method of the activity. The five clickable
 * rows are kept in view0 to view4 so that unbind can later detach their listeners. unbind may run
 * only once; after it, the activity's fields are null and the listeners are gone.
 */
package com.bradelor.moduleperson.activity.information;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradelor.moduleperson.R;

/**
 * Binds PersonalInformationActivity's value texts and the click handlers of its rows.
 */
public class PersonalInformationActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, and a null here makes a second unbind throw "Bindings already
   * cleared."
   */
  private PersonalInformationActivity target;

  /**
   * view0 to view4 hold the clickable rows only so that unbind can remove their listeners. The
   * numbering does not follow the binding order: the password row, bound first, is stored in
   * view3.
   */
  private View view0;

  private View view1;

  private View view2;

  private View view3;

  private View view4;

  public PersonalInformationActivity_ViewBinding(PersonalInformationActivity target) {
    // The window's decor view is the search root, so the whole activity layout is searched for the
    // ids.
    this(target, target.getWindow().getDecorView());
  }

  public PersonalInformationActivity_ViewBinding(final PersonalInformationActivity target, View source) {
    this.target = target;

    View view;
    target.mUserNameTv = Utils.findRequiredViewAsType(source, R.id.user_name_tv, "field 'mUserNameTv'", TextView.class);
    target.mEmailTv = Utils.findRequiredViewAsType(source, R.id.info_email_tv, "field 'mEmailTv'", TextView.class);
    target.mMobileTv = Utils.findRequiredViewAsType(source, R.id.info_mobile_tv, "field 'mMobileTv'", TextView.class);
    // The password row is both a field and a click target, so it is found once as a plain View,
    // then cast for the field and reused for the listener. The description string only feeds the
    // error thrown when the id is missing.
    view = Utils.findRequiredView(source, R.id.info_password_ll, "field 'mPasswordLl' and method 'onClickPassword'");
    target.mPasswordLl = Utils.castView(view, R.id.info_password_ll, "field 'mPasswordLl'", LinearLayout.class);
    view3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPassword(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.info_account_ll, "method 'onClickAccount'");
    view0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAccount(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.info_email_ll, "method 'onClickEmail'");
    view1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEmail(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.info_mobile_ll, "method 'onClickMobile'");
    view2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMobile(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.info_cancellation_ll, "method 'onClickCancellation'");
    view4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCancellation(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // unbind removes the listeners from all five stored views. Each of them is always set by the
    // constructor, because findRequiredView throws rather than return null.
    PersonalInformationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUserNameTv = null;
    target.mEmailTv = null;
    target.mMobileTv = null;
    target.mPasswordLl = null;

    view0.setOnClickListener(null);
    view0 = null;
    view1.setOnClickListener(null);
    view1 = null;
    view2.setOnClickListener(null);
    view2 = null;
    view3.setOnClickListener(null);
    view3 = null;
    view4.setOnClickListener(null);
    view4 = null;
  }
}
