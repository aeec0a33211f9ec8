/*
 * Connects the dialog's title, content and two button views from its layout when constructed, and
 * drops all four references in unbind, which may be called only once.
 */
package com.dalvafen.device.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvafen.device.R;

/**
 * Binds the views of AlertDialog (written by hand in the style of ButterKnife's generated bindings).
 */
public class AlertDialog_ViewBinding implements Unbinder {
  private AlertDialog target;

  public AlertDialog_ViewBinding(final AlertDialog target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or holds another view type, so all four fields are
    // set when the constructor returns.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.dialog_title_tv, "field 'titleTv'", TextView.class);
    target.contentTv = Utils.findRequiredViewAsType(source, R.id.dialog_content_tv, "field 'contentTv'", TextView.class);
    target.cancelBtn = Utils.findRequiredViewAsType(source, R.id.dialog_cancel_btn, "field 'cancelBtn'", Button.class);
    target.confirmBtn = Utils.findRequiredViewAsType(source, R.id.dialog_confirm_btn, "field 'confirmBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlertDialog target = this.target;
    // A repeated unbind arrives here with a null target and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All four fields become null, so the dialog must not use them after unbinding.
    target.titleTv = null;
    target.contentTv = null;
    target.cancelBtn = null;
    target.confirmBtn = null;
  }
}
