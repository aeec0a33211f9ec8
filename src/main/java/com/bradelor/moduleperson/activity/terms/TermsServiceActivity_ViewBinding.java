/*
 * Attaches debounced click listeners to the two policy rows that call the activity's handlers. It
 * keeps the rows so unbind can detach them.
 */
package com.bradelor.moduleperson.activity.terms;

import android.view.View;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradelor.moduleperson.R;

/**
 * Binds the click handlers of TermsServiceActivity's rows.
 */
public class TermsServiceActivity_ViewBinding implements Unbinder {
  private TermsServiceActivity target;

  /**
   * Holds the user policy row only so unbind can remove its listener. view1 does the same for the
   * privacy row.
   */
  private View view0;

  private View view1;

  public TermsServiceActivity_ViewBinding(TermsServiceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TermsServiceActivity_ViewBinding(final TermsServiceActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.user_policy_ll, "method 'onClickUserPolicy'");
    view0 = view;
    // The debouncing listener ignores a click that arrives before the main thread has handled the
    // previous one, so a quick double tap opens the page once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickUserPolicy(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.privacy_policy_ll, "method 'onClickPrivacyPolicy'");
    view1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPrivacyPolicy(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TermsServiceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;


    // Removing the listeners drops the anonymous classes, which capture the activity.
    view0.setOnClickListener(null);
    view0 = null;
    view1.setOnClickListener(null);
    view1 = null;
  }
}
