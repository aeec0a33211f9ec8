/*
 * Wires the layout's cancellation button to CancellationActivity.onClickCancellation and removes
 * that wiring on unbind; the one-argument constructor searches from the window's decor view.
 */
package com.bradelor.moduleperson.activity.information;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradelor.moduleperson.R;

public class CancellationActivity_ViewBinding implements Unbinder {
  private CancellationActivity target;

  private View cancellationBtnView;

  public CancellationActivity_ViewBinding(CancellationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CancellationActivity_ViewBinding(final CancellationActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the layout has no view with this id; the string names the bound method in that
    // error.
    view = Utils.findRequiredView(source, R.id.cancellation_btn, "method 'onClickCancellation'");
    cancellationBtnView = view;
    // The debouncing listener ignores further clicks until the first one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCancellation(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Calling unbind a second time throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    cancellationBtnView.setOnClickListener(null);
    cancellationBtnView = null;
  }
}
