/*
 * Connects the page's layout views to the activity's fields, and its link click to onOtherClicked,
 * then undoes both on unbind. Lookups go through the required-view helpers, which fail at bind
 * time if an id is absent or the view has the wrong type. unbind may run only once.
 */
package com.dalvafen.device.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvafen.device.R;

public class QrPairFailedActivity_ViewBinding implements Unbinder {
  private QrPairFailedActivity target;

  private View otherTypeTvView;

  public QrPairFailedActivity_ViewBinding(QrPairFailedActivity target) {
    // With no root given, views are searched from the window's decor view, so setContentView must
    // already have run.
    this(target, target.getWindow().getDecorView());
  }

  public QrPairFailedActivity_ViewBinding(final QrPairFailedActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.other_type_tv, "field 'mOtherTypeTv' and method 'onOtherClicked'");
    target.mOtherTypeTv = Utils.castView(view, R.id.other_type_tv, "field 'mOtherTypeTv'", TextView.class);
    otherTypeTvView = view;
    // The debouncing listener drops repeat clicks that arrive in quick succession, so one tap does
    // not open the next screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOtherClicked();
      }
    });
    // The order of these lookups sets the list order, which initView pairs with the text ids by
    // index.
    target.mDescriptionsTv = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.description_1_tv, "field 'mDescriptionsTv'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.description_2_tv, "field 'mDescriptionsTv'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.description_3_tv, "field 'mDescriptionsTv'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.description_4_tv, "field 'mDescriptionsTv'", TextView.class));
  }

  @Override
  public void unbind() {
    QrPairFailedActivity target = this.target;
    // A second unbind throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOtherTypeTv = null;
    target.mDescriptionsTv = null;

    // Detaching the listener means the view no longer holds a reference to the activity.
    otherTypeTvView.setOnClickListener(null);
    otherTypeTvView = null;
  }
}
