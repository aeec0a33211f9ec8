/*
 * Attaches ListSelcetTimeDialog1's annotated fields and click handlers to views in the dialog's
 * window, and detaches them in unbind. The constructor looks up each view by id and casts it to
 * the field's type. It wires cancel to onViewClicked and confirm to onConfirmClicked. The two
 * button views are kept in fields so that unbind can remove their listeners.
 */
package com.bravora.modulemain.dialog;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.commonutils.weight.TextPickerView;
import com.bravora.modulemain.R;

public class ListSelcetTimeDialog1_ViewBinding implements Unbinder {
  private ListSelcetTimeDialog1 target;

  private View view2ed5;

  private View view2ee1;

  public ListSelcetTimeDialog1_ViewBinding(ListSelcetTimeDialog1 target) {
    // Searches the window's whole decor view, so the dialog's content must already be set;
    // onCreate accordingly binds after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public ListSelcetTimeDialog1_ViewBinding(final ListSelcetTimeDialog1 target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.dialog_cancel_btn, "field 'mCancelBtn' and method 'onViewClicked'");
    target.mCancelBtn = Utils.castView(view, R.id.dialog_cancel_btn, "field 'mCancelBtn'", Button.class);
    view2ed5 = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap does not run the
    // handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_confirm_btn, "field 'mConfirmBtn' and method 'onConfirmClicked'");
    target.mConfirmBtn = Utils.castView(view, R.id.dialog_confirm_btn, "field 'mConfirmBtn'", Button.class);
    view2ee1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirmClicked();
      }
    });
    target.workYearTpv = Utils.findRequiredViewAsType(source, R.id.work_year_tpv, "field 'workYearTpv'", TextPickerView.class);
  }

  @Override
  public void unbind() {
    ListSelcetTimeDialog1 target = this.target;
    // Clearing target first makes a second unbind fail fast with this exception instead of
    // touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCancelBtn = null;
    target.mConfirmBtn = null;
    target.workYearTpv = null;

    // Removing the listeners drops their references back to the dialog.
    view2ed5.setOnClickListener(null);
    view2ed5 = null;
    view2ee1.setOnClickListener(null);
    view2ee1 = null;
  }
}
