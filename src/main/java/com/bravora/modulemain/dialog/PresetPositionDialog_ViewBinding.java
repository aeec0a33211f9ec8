/*
 * Fills the view fields of a PresetPositionDialog from its layout and forwards clicks on the
 * cancel frame and the three buttons to the dialog's handlers, passing the clicked view along. The
 * constructor finds each required view under a root view and casts it to the field's type.
 * Clickable views are also kept here, so unbind can detach their listeners after the dialog's
 * fields are nulled. unbind works once, and a second call throws.
 */
package com.bravora.modulemain.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

public class PresetPositionDialog_ViewBinding implements Unbinder {
  private PresetPositionDialog target;

  private View cancelFlView;

  private View leftBtnView;

  private View rightBtnView;

  private View middleBtnView;

  /**
   * Searches from the dialog window's decor view, so the dialog's content view must already be
   * set.
   */
  public PresetPositionDialog_ViewBinding(PresetPositionDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public PresetPositionDialog_ViewBinding(final PresetPositionDialog target, View source) {
    this.target = target;

    View view;
    // A lookup throws with the quoted field description if the id is missing or the view has
    // another type, so a mismatched layout fails at bind time instead of at first use.
    target.mControlEdt = Utils.findRequiredViewAsType(source, R.id.dialog_control_edit, "field 'mControlEdt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.dialog_cancel_fl, "field 'mCancelFl' and method 'onClickCancelFl'");
    target.mCancelFl = Utils.castView(view, R.id.dialog_cancel_fl, "field 'mCancelFl'", FrameLayout.class);
    cancelFlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCancelFl(p0);
      }
    });
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.dialog_title_tv, "field 'mTitleTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.dialog_left_btn, "field 'mLeftBtn' and method 'onClickLeftBtn'");
    target.mLeftBtn = Utils.castView(view, R.id.dialog_left_btn, "field 'mLeftBtn'", Button.class);
    leftBtnView = view;
    // p0 is the clicked button. onClickLeftBtn passes it to the item listener, which lets the
    // listener tell which button fired. Repeat clicks are dropped until the debouncer re-enables
    // on the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLeftBtn(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_right_btn, "field 'mRightBtn' and method 'onClickRightBtn'");
    target.mRightBtn = Utils.castView(view, R.id.dialog_right_btn, "field 'mRightBtn'", Button.class);
    rightBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRightBtn(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_middle_btn, "field 'mMiddleBtn' and method 'onClickMiddleBtn'");
    target.mMiddleBtn = Utils.castView(view, R.id.dialog_middle_btn, "field 'mMiddleBtn'", Button.class);
    middleBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMiddleBtn(p0);
      }
    });
    target.mControlTv = Utils.findRequiredViewAsType(source, R.id.dialog_control_tv, "field 'mControlTv'", TextView.class);
  }

  @Override
  public void unbind() {
    PresetPositionDialog target = this.target;
    // Nulling target before the cleanup makes any later unbind fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mControlEdt = null;
    target.mCancelFl = null;
    target.mTitleTv = null;
    target.mLeftBtn = null;
    target.mRightBtn = null;
    target.mMiddleBtn = null;
    target.mControlTv = null;

    // Detaching the listeners drops the anonymous classes' hold on the dialog.
    cancelFlView.setOnClickListener(null);
    cancelFlView = null;
    leftBtnView.setOnClickListener(null);
    leftBtnView = null;
    rightBtnView.setOnClickListener(null);
    rightBtnView = null;
    middleBtnView.setOnClickListener(null);
    middleBtnView = null;
  }
}
