/*
 * Connects the dialog's layout to its fields and click methods: the constructor looks up every
 * required view by id, assigns it to the matching field, and attaches click listeners that forward
 * to the cancel, confirm, left and right handlers. The four clickable views are also kept here so
 * that unbind can detach their listeners and clear every field on the dialog. unbind may run only
 * once per binding.
 */
package com.bravora.modulemain.dialog.date;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

public class ZDatePickerDialog_ViewBinding implements Unbinder {
  private ZDatePickerDialog target;

  /**
   * Each of these four fields keeps one clickable view so its listener can be removed in unbind.
   */
  private View view7f0b03af;

  private View view7f0b03b9;

  private View view7f0b03d6;

  private View view7f0b03e4;

  @UiThread
  public ZDatePickerDialog_ViewBinding(ZDatePickerDialog target, View source) {
    this.target = target;

    View view;
    // The required lookups throw if the view is missing or has the wrong type, and the message
    // names the field.
    target.mTitleDateTv = Utils.findRequiredViewAsType(source, R.id.dialog_title_date_tv, "field 'mTitleDateTv'", TextView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.dialog_date_picker_view_pager, "field 'mViewPager'", DateViewPager.class);
    // The same view is first found, then cast, then stored and given a listener, so one lookup
    // serves both the field and the click method.
    view = Utils.findRequiredView(source, R.id.dialog_cancel_btn, "field 'mCancelTv' and method 'onClickCancel'");
    target.mCancelTv = Utils.castView(view, R.id.dialog_cancel_btn, "field 'mCancelTv'", TextView.class);
    view7f0b03af = view;
    // The library's debouncing listener wraps each forwarded click to the dialog's method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCancel(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_confirm_btn, "field 'mConfirmTv' and method 'onClickConfirm'");
    target.mConfirmTv = Utils.castView(view, R.id.dialog_confirm_btn, "field 'mConfirmTv'", TextView.class);
    view7f0b03b9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickConfirm(p0);
      }
    });
    target.mSunTv = Utils.findRequiredViewAsType(source, R.id.dialog_indicate_sun, "field 'mSunTv'", TextView.class);
    target.mMonTv = Utils.findRequiredViewAsType(source, R.id.dialog_indicate_mon, "field 'mMonTv'", TextView.class);
    target.mTueTv = Utils.findRequiredViewAsType(source, R.id.dialog_indicate_tue, "field 'mTueTv'", TextView.class);
    target.mWedTv = Utils.findRequiredViewAsType(source, R.id.dialog_indicate_wed, "field 'mWedTv'", TextView.class);
    target.mThuTv = Utils.findRequiredViewAsType(source, R.id.dialog_indicate_thu, "field 'mThuTv'", TextView.class);
    target.mFriTv = Utils.findRequiredViewAsType(source, R.id.dialog_indicate_fri, "field 'mFriTv'", TextView.class);
    target.mSatTv = Utils.findRequiredViewAsType(source, R.id.dialog_indicate_sta, "field 'mSatTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.dialog_left_iv, "field 'mDialogLeftIv' and method 'onClickLeft'");
    target.mDialogLeftIv = Utils.castView(view, R.id.dialog_left_iv, "field 'mDialogLeftIv'", ImageView.class);
    view7f0b03d6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLeft(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_right_iv, "field 'mDialogRightIv' and method 'onClickRight'");
    target.mDialogRightIv = Utils.castView(view, R.id.dialog_right_iv, "field 'mDialogRightIv'", ImageView.class);
    view7f0b03e4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRight(p0);
      }
    });
  }

  /**
   * Clears all bound fields on the dialog and detaches the click listeners, so no view keeps a
   * reference back to the dialog.
   */
  @Override
  public void unbind() {
    ZDatePickerDialog target = this.target;
    // target doubles as the bound flag: null means unbind already ran, and a second call throws.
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
    target.mDialogLeftIv = null;
    target.mDialogRightIv = null;

    // Listeners are removed before the stored views are dropped, because afterwards there is no
    // reference left to reach them.
    view7f0b03af.setOnClickListener(null);
    view7f0b03af = null;
    view7f0b03b9.setOnClickListener(null);
    view7f0b03b9 = null;
    view7f0b03d6.setOnClickListener(null);
    view7f0b03d6 = null;
    view7f0b03e4.setOnClickListener(null);
    view7f0b03e4 = null;
  }
}
