/*
 * Connects ShareSetPwdDialog's five fields to views found under its window. Each of the two
 * buttons gets a debouncing click listener: cancel_btn calls cancle(), and conmit_btn calls
 * conmit(). unbind nulls all the fields, then removes both listeners, and a second call throws.
 */
package com.bravora.modulemain.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

public class ShareSetPwdDialog_ViewBinding implements Unbinder {
  private ShareSetPwdDialog target;

  /**
   * The cancel view, kept so unbind can detach its listener.
   */
  private View view2131427894;

  /**
   * The commit view, kept for the same reason.
   */
  private View view2131428115;

  public ShareSetPwdDialog_ViewBinding(ShareSetPwdDialog target) {
    // Resolves views from the dialog window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public ShareSetPwdDialog_ViewBinding(final ShareSetPwdDialog target, View source) {
    this.target = target;

    View view;
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", TextView.class);
    // One lookup provides both the cancel_btn field and the click source for cancle().
    view = Utils.findRequiredView(source, R.id.cancel_btn, "field 'cancel_btn' and method 'cancle'");
    target.cancel_btn = Utils.castView(view, R.id.cancel_btn, "field 'cancel_btn'", TextView.class);
    view2131427894 = view;
    // Goes through ButterKnife's DebouncingOnClickListener rather than a plain OnClickListener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancle(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.conmit_btn, "field 'conmit_btn' and method 'conmit'");
    target.conmit_btn = Utils.castView(view, R.id.conmit_btn, "field 'conmit_btn'", TextView.class);
    view2131428115 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.conmit(p0);
      }
    });
    // The divider is bound as a TextView, and the lookup throws if the layout's view is of another
    // type.
    target.line = Utils.findRequiredViewAsType(source, R.id.line, "field 'line'", TextView.class);
  }

  @Override
  public void unbind() {
    ShareSetPwdDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mContent = null;
    target.cancel_btn = null;
    target.conmit_btn = null;
    target.line = null;

    // Listeners are removed through the saved view references because the target's fields are
    // already null at this point.
    view2131427894.setOnClickListener(null);
    view2131427894 = null;
    view2131428115.setOnClickListener(null);
    view2131428115 = null;
  }
}
