/*
 * Connects SearchDeviceHelpV2Activity's two buttons and content layout to views under a root view,
 * and sends their clicks to clickInput and clickConfig. unbind clears the fields and listeners,
 * and may run only once.
 */
package com.dalvafen.device.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvafen.device.R;

public class SearchDeviceHelpV2Activity_ViewBinding implements Unbinder {
  private SearchDeviceHelpV2Activity target;

  private View view2131427765;

  private View view2131427526;

  /**
   * The single-argument form searches from the activity window's decor view.
   */
  public SearchDeviceHelpV2Activity_ViewBinding(SearchDeviceHelpV2Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SearchDeviceHelpV2Activity_ViewBinding(final SearchDeviceHelpV2Activity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing, with a message naming the field and method
    // bound to that view.
    view = Utils.findRequiredView(source, R.id.input_btn, "field 'mInputBtn' and method 'clickInput'");
    target.mInputBtn = Utils.castView(view, R.id.input_btn, "field 'mInputBtn'", Button.class);
    // Held so unbind can detach this view's click listener.
    view2131427765 = view;
    // Repeated taps in quick succession are debounced before clickInput runs.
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
    SearchDeviceHelpV2Activity target = this.target;
    // Calling unbind twice fails here, because the first call nulled target.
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
