/*
 * Connects SearchDeviceHelpActivity's two buttons and content layout to views found under a root
 * view, and sends their clicks to clickInput and clickConfig. unbind reverses this and may run
 * once.
 */
package com.dalvafen.device.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvafen.device.R;

public class SearchDeviceHelpActivity_ViewBinding implements Unbinder {
  private SearchDeviceHelpActivity target;

  private View view2131427765;

  private View view2131427526;

  /**
   * Uses the activity window's decor view as the root for every lookup.
   */
  public SearchDeviceHelpActivity_ViewBinding(SearchDeviceHelpActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SearchDeviceHelpActivity_ViewBinding(final SearchDeviceHelpActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, with a message naming the field and method that
    // needed it.
    view = Utils.findRequiredView(source, R.id.input_btn, "field 'mInputBtn' and method 'clickInput'");
    target.mInputBtn = Utils.castView(view, R.id.input_btn, "field 'mInputBtn'", Button.class);
    // Kept so unbind can remove the click listener later.
    view2131427765 = view;
    // The debouncing listener drops rapid repeat clicks before calling the activity's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickInput(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.config_btn, "field 'mConfigBtn' and method 'clickConfig'");
    target.mConfigBtn = Utils.castView(view, R.id.config_btn, "field 'mConfigBtn'", Button.class);
    view2131427526 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickConfig(p0);
      }
    });
    target.mContentLl = Utils.findRequiredViewAsType(source, R.id.content_ll, "field 'mContentLl'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SearchDeviceHelpActivity target = this.target;
    // A second call fails here, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mInputBtn = null;
    target.mConfigBtn = null;
    target.mContentLl = null;

    view2131427765.setOnClickListener(null);
    view2131427765 = null;
    view2131427526.setOnClickListener(null);
    view2131427526 = null;
  }
}
