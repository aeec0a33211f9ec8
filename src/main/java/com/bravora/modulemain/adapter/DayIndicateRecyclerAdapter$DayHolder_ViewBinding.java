/*
 * Wires a DayIndicateRecyclerAdapter.DayHolder to its item layout. The constructor finds the day
 * container, label and underline views by id and stores them in the holder's fields, and sends
 * debounced clicks on the container to onItemClicked. unbind clears those fields and the click
 * listener, and can run only once.
 */
package com.bravora.modulemain.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

public class DayIndicateRecyclerAdapter$DayHolder_ViewBinding implements Unbinder {
  private DayIndicateRecyclerAdapter.DayHolder target;

  private View boundDayRlView;

  @UiThread
  public DayIndicateRecyclerAdapter$DayHolder_ViewBinding(DayIndicateRecyclerAdapter.DayHolder target,
      View source) {
    this.target = target;

    // findRequiredView throws if the id is absent from the inflated layout; the description string
    // names the field and method in that error.
    View view = Utils.findRequiredView(source, R.id.item_day_rl, "field 'dayRl' and method 'onItemClicked'");
    target.dayRl = Utils.castView(view, R.id.item_day_rl, "field 'dayRl'", RelativeLayout.class);
    boundDayRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClicked();
      }
    });
    target.dayTv = Utils.findRequiredViewAsType(source, R.id.item_day_tv, "field 'dayTv'", TextView.class);
    target.lineV = Utils.findRequiredView(source, R.id.item_line_v, "field 'lineV'");
  }

  @Override
  @CallSuper
  public void unbind() {
    DayIndicateRecyclerAdapter.DayHolder target = this.target;
    // target is nulled on the first unbind, so a second call fails here instead of touching views
    // that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dayRl = null;
    target.dayTv = null;
    target.lineV = null;

    boundDayRlView.setOnClickListener(null);
    boundDayRlView = null;
  }
}
