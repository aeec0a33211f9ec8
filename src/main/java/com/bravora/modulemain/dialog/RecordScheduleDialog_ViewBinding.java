/*
 * Looks up RecordScheduleDialog's views under a root view, stores them in the dialog's fields and
 * routes clicks on the two buttons, the seven day rows and the two time fields to the dialog's
 * handler methods. Every clickable view is also kept in a field here so that unbind can later
 * detach its listener and drop it. Every lookup is required and throws when the id is absent, so
 * the binding is made only after the dialog's content view has been set.
 */
package com.bravora.modulemain.dialog;

import android.view.View;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

/**
 * Hand-written binding (no annotation processor here) of the views and clicks RecordScheduleDialog declares.
 */
public class RecordScheduleDialog_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind is detected.
   */
  private RecordScheduleDialog target;
  /**
   * view0_0 to view9_1 exist only so unbind can reach each view whose click listener was set;
   * view9_0 and view9_1 are the from and to fields that share one handler.
   */
  private View view0_0;
  private View view1_0;
  private View view2_0;
  private View view3_0;
  private View view4_0;
  private View view5_0;
  private View view6_0;
  private View view7_0;
  private View view8_0;
  private View view9_0;
  private View view9_1;

  public RecordScheduleDialog_ViewBinding(RecordScheduleDialog target) {
    // Searches the dialog window's decor view, so the dialog's layout has to be in place before
    // this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public RecordScheduleDialog_ViewBinding(final RecordScheduleDialog target, View source) {
    this.target = target;

    View view;
    target.fromTitleTv = Utils.findRequiredViewAsType(source, R.id.from_title_tv, "field 'fromTitleTv'", TextView.class);
    target.fromTv = Utils.findRequiredViewAsType(source, R.id.from_tv, "field 'fromTv'", TextView.class);
    target.toTitleTv = Utils.findRequiredViewAsType(source, R.id.to_title_tv, "field 'toTitleTv'", TextView.class);
    target.toTv = Utils.findRequiredViewAsType(source, R.id.to_tv, "field 'toTv'", TextView.class);
    // Seven day labels in order Sunday to Saturday, so index 0 is Sunday and index 6 is Saturday;
    // viewList below follows the same order, letting one index address both a day's label and its
    // marker.
    target.textViewList = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.record_sunday_tv, "field 'textViewList'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.record_monday_tv, "field 'textViewList'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.record_tuesday_tv, "field 'textViewList'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.record_wednesday_tv, "field 'textViewList'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.record_thursday_tv, "field 'textViewList'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.record_friday_tv, "field 'textViewList'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.record_saturday_tv, "field 'textViewList'", TextView.class));
    target.viewList = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.record_sunday_v, "field 'viewList'", View.class), 
        Utils.findRequiredViewAsType(source, R.id.record_monday_v, "field 'viewList'", View.class), 
        Utils.findRequiredViewAsType(source, R.id.record_tuesday_v, "field 'viewList'", View.class), 
        Utils.findRequiredViewAsType(source, R.id.record_wednesday_v, "field 'viewList'", View.class), 
        Utils.findRequiredViewAsType(source, R.id.record_thursday_v, "field 'viewList'", View.class), 
        Utils.findRequiredViewAsType(source, R.id.record_friday_v, "field 'viewList'", View.class), 
        Utils.findRequiredViewAsType(source, R.id.record_saturday_v, "field 'viewList'", View.class));
    view = Utils.findRequiredView(source, R.id.cancel_btn, "method 'onCancelClicked'");
    view0_0 = view;
    // The debouncing listener drops further clicks, on this or any other debounced view, until the
    // main thread has processed the first one, so a quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm_btn, "method 'onConfirmClicked'");
    view1_0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirmClicked(p0);
      }
    });
    // The day rows map to numbered handlers in week order, from Sunday calling onOneClicked
    // through to Saturday calling onSevenClicked.
    view = Utils.findRequiredView(source, R.id.record_sunday_ll, "method 'onOneClicked'");
    view2_0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOneClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.record_monday_ll, "method 'onTwoClicked'");
    view3_0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTwoClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.record_tuesday_ll, "method 'onThreeClicked'");
    view4_0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onThreeClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.record_wednesday_ll, "method 'onFourClicked'");
    view5_0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFourClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.record_thursday_ll, "method 'onFiveClicked'");
    view6_0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFiveClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.record_friday_ll, "method 'onSixClicked'");
    view7_0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSixClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.record_saturday_ll, "method 'onSevenClicked'");
    view8_0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSevenClicked();
      }
    });
    // The from and to fields share one handler, which receives the tapped view so it can tell the
    // two apart.
    view = Utils.findRequiredView(source, R.id.from_tv, "method 'onFormOrToClicked'");
    view9_0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFormOrToClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.to_tv, "method 'onFormOrToClicked'");
    view9_1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFormOrToClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RecordScheduleDialog target = this.target;
    // A second unbind throws IllegalStateException rather than touching fields that are already
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Removing the listeners drops the views' references to the dialog held by the anonymous
    // listeners, and nulling the fields stops the dialog holding on to its views.
    this.target = null;
    target.fromTitleTv = null;
    target.fromTv = null;
    target.toTitleTv = null;
    target.toTv = null;
    target.textViewList = null;
    target.viewList = null;
    view0_0.setOnClickListener(null);
    view0_0 = null;
    view1_0.setOnClickListener(null);
    view1_0 = null;
    view2_0.setOnClickListener(null);
    view2_0 = null;
    view3_0.setOnClickListener(null);
    view3_0 = null;
    view4_0.setOnClickListener(null);
    view4_0 = null;
    view5_0.setOnClickListener(null);
    view5_0 = null;
    view6_0.setOnClickListener(null);
    view6_0 = null;
    view7_0.setOnClickListener(null);
    view7_0 = null;
    view8_0.setOnClickListener(null);
    view8_0 = null;
    view9_0.setOnClickListener(null);
    view9_0 = null;
    view9_1.setOnClickListener(null);
    view9_1 = null;
  }
}
