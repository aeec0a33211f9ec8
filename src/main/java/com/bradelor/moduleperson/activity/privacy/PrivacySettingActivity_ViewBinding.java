/*
 * Attaches debounced click listeners to PrivacySettingActivity's privacy-policy and
 * system-permission rows, and each listener passes the tap to the activity's handler. Both rows
 * are kept in view0 and view1 so that unbind can detach them. Each binding is matched by one
 * unbind; a second unbind throws, because target is already null.
 */
package com.bradelor.moduleperson.activity.privacy;

import android.view.View;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradelor.moduleperson.R;

/**
 * Binds the click handlers of PrivacySettingActivity's rows.
 */
public class PrivacySettingActivity_ViewBinding implements Unbinder {
  private PrivacySettingActivity target;

  private View view0;

  private View view1;

  public PrivacySettingActivity_ViewBinding(PrivacySettingActivity target) {
    // Searching from the decor view covers the whole content layout, and findRequiredView throws
    // if either row id is missing from it.
    this(target, target.getWindow().getDecorView());
  }

  public PrivacySettingActivity_ViewBinding(final PrivacySettingActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.privacy_policy_ll, "method 'onClickPrivacyPolicy'");
    view0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPrivacyPolicy(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.system_permission_ll, "method 'onClickSystemPermission'");
    view1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSystemPermission(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PrivacySettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;


    // No fields of the activity are bound here, so unbind only has the two listeners to remove.
    view0.setOnClickListener(null);
    view0 = null;
    view1.setOnClickListener(null);
    view1 = null;
  }
}
