/*
 * Binds the match-code activity's two step labels and its start label, and sends clicks on the
 * start label to onClickStart. Views are found under a root view and stored in the activity's
 * fields; unbind clears them and removes the one listener, and can run only once.
 */
package com.dalvafen.device.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvafen.device.R;

public class DeviceCodeActivity_ViewBinding implements Unbinder {
  private DeviceCodeActivity target;

  /**
   * Holds the start label so unbind can remove its click listener.
   */
  private View view2131428094;

  public DeviceCodeActivity_ViewBinding(DeviceCodeActivity target) {
    // Looks views up under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public DeviceCodeActivity_ViewBinding(final DeviceCodeActivity target, View source) {
    this.target = target;

    View view;
    target.mStep1Tv = Utils.findRequiredViewAsType(source, R.id.step_1_tv, "field 'mStep1Tv'", TextView.class);
    target.mStep2Tv = Utils.findRequiredViewAsType(source, R.id.step_2_tv, "field 'mStep2Tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.start_tv, "field 'mStartTv' and method 'onClickStart'");
    target.mStartTv = Utils.castView(view, R.id.start_tv, "field 'mStartTv'", TextView.class);
    view2131428094 = view;
    // Debounced, so quick repeat taps do not open the matching screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed through because the handler takes a View parameter.
        target.onClickStart(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DeviceCodeActivity target = this.target;
    // Second unbind calls throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStep1Tv = null;
    target.mStep2Tv = null;
    target.mStartTv = null;

    // Removing the listener drops the anonymous class that captures the activity.
    view2131428094.setOnClickListener(null);
    view2131428094 = null;
  }
}
