/*
 * Connects DateSelectedActivity's three view fields to views found by id and routes clicks on the
 * confirm frame to onClickConfirm. unbind reverses this once and throws if called again.
 */
package com.bradelor.moduleperson.activity.alarm;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradelor.moduleperson.R;
import com.bravora.commonutils.weight.JARecyclerView;

public class DateSelectedActivity_ViewBinding implements Unbinder {
  private DateSelectedActivity target;

  private View view7f0b02aa;

  @UiThread
  public DateSelectedActivity_ViewBinding(DateSelectedActivity target) {
    // Searches the activity's whole window, starting from its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DateSelectedActivity_ViewBinding(final DateSelectedActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw if the id is absent or the view has another type, and the quoted text
    // goes into the exception message.
    target.mDateListRv = Utils.findRequiredViewAsType(source, R.id.person_alarm_date_selected_rv, "field 'mDateListRv'", JARecyclerView.class);
    view = Utils.findRequiredView(source, R.id.common_title_right_fl, "field 'mConfirmFl' and method 'onClickConfirm'");
    target.mConfirmFl = Utils.castView(view, R.id.common_title_right_fl, "field 'mConfirmFl'", FrameLayout.class);
    // Kept so that unbind can detach the listener after the fields are cleared.
    view7f0b02aa = view;
    // Debouncing drops repeat taps that arrive before the main thread re-enables it, so a quick
    // double tap confirms once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickConfirm();
      }
    });
    target.mConfirmTv = Utils.findRequiredViewAsType(source, R.id.common_title_right_tv, "field 'mConfirmTv'", TextView.class);
  }

  @Override
  public void unbind() {
    DateSelectedActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDateListRv = null;
    target.mConfirmFl = null;
    target.mConfirmTv = null;

    view7f0b02aa.setOnClickListener(null);
    view7f0b02aa = null;
  }
}
