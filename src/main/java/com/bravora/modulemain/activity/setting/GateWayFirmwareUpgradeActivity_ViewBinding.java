/*
 * Connects the firmware upgrade activity's fields and click handlers to views found under a root
 * view, and releases them again. The one-argument constructor uses the window's decor view as that
 * root. Clicks on the upgrade text and the back frame are debounced and forwarded to the activity.
 * unbind clears the fields and listeners, and can run only once.
 */
package com.bravora.modulemain.activity.setting;

import android.view.View;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulemain.R;

public class GateWayFirmwareUpgradeActivity_ViewBinding implements Unbinder {
  private GateWayFirmwareUpgradeActivity target;

  /**
   * Kept so unbind can detach the upgrade view's click listener; the next field does the same for
   * the back frame.
   */
  private View view7f0b0c55;

  private View view7f0b02ee;

  public GateWayFirmwareUpgradeActivity_ViewBinding(GateWayFirmwareUpgradeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GateWayFirmwareUpgradeActivity_ViewBinding(final GateWayFirmwareUpgradeActivity target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", JARecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    // Found once and then cast, because this one view fills a field and also receives a click
    // method.
    view = Utils.findRequiredView(source, R.id.one_key_upgrade_tv, "field 'mUpGradeTv' and method 'onClickUpgrade'");
    target.mUpGradeTv = Utils.castView(view, R.id.one_key_upgrade_tv, "field 'mUpGradeTv'", TextView.class);
    view7f0b0c55 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickUpgrade(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.common_title_back_fl, "method 'onClickBack'");
    view7f0b02ee = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack(p0);
      }
    });
  }

  @Override
  public void unbind() {
    GateWayFirmwareUpgradeActivity target = this.target;
    // target is set to null below, so a second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mRefreshLayout = null;
    target.mUpGradeTv = null;

    view7f0b0c55.setOnClickListener(null);
    view7f0b0c55 = null;
    view7f0b02ee.setOnClickListener(null);
    view7f0b02ee = null;
  }
}
