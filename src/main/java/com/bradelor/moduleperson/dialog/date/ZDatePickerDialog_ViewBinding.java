/*
 * Connects ZDatePickerDialog's annotated fields to views in its inflated layout and sends clicks
 * on the cancel, confirm and two arrow views to the dialog's handlers. The constructor does every
 * lookup at once and keeps the four clickable views so that unbind can detach their listeners.
 * unbind clears each field and may run only once.
 */
package com.bradelor.moduleperson.dialog.date;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradelor.moduleperson.R;

public class ZDatePickerDialog_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value means the bindings are already released.
   */
  private ZDatePickerDialog target;

  private View cancelView;
  private View confirmView;
  private View rightView;
  private View leftView;

  public ZDatePickerDialog_ViewBinding(ZDatePickerDialog target, View source) {
    this.target = target;

    // The lookup throws if a required view is missing or has the wrong type, so the layout must
    // contain every id used here.
    target.mTitleDateTv = Utils.findRequiredViewAsType(source, R.id.dialog_title_date_tv, "field 'mTitleDateTv'", TextView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.dialog_date_picker_view_pager, "field 'mViewPager'", DateViewPager.class);
    View view;
    view = Utils.findRequiredView(source, R.id.dialog_cancel_btn, "field 'mCancelTv' and method 'onClickCancel'");
    target.mCancelTv = Utils.castView(view, R.id.dialog_cancel_btn, "field 'mCancelTv'", TextView.class);
    cancelView = view;
    // The debouncing listener drops repeated clicks that arrive in quick succession, so a fast
    // double tap reaches onClickCancel once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickCancel(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_confirm_btn, "field 'mConfirmTv' and method 'onClickConfirm'");
    target.mConfirmTv = Utils.castView(view, R.id.dialog_confirm_btn, "field 'mConfirmTv'", TextView.class);
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickConfirm(clickedView);
      }
    });
    target.mSunTv = Utils.findRequiredViewAsType(source, R.id.dialog_indicate_sun, "field 'mSunTv'", TextView.class);
    target.mMonTv = Utils.findRequiredViewAsType(source, R.id.dialog_indicate_mon, "field 'mMonTv'", TextView.class);
    target.mTueTv = Utils.findRequiredViewAsType(source, R.id.dialog_indicate_tue, "field 'mTueTv'", TextView.class);
    target.mWedTv = Utils.findRequiredViewAsType(source, R.id.dialog_indicate_wed, "field 'mWedTv'", TextView.class);
    target.mThuTv = Utils.findRequiredViewAsType(source, R.id.dialog_indicate_thu, "field 'mThuTv'", TextView.class);
    target.mFriTv = Utils.findRequiredViewAsType(source, R.id.dialog_indicate_fri, "field 'mFriTv'", TextView.class);
    target.mSatTv = Utils.findRequiredViewAsType(source, R.id.dialog_indicate_sta, "field 'mSatTv'", TextView.class);
    // The arrows get click handlers but no field, so only their views are kept for unbinding.
    view = Utils.findRequiredView(source, R.id.dialog_right_iv, "method 'onClickRight'");
    rightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickRight(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_left_iv, "method 'onClickLeft'");
    leftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickLeft(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    ZDatePickerDialog target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleDateTv = null;
    target.mViewPager = null;
    target.mCancelTv = null;
    target.mConfirmTv = null;
    target.mSunTv = null;
    target.mMonTv = null;
    target.mTueTv = null;
    target.mWedTv = null;
    target.mThuTv = null;
    target.mFriTv = null;
    target.mSatTv = null;

    // Removing the listeners means the views no longer hold the anonymous listeners, which
    // reference the dialog.
    cancelView.setOnClickListener(null);
    cancelView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
    rightView.setOnClickListener(null);
    rightView = null;
    leftView.setOnClickListener(null);
    leftView = null;
  }
}
