/*
 * Extends the AddLanDeviceActivity bindings with the V2 countdown, retry button, three tips and
 * the searching and empty containers. Construction runs the parent lookups first. unbind clears
 * this class's fields and then lets the parent clear its own.
 */
package com.dalvafen.device.activity.discover;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.internal.Utils;

import com.dalvafen.device.R;

/**
 * Binds the views of AddLanDeviceActivityV2 (written by hand in the style of ButterKnife's generated bindings).
 */
public class AddLanDeviceActivityV2_ViewBinding extends AddLanDeviceActivity_ViewBinding {
  /**
   * Kept apart from the parent binding's reference, so each level checks and clears its own
   * fields.
   */
  private AddLanDeviceActivityV2 target;

  public AddLanDeviceActivityV2_ViewBinding(AddLanDeviceActivityV2 target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddLanDeviceActivityV2_ViewBinding(final AddLanDeviceActivityV2 target, View source) {
    // The parent binds its fields first. A missing parent id throws before any V2 lookup runs.
    super(target, source);

    this.target = target;

    target.mTvSearchCountdown = Utils.findRequiredViewAsType(source, R.id.src_tv_search_countdown, "field 'mTvSearchCountdown'", TextView.class);
    // The retry button sits at the id named for adding a device later; the field name and the id
    // differ.
    target.mBtnRetry = Utils.findRequiredViewAsType(source, R.id.src_btn_add_device_later, "field 'mBtnRetry'", Button.class);
    target.mTvTips1 = Utils.findRequiredViewAsType(source, R.id.src_tv_tips1, "field 'mTvTips1'", TextView.class);
    target.mTvTips2 = Utils.findRequiredViewAsType(source, R.id.src_tv_tips2, "field 'mTvTips2'", TextView.class);
    target.mTvTips3 = Utils.findRequiredViewAsType(source, R.id.src_tv_tips3, "field 'mTvTips3'", TextView.class);
    // Both the searching and the empty state are required ConstraintLayouts, so the layout must
    // contain both.
    target.mSearchingRootView = Utils.findRequiredViewAsType(source, R.id.src_rl_device_shopping_root, "field 'mSearchingRootView'", ConstraintLayout.class);
    target.mEmptyRootView = Utils.findRequiredViewAsType(source, R.id.src_rl_devices_empty_root, "field 'mEmptyRootView'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    // A repeat call throws at this check before super.unbind runs, so the parent is never cleared
    // twice.
    AddLanDeviceActivityV2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvSearchCountdown = null;
    target.mBtnRetry = null;
    target.mTvTips1 = null;
    target.mTvTips2 = null;
    target.mTvTips3 = null;
    target.mSearchingRootView = null;
    target.mEmptyRootView = null;

    // Called last so the V2 fields are already null before the parent clears its fields and runs
    // its own check.
    super.unbind();
  }
}
