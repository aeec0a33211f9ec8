/*
 * Binds the time picker dialog's views from its window content and routes the cancel and confirm
 * clicks to the dialog's handler methods through debouncing listeners. References to both
 * clickable views are kept so that unbind can detach their listeners and null every bound field.
 * Every id is required, so a layout missing any of them fails during binding, with the description
 * string naming the field.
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

public class TimePickerDialog_ViewBinding implements Unbinder {
  private TimePickerDialog target;

  private View cancelBtnView;

  private View confirmBtnView;

  public TimePickerDialog_ViewBinding(TimePickerDialog target) {
    // Without an explicit source, the lookups search the dialog window's decor view, which holds
    // the content set in onCreate.
    this(target, target.getWindow().getDecorView());
  }

  public TimePickerDialog_ViewBinding(final TimePickerDialog target, View source) {
    this.target = target;

    target.mHourTpv = Utils.findRequiredViewAsType(source, R.id.hour_tpv, "field 'mHourTpv'", TextPickerView.class);
    target.mMinTpv = Utils.findRequiredViewAsType(source, R.id.min_tpv, "field 'mMinTpv'", TextPickerView.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.dialog_title_tv, "field 'mTitleTv'", TextView.class);
    target.mSelectedItemV = Utils.findRequiredView(source, R.id.dialog_selected_item_v, "field 'mSelectedItemV'");
    View view;
    // The description names both the field and the click method, so a missing id reports
    // everything that depends on it.
    view = Utils.findRequiredView(source, R.id.dialog_cancel_btn, "field 'mCancelBtn' and method 'onViewClicked'");
    target.mCancelBtn = Utils.castView(view, R.id.dialog_cancel_btn, "field 'mCancelBtn'", Button.class);
    cancelBtnView = view;
    // ButterKnife's DebouncingOnClickListener ignores taps that arrive while a previous click is
    // still being handled, so rapid double taps run the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_confirm_btn, "field 'mConfirmBtn' and method 'onConfirmClicked'");
    target.mConfirmBtn = Utils.castView(view, R.id.dialog_confirm_btn, "field 'mConfirmBtn'", Button.class);
    confirmBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirmClicked();
      }
    });
  }

  @Override
  public void unbind() {
    TimePickerDialog target = this.target;
    // A second unbind throws, because target was set to null by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHourTpv = null;
    target.mMinTpv = null;
    target.mTitleTv = null;
    target.mSelectedItemV = null;
    target.mCancelBtn = null;
    target.mConfirmBtn = null;

    // Clearing the listeners drops the anonymous classes that hold the target, so the views no
    // longer keep the dialog reachable.
    cancelBtnView.setOnClickListener(null);
    cancelBtnView = null;
    confirmBtnView.setOnClickListener(null);
    confirmBtnView = null;
  }
}
