/*
 * Connects ShareSettingTimePickerDialog's title, its two buttons and its three pickers to views
 * under the dialog window. The cancel button's debouncing listener calls onViewClicked() with no
 * argument, while the confirm button's passes the clicked view to onClickConfirm. unbind nulls the
 * six fields and then removes both listeners through the saved view references. Calling it twice
 * throws IllegalStateException.
 */
package com.bravora.modulemain.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.commonutils.weight.TextPickerView;
import com.bravora.modulemain.R;

public class ShareSettingTimePickerDialog_ViewBinding implements Unbinder {
  private ShareSettingTimePickerDialog target;

  /**
   * The cancel view, kept for detaching its listener in unbind.
   */
  private View view2131428271;

  /**
   * The confirm view, kept for the same purpose.
   */
  private View view2131428281;

  public ShareSettingTimePickerDialog_ViewBinding(ShareSettingTimePickerDialog target) {
    // Every lookup starts from the dialog window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public ShareSettingTimePickerDialog_ViewBinding(final ShareSettingTimePickerDialog target,
      View source) {
    this.target = target;

    View view;
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.dialog_title_tv, "field 'mTitleTv'", TextView.class);
    // One lookup covers both the mCancelBtn field and its click handler. The cast to Button fails
    // if the layout holds another type.
    view = Utils.findRequiredView(source, R.id.dialog_cancel_btn, "field 'mCancelBtn' and method 'onViewClicked'");
    target.mCancelBtn = Utils.castView(view, R.id.dialog_cancel_btn, "field 'mCancelBtn'", Button.class);
    view2131428271 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_confirm_btn, "field 'mConfirmBtn' and method 'onClickConfirm'");
    target.mConfirmBtn = Utils.castView(view, R.id.dialog_confirm_btn, "field 'mConfirmBtn'", Button.class);
    view2131428281 = view;
    // Debounced, so ButterKnife's DebouncingOnClickListener controls whether rapid repeat taps
    // reach onClickConfirm.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickConfirm(p0);
      }
    });
    // The three pickers are bound last and must be TextPickerView instances, or the lookup throws.
    target.yearTpv = Utils.findRequiredViewAsType(source, R.id.year_tpv, "field 'yearTpv'", TextPickerView.class);
    target.monthTpv = Utils.findRequiredViewAsType(source, R.id.month_tpv, "field 'monthTpv'", TextPickerView.class);
    target.dayTpv = Utils.findRequiredViewAsType(source, R.id.day_tpv, "field 'dayTpv'", TextPickerView.class);
  }

  @Override
  public void unbind() {
    ShareSettingTimePickerDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the guard above catches any later call.
    this.target = null;

    target.mTitleTv = null;
    target.mCancelBtn = null;
    target.mConfirmBtn = null;
    target.yearTpv = null;
    target.monthTpv = null;
    target.dayTpv = null;

    view2131428271.setOnClickListener(null);
    view2131428271 = null;
    view2131428281.setOnClickListener(null);
    view2131428281 = null;
  }
}
