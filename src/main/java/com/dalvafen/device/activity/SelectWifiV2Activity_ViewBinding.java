/*
 * Connects SelectWifiV2Activity's title, Wi-Fi list and notice fields to views found under a root
 * view, and releases them again. The one-argument constructor uses the activity window's decor
 * view as that root. Each lookup is required, so a missing or wrongly typed view fails while
 * binding rather than later. unbind() nulls the fields and works only once.
 */
package com.dalvafen.device.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravora.commonutils.weight.JARecyclerView;
import com.dalvafen.device.R;

/**
 * Binds the views of SelectWifiV2Activity (written by hand in the style of ButterKnife's generated bindings).
 */
public class SelectWifiV2Activity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind(); null means the bindings have already been
   * cleared.
   */
  private SelectWifiV2Activity target;

  public SelectWifiV2Activity_ViewBinding(SelectWifiV2Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SelectWifiV2Activity_ViewBinding(final SelectWifiV2Activity target, View source) {
    this.target = target;

    target.mCommonTitleTv = Utils.findRequiredViewAsType(source, R.id.common_title_tv, "field 'mCommonTitleTv'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.wifi_list_rv, "field 'mRecyclerView'", JARecyclerView.class);
    target.mWifiNoticeTv = Utils.findRequiredViewAsType(source, R.id.wifi_notice_tv, "field 'mWifiNoticeTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectWifiV2Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCommonTitleTv = null;
    target.mRecyclerView = null;
    target.mWifiNoticeTv = null;
  }
}
