/*
 * Finds the schedule screen's fifteen views inside a source view, stores them in the activity's
 * fields, and attaches debounced click listeners on four views. All four listeners call the single
 * onClick method. The four clicked views are kept here so unbind can detach their listeners before
 * it clears every field and the target reference. unbind may run only once.
 */
package com.bravora.modulemain.activity.setting;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.core.widget.NestedScrollView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.bravora.commonutils.weight.SwitchButton;
import com.bravora.modulemain.widget.DragRecyclerView;
import com.google.android.material.tabs.TabLayout;

import com.bravora.modulemain.R;

/**
 * Hand-written binding (no annotation processor here) of the views and clicks ScheduleSettingActivity declares.
 */
public class ScheduleSettingActivity_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind, where a null marks the binding as already released.
   */
  private ScheduleSettingActivity target;
  /**
   * Kept only so unbind can detach its listener. view0_0 is the tone selector row, view0_1 the
   * save-tone text, and view0_2 and view0_3 the left and right hour indicators.
   */
  private View view0_0;
  private View view0_1;
  private View view0_2;
  private View view0_3;

  /**
   * Uses the window's decor view as the search root. Call it after setContentView, or the required
   * lookups fail.
   */
  public ScheduleSettingActivity_ViewBinding(ScheduleSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ScheduleSettingActivity_ViewBinding(final ScheduleSettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has another class. The
    // quoted string names the field in that error.
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.main_title_tv, "field 'mTitleTv'", TextView.class);
    target.mContentHsv = Utils.findRequiredViewAsType(source, R.id.main_content_ns, "field 'mContentHsv'", NestedScrollView.class);
    target.mScheduleLl = Utils.findRequiredViewAsType(source, R.id.schedule_ll, "field 'mScheduleLl'", LinearLayout.class);
    target.mDescriptionTv = Utils.findRequiredViewAsType(source, R.id.description_tv, "field 'mDescriptionTv'", TextView.class);
    target.mToneTitleTv = Utils.findRequiredViewAsType(source, R.id.tone_title_tv, "field 'mToneTitleTv'", TextView.class);
    target.mToneNameTv = Utils.findRequiredViewAsType(source, R.id.tone_name_tv, "field 'mToneNameTv'", TextView.class);
    target.mSaveToneTv = Utils.findRequiredViewAsType(source, R.id.save_tone_tv, "field 'mSaveToneTv'", TextView.class);
    target.mScheduleTitleTv = Utils.findRequiredViewAsType(source, R.id.schedule_title_tv, "field 'mScheduleTitleTv'", TextView.class);
    target.mPromptTv = Utils.findRequiredViewAsType(source, R.id.prompt_tv, "field 'mPromptTv'", TextView.class);
    target.mPrompt2Tv = Utils.findRequiredViewAsType(source, R.id.prompt_2_tv, "field 'mPrompt2Tv'", TextView.class);
    target.mHourDicateLeftTv = Utils.findRequiredViewAsType(source, R.id.hour_indicate_left_tv, "field 'mHourDicateLeftTv'", TextView.class);
    target.mHourDicateRightTv = Utils.findRequiredViewAsType(source, R.id.hour_indicate_right_tv, "field 'mHourDicateRightTv'", TextView.class);
    target.mDayTabTl = Utils.findRequiredViewAsType(source, R.id.day_tab_tl, "field 'mDayTabTl'", TabLayout.class);
    target.mHourRecyclerView = Utils.findRequiredViewAsType(source, R.id.hour_recyclerView, "field 'mHourRecyclerView'", DragRecyclerView.class);
    target.mToggleCb = Utils.findRequiredViewAsType(source, R.id.toggle_cb, "field 'mToggleCb'", SwitchButton.class);
    // The same onClick receives all four clicks, so it must branch on the clicked view, for
    // example its id.
    view = Utils.findRequiredView(source, R.id.select_tone_ll, "method 'onClick'");
    view0_0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view through, and the target uses it to tell the four sources apart.
        target.onClick(p0);
      }
    });
    // save_tone_tv is both a bound field and a click target, so it is looked up twice.
    view = Utils.findRequiredView(source, R.id.save_tone_tv, "method 'onClick'");
    view0_1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Both hour indicators are bound fields as well as click targets.
    view = Utils.findRequiredView(source, R.id.hour_indicate_left_tv, "method 'onClick'");
    view0_2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.hour_indicate_right_tv, "method 'onClick'");
    view0_3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ScheduleSettingActivity target = this.target;
    // A second unbind call fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is released first. The local copy keeps it reachable while the fields are
    // cleared.
    this.target = null;
    target.mTitleTv = null;
    target.mContentHsv = null;
    target.mScheduleLl = null;
    target.mDescriptionTv = null;
    target.mToneTitleTv = null;
    target.mToneNameTv = null;
    target.mSaveToneTv = null;
    target.mScheduleTitleTv = null;
    target.mPromptTv = null;
    target.mPrompt2Tv = null;
    target.mHourDicateLeftTv = null;
    target.mHourDicateRightTv = null;
    target.mDayTabTl = null;
    target.mHourRecyclerView = null;
    target.mToggleCb = null;
    // Detaching the listeners drops their captured reference to the activity.
    view0_0.setOnClickListener(null);
    view0_0 = null;
    view0_1.setOnClickListener(null);
    view0_1 = null;
    view0_2.setOnClickListener(null);
    view0_2 = null;
    view0_3.setOnClickListener(null);
    view0_3 = null;
  }
}
