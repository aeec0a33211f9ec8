/*
 * Connects MultiItemDialog's bound fields and its two click handlers to views found under the
 * dialog's window, and undoes both in unbind. ButterKnife.bind(this) in the dialog's onCreate
 * reaches the one-argument constructor after setContentView, so the views already exist.
 */
package com.bravora.modulemain.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulemain.R;

public class MultiItemDialog_ViewBinding implements Unbinder {
  private MultiItemDialog target;

  private View confirmTvView;
  private View cancelTvView;

  @UiThread
  public MultiItemDialog_ViewBinding(MultiItemDialog target) {
    // Uses the window's decor view as the root, so every id is searched across the whole dialog
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MultiItemDialog_ViewBinding(final MultiItemDialog target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws an exception naming the field when the id is missing from the
    // layout.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", JARecyclerView.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.select_channel_tv, "field 'mTitleTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.dialog_confirm_tv, "field 'mConfirmTv' and method 'onConfirmClicked'");
    target.mConfirmTv = Utils.castView(view, R.id.dialog_confirm_tv, "field 'mConfirmTv'", TextView.class);
    // Kept so unbind can remove the click listener after the dialog's field is cleared.
    confirmTvView = view;
    // The debouncing listener suppresses a repeated click until the previous one has been handled
    // and clicks are re-enabled, so confirm cannot fire twice in one burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onConfirmClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_cancel_tv, "field 'mCancelTv' and method 'onCancelClicked'");
    target.mCancelTv = Utils.castView(view, R.id.dialog_cancel_tv, "field 'mCancelTv'", TextView.class);
    cancelTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCancelClicked(clickedView);
      }
    });
    target.mSelectLine = Utils.findRequiredView(source, R.id.select_line, "field 'mSelectLine'");
    target.mDividerLine = Utils.findRequiredView(source, R.id.dialog_divider, "field 'mDividerLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MultiItemDialog target = this.target;
    // A second unbind throws, since the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mTitleTv = null;
    target.mConfirmTv = null;
    target.mCancelTv = null;
    target.mSelectLine = null;
    target.mDividerLine = null;

    confirmTvView.setOnClickListener(null);
    confirmTvView = null;
    cancelTvView.setOnClickListener(null);
    cancelTvView = null;
  }
}
