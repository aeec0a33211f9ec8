/*
 * Connects the views of the play-error holder inside DisplayFloatFragment to its fields and routes
 * taps on the error button to onHelpClicked. unbind undoes both.
 */
package com.bravora.modulemain.mvpdisplay.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

public class DisplayFloatFragment$PlayErrorHolder_ViewBinding implements Unbinder {
  private DisplayFloatFragment.PlayErrorHolder target;

  /**
   * Kept only so unbind can remove the click listener set below.
   */
  private View view7f0b043f;

  public DisplayFloatFragment$PlayErrorHolder_ViewBinding(
      final DisplayFloatFragment.PlayErrorHolder target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source; the quoted text names the field in
    // that error message.
    view = Utils.findRequiredView(source, R.id.display_float_play_error_ll, "field 'mRootLl'");
    target.mRootLl = Utils.castView(view, R.id.display_float_play_error_ll, "field 'mRootLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.display_float_play_error_tv, "field 'mErrorTv'");
    target.mErrorTv = Utils.castView(view, R.id.display_float_play_error_tv, "field 'mErrorTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.display_float_play_error_btn, "field 'mErrorBtn' and method 'onHelpClicked'");
    target.mErrorBtn = Utils.castView(view, R.id.display_float_play_error_btn, "field 'mErrorBtn'", TextView.class);
    view7f0b043f = view;
    // The debouncing listener drops repeated taps that arrive in quick succession before calling
    // the holder.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onHelpClicked();
      }
    });
  }

  @Override
  public void unbind() {
    DisplayFloatFragment.PlayErrorHolder target = this.target;
    // A second unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootLl = null;
    target.mErrorTv = null;
    target.mErrorBtn = null;

    // Detaching the listener stops a late tap from calling onHelpClicked on a holder whose fields
    // were just cleared.
    view7f0b043f.setOnClickListener(null);
    view7f0b043f = null;
  }
}
