/*
 * Binds DeleteTipDialog's four text views and its cancel and confirm handlers, and releases them
 * in unbind. The one-argument form uses the dialog window's decor view as the search root, and the
 * other accepts any root. A required view that is absent or of the wrong class raises an error
 * that names the affected field or method.
 */
package com.bravora.modulemain.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

public class DeleteTipDialog_ViewBinding implements Unbinder {
  private DeleteTipDialog target;

  private View dialogCancelView;
  private View dialogConfirmView;

  @UiThread
  public DeleteTipDialog_ViewBinding(DeleteTipDialog target) {
    // The decor view holds the content only once it has been set, so this form is meant for use
    // after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeleteTipDialog_ViewBinding(final DeleteTipDialog target, View source) {
    this.target = target;

    target.tipTitleTv = Utils.findRequiredViewAsType(source, R.id.tip_title_tv, "field 'tipTitleTv'", TextView.class);
    target.tipContentTv = Utils.findRequiredViewAsType(source, R.id.tip_content_tv, "field 'tipContentTv'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.dialog_cancel_tv, "field 'dialogCancelTv' and method 'onCancel'");
    target.dialogCancelTv = Utils.castView(view, R.id.dialog_cancel_tv, "field 'dialogCancelTv'", TextView.class);
    dialogCancelView = view;
    // Clicks go through a debouncing listener, so repeated taps before the main thread re-enables
    // it are ignored.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancel(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_confirm_tv, "field 'dialogConfirmTv' and method 'onConfirm'");
    target.dialogConfirmTv = Utils.castView(view, R.id.dialog_confirm_tv, "field 'dialogConfirmTv'", TextView.class);
    dialogConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirm(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DeleteTipDialog target = this.target;
    // unbind works once; a repeated call throws instead of clearing nulls.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tipTitleTv = null;
    target.tipContentTv = null;
    target.dialogCancelTv = null;
    target.dialogConfirmTv = null;

    // The listeners are removed so that the views no longer point back to the dialog.
    dialogCancelView.setOnClickListener(null);
    dialogCancelView = null;
    dialogConfirmView.setOnClickListener(null);
    dialogConfirmView = null;
  }
}
