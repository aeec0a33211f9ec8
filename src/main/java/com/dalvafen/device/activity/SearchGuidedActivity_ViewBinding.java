/*
 * Binds SearchGuidedActivity's view fields to the views in its layout. Clicks on the title image
 * and on the settings text both go to the activity's onViewClicked, which receives the clicked
 * view. The constructor makes the binding and unbind undoes it; unbind may run only once and drops
 * every reference the constructor set.
 */
package com.dalvafen.device.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvafen.device.R;
import com.bravora.commonutils.weight.JAProcessView;
import com.bravora.commonutils.weight.JARecyclerView;

public class SearchGuidedActivity_ViewBinding implements Unbinder {
  private SearchGuidedActivity target;

  private View titleIvClickView;

  private View settingTvClickView;

  @UiThread
  public SearchGuidedActivity_ViewBinding(SearchGuidedActivity target) {
    // With no explicit root, views are looked up from the activity window's decor view, so the
    // activity's layout must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchGuidedActivity_ViewBinding(final SearchGuidedActivity target, View source) {
    this.target = target;

    target.mTitleFl = Utils.findRequiredViewAsType(source, R.id.title_fl, "field 'mTitleFl'", FrameLayout.class);
    View view;
    // Each required lookup throws if the id is missing, so a layout change fails at bind time. The
    // debouncing listener ignores a repeat click that arrives before the previous one has been
    // handled.
    view = Utils.findRequiredView(source, R.id.title_iv, "field 'mTitleIv' and method 'onViewClicked'");
    target.mTitleIv = Utils.castView(view, R.id.title_iv, "field 'mTitleIv'", ImageView.class);
    // Kept only so unbind can detach the click listener later.
    titleIvClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mTitleTv'", TextView.class);
    target.mGuideRv = Utils.findRequiredViewAsType(source, R.id.guide_rv, "field 'mGuideRv'", JARecyclerView.class);
    target.mWifiTv = Utils.findRequiredViewAsType(source, R.id.wifi_tv, "field 'mWifiTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.setting_tv, "field 'mSettingTv' and method 'onViewClicked'");
    target.mSettingTv = Utils.castView(view, R.id.setting_tv, "field 'mSettingTv'", TextView.class);
    settingTvClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mProcessPv = Utils.findRequiredViewAsType(source, R.id.process_pv, "field 'mProcessPv'", JAProcessView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchGuidedActivity target = this.target;
    // Clearing target below makes a second unbind fail here instead of nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleFl = null;
    target.mTitleIv = null;
    target.mTitleTv = null;
    target.mGuideRv = null;
    target.mWifiTv = null;
    target.mSettingTv = null;
    target.mProcessPv = null;

    // Detaching the listeners releases the anonymous classes that capture the activity.
    titleIvClickView.setOnClickListener(null);
    titleIvClickView = null;
    settingTvClickView.setOnClickListener(null);
    settingTvClickView = null;
  }
}
