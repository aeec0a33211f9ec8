/*
 * Connects WorkModeActivity to its layout. The constructor looks up each required view by id,
 * stores it in the activity's field and attaches click listeners that call the activity's handler
 * methods. It keeps a reference to every clickable view, so unbind can later remove those
 * listeners and null all of the activity's view fields. unbind may run only once; a second call
 * throws.
 */
package com.bravora.modulemain.activity.setting;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

/**
 * Implements butterknife's Unbinder so the bound views and listeners can be released together.
 */
public class WorkModeActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; null means the bindings are already cleared.
   */
  private WorkModeActivity target;

  /**
   * Clickable views are kept apart from the activity's fields so unbind can still clear their
   * listeners after those fields are nulled; back and confirm have no activity field at all.
   */
  private View normalModeClickView;
  private View lowBatteryModeClickView;
  private View ultraLowBatteryModeClickView;
  private View autoLongAliveModeClickView;
  private View helpClickView;
  private View backClickView;
  private View confirmBtnClickView;

  /**
   * Binds against the activity's decor view, so any view in its window can be found by id.
   */
  public WorkModeActivity_ViewBinding(WorkModeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WorkModeActivity_ViewBinding(final WorkModeActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup fails with an error naming the quoted field when the id is missing or the
    // view has another type.
    target.mNormalModeTv = Utils.findRequiredViewAsType(source, R.id.main_setting_work_mode_normal_tv, "field 'mNormalModeTv'", TextView.class);
    target.mLowBatteryModeTv = Utils.findRequiredViewAsType(source, R.id.main_setting_work_mode_low_battery_tv, "field 'mLowBatteryModeTv'", TextView.class);
    target.mUltraLowBatteryModeTv = Utils.findRequiredViewAsType(source, R.id.main_setting_work_mode_ultra_low_battery_tv, "field 'mUltraLowBatteryModeTv'", TextView.class);
    target.mAutoLongAliveModeTv = Utils.findRequiredViewAsType(source, R.id.main_setting_work_mode_auto_long_alive_tv, "field 'mAutoLongAliveModeTv'", TextView.class);
    target.mUltraLowBatteryModeDescTv = Utils.findRequiredViewAsType(source, R.id.main_setting_work_mode_ultra_low_battery_des_tv, "field 'mUltraLowBatteryModeDescTv'", TextView.class);
    target.mLowBatteryModeDescTv = Utils.findRequiredViewAsType(source, R.id.main_setting_work_low_battery_des_tv, "field 'mLowBatteryModeDescTv'", TextView.class);
    target.mNormalModeDescTv = Utils.findRequiredViewAsType(source, R.id.main_setting_work_mode_normal_des_tv, "field 'mNormalModeDescTv'", TextView.class);
    target.mAutoLongAliveModeDescTv = Utils.findRequiredViewAsType(source, R.id.main_setting_work_mode_auto_long_alive_des_tv, "field 'mAutoLongAliveModeDescTv'", TextView.class);
    // Row containers get both a field and a click handler, so each view is fetched once, cast for
    // the field and then given a listener.
    view = Utils.findRequiredView(source, R.id.main_setting_work_mode_normal_rl, "field 'mNormalModeRl' and method 'onClickNormalMode'");
    target.mNormalModeRl = Utils.castView(view, R.id.main_setting_work_mode_normal_rl, "field 'mNormalModeRl'", RelativeLayout.class);
    normalModeClickView = view;
    // The debouncing listener makes a quick double tap run the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNormalMode();
      }
    });
    view = Utils.findRequiredView(source, R.id.main_setting_work_mode_low_battery_rl, "field 'mLowBatteryModeRl' and method 'onClickLowBatteryMode'");
    target.mLowBatteryModeRl = Utils.castView(view, R.id.main_setting_work_mode_low_battery_rl, "field 'mLowBatteryModeRl'", RelativeLayout.class);
    lowBatteryModeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLowBatteryMode();
      }
    });
    view = Utils.findRequiredView(source, R.id.main_setting_work_mode_ultra_low_battery_rl, "field 'mUltraLowBatteryModeRl' and method 'onClickUltraLowBatteryMode'");
    target.mUltraLowBatteryModeRl = Utils.castView(view, R.id.main_setting_work_mode_ultra_low_battery_rl, "field 'mUltraLowBatteryModeRl'", RelativeLayout.class);
    ultraLowBatteryModeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickUltraLowBatteryMode();
      }
    });
    view = Utils.findRequiredView(source, R.id.main_setting_work_mode_auto_long_alive_rl, "field 'mAutoLongAliveModeRl' and method 'onClickAutoLongAliveMode'");
    target.mAutoLongAliveModeRl = Utils.castView(view, R.id.main_setting_work_mode_auto_long_alive_rl, "field 'mAutoLongAliveModeRl'", RelativeLayout.class);
    autoLongAliveModeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAutoLongAliveMode();
      }
    });
    target.mBatteryModeTitleTv = Utils.findRequiredViewAsType(source, R.id.main_setting_work_mode_title, "field 'mBatteryModeTitleTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.common_title_right2_fl, "field 'mHelp' and method 'onClickHelp'");
    target.mHelp = Utils.castView(view, R.id.common_title_right2_fl, "field 'mHelp'", FrameLayout.class);
    helpClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickHelp();
      }
    });
    target.mHelpIv = Utils.findRequiredViewAsType(source, R.id.common_title_right_iv, "field 'mHelpIv'", ImageView.class);
    target.showView = Utils.findRequiredViewAsType(source, R.id.pop_show_tv, "field 'showView'", TextView.class);
    target.tipsView = Utils.findRequiredViewAsType(source, R.id.tips_tv, "field 'tipsView'", TextView.class);
    target.tipsTitleView = Utils.findRequiredViewAsType(source, R.id.tips_title_tv, "field 'tipsTitleView'", TextView.class);
    // Back and confirm both call onClickBack, so either one returns the selected mode as the
    // activity result.
    view = Utils.findRequiredView(source, R.id.common_title_back_fl, "method 'onClickBack'");
    backClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm_btn, "method 'onClickBack'");
    confirmBtnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
    // The list order must match mode codes 0 to 3, because setWorkMode uses the code as the list
    // index; every entry is required, so none is filtered out.
    target.mArrowIvs = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.main_setting_work_mode_ultra_low_battery_iv, "field 'mArrowIvs'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.main_setting_work_mode_low_battery_iv, "field 'mArrowIvs'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.main_setting_work_mode_normal_iv, "field 'mArrowIvs'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.main_setting_work_mode_auto_long_alive_iv, "field 'mArrowIvs'", ImageView.class));
  }

  @Override
  public void unbind() {
    WorkModeActivity target = this.target;
    // Guards against a second unbind after target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every view field the constructor set, so the activity no longer holds those views.
    target.mNormalModeTv = null;
    target.mLowBatteryModeTv = null;
    target.mUltraLowBatteryModeTv = null;
    target.mAutoLongAliveModeTv = null;
    target.mUltraLowBatteryModeDescTv = null;
    target.mLowBatteryModeDescTv = null;
    target.mNormalModeDescTv = null;
    target.mAutoLongAliveModeDescTv = null;
    target.mNormalModeRl = null;
    target.mLowBatteryModeRl = null;
    target.mUltraLowBatteryModeRl = null;
    target.mAutoLongAliveModeRl = null;
    target.mBatteryModeTitleTv = null;
    target.mHelp = null;
    target.mHelpIv = null;
    target.showView = null;
    target.tipsView = null;
    target.tipsTitleView = null;
    target.mArrowIvs = null;

    // Each removed listener captured target, so clearing them leaves the views without a reference
    // to the activity.
    normalModeClickView.setOnClickListener(null);
    normalModeClickView = null;
    lowBatteryModeClickView.setOnClickListener(null);
    lowBatteryModeClickView = null;
    ultraLowBatteryModeClickView.setOnClickListener(null);
    ultraLowBatteryModeClickView = null;
    autoLongAliveModeClickView.setOnClickListener(null);
    autoLongAliveModeClickView = null;
    helpClickView.setOnClickListener(null);
    helpClickView = null;
    backClickView.setOnClickListener(null);
    backClickView = null;
    confirmBtnClickView.setOnClickListener(null);
    confirmBtnClickView = null;
  }
}
