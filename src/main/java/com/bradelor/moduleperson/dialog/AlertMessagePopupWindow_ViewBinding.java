/*
 * Wires the fields and click handlers of AlertMessagePopupWindow to views found under a source
 * view, and undoes that wiring in unbind. The constructor looks up each required view by id and
 * casts it to the field's declared type, and Butterknife's Utils throw at once if a view is
 * missing or has the wrong type. The cancel and confirm views are also kept in fields of this
 * binding, so unbind can detach their listeners after it clears the target's fields. unbind may
 * run only once for each binding.
 */
package com.bradelor.moduleperson.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradelor.moduleperson.R;
import com.bravora.commonutils.weight.JARecyclerView;

/**
 * Binds the filter popup's three panels; cancel and confirm of the time panel both go to
 * onClickItem.
 */
public class AlertMessagePopupWindow_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a second unbind finds null here and throws.
   */
  private AlertMessagePopupWindow target;

  /**
   * Kept so unbind can remove the click listener that the constructor sets.
   */
  private View viewCancel;

  private View viewConfirm;

  public AlertMessagePopupWindow_ViewBinding(final AlertMessagePopupWindow target, View source) {
    this.target = target;

    View view;
    target.mDateListRv = Utils.findRequiredViewAsType(source, R.id.list_date, "field 'mDateListRv'", JARecyclerView.class);
    target.mTypeListRv = Utils.findRequiredViewAsType(source, R.id.list_alert_type, "field 'mTypeListRv'", JARecyclerView.class);
    target.mAlertMessageTimeLl = Utils.findRequiredViewAsType(source, R.id.alert_message_time_ll, "field 'mAlertMessageTimeLl'", LinearLayout.class);
    target.mTimepickerStart = Utils.findRequiredViewAsType(source, R.id.start_time, "field 'mTimepickerStart'", TimePicker.class);
    target.mTimepickerEnd = Utils.findRequiredViewAsType(source, R.id.end_time, "field 'mTimepickerEnd'", TimePicker.class);
    target.mChooseTimeTitle = Utils.findRequiredViewAsType(source, R.id.alert_time_title, "field 'mChooseTimeTitle'", TextView.class);
    target.mStartTimeTitle = Utils.findRequiredViewAsType(source, R.id.start_time_title, "field 'mStartTimeTitle'", TextView.class);
    target.mEndTimeTitle = Utils.findRequiredViewAsType(source, R.id.end_time_title, "field 'mEndTimeTitle'", TextView.class);
    // The description names both the field and the handler, so the error for a missing view points
    // to both.
    view = Utils.findRequiredView(source, R.id.alert_time_cancle, "field 'mCancle' and method 'onClickItem'");
    target.mCancle = Utils.castView(view, R.id.alert_time_cancle, "field 'mCancle'", TextView.class);
    viewCancel = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables itself, so a quick
    // double tap reaches onClickItem once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickItem(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.alert_time_comfirm, "field 'mComfirm' and method 'onClickItem'");
    target.mComfirm = Utils.castView(view, R.id.alert_time_comfirm, "field 'mComfirm'", TextView.class);
    viewConfirm = view;
    // The same handler as cancel, and it receives the clicked view, so onClickItem has to tell the
    // two buttons apart by that view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickItem(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is copied into a local and nulled before the fields are cleared, so a second call
    // fails at the check.
    AlertMessagePopupWindow target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDateListRv = null;
    target.mTypeListRv = null;
    target.mAlertMessageTimeLl = null;
    target.mTimepickerStart = null;
    target.mTimepickerEnd = null;
    target.mChooseTimeTitle = null;
    target.mStartTimeTitle = null;
    target.mEndTimeTitle = null;
    target.mCancle = null;
    target.mComfirm = null;

    // The anonymous listeners capture target, so removing them means these views no longer reach
    // the popup.
    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
  }
}
