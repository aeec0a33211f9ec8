/*
 * Binds CancellationResultActivity's result icon, result text, failure tip and complete button
 * fields from the layout, and routes complete button clicks to onClickComplete. Unbind nulls those
 * fields and removes the click listener. The one-argument constructor searches from the window's
 * decor view.
 */
package com.bradelor.moduleperson.activity.information;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradelor.moduleperson.R;

public class CancellationResultActivity_ViewBinding implements Unbinder {
  private CancellationResultActivity target;

  private View completeBtnView;

  public CancellationResultActivity_ViewBinding(CancellationResultActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CancellationResultActivity_ViewBinding(final CancellationResultActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view is not of the given class, so a layout
    // change fails at bind time rather than later.
    target.mResultIv = Utils.findRequiredViewAsType(source, R.id.result_iv, "field 'mResultIv'", ImageView.class);
    target.mResultTv = Utils.findRequiredViewAsType(source, R.id.result_tv, "field 'mResultTv'", TextView.class);
    target.mFailTipsTv = Utils.findRequiredViewAsType(source, R.id.fail_tips_tv, "field 'mFailTipsTv'", TextView.class);
    // The complete button is found once as a plain view for the click listener, then cast for the
    // typed field.
    view = Utils.findRequiredView(source, R.id.complete_btn, "field 'mCompleteBtn' and method 'onClickComplete'");
    target.mCompleteBtn = Utils.castView(view, R.id.complete_btn, "field 'mCompleteBtn'", Button.class);
    completeBtnView = view;
    // Repeated taps are ignored until the first has been handled, so a burst of taps does not
    // queue several logout calls.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickComplete(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Target is copied to a local before the field is cleared so its views can still be nulled; a
    // second unbind throws.
    CancellationResultActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mResultIv = null;
    target.mResultTv = null;
    target.mFailTipsTv = null;
    target.mCompleteBtn = null;

    completeBtnView.setOnClickListener(null);
    completeBtnView = null;
  }
}
