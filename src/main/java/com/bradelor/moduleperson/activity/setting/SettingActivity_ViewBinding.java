/*
 * Fills SettingActivity's list field and routes taps on the logout button to onClickLogout through
 * a debounced listener. The button is kept in view0 only so that unbind can remove that listener.
 * unbind nulls the field and throws if it is called a second time.
 */
package com.bradelor.moduleperson.activity.setting;

import android.view.View;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradelor.moduleperson.R;
import com.bravora.commonutils.weight.JARecyclerView;

/**
 * Binds SettingActivity's list and its logout button.
 */
public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  private View view0;

  public SettingActivity_ViewBinding(SettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, so a
    // mismatched layout fails at bind time.
    target.mSettingRv = Utils.findRequiredViewAsType(source, R.id.setting_rv, "field 'mSettingRv'", JARecyclerView.class);
    view = Utils.findRequiredView(source, R.id.logout_btn, "method 'onClickLogout'");
    view0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLogout(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSettingRv = null;

    view0.setOnClickListener(null);
    view0 = null;
  }
}
