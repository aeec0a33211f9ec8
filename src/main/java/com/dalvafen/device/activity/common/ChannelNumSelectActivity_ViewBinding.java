/*
 * Connects ChannelNumSelectActivity's title and channel list fields to views found under the
 * activity's decor view or under a given root, and clears them in unbind(). Each lookup is
 * required, so a missing or wrongly typed view fails while binding rather than later.
 */
package com.dalvafen.device.activity.common;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravora.commonutils.weight.JARecyclerView;
import com.dalvafen.device.R;

/**
 * Binds the views of ChannelNumSelectActivity (written by hand in the style of ButterKnife's generated bindings).
 */
public class ChannelNumSelectActivity_ViewBinding implements Unbinder {
  private ChannelNumSelectActivity target;

  public ChannelNumSelectActivity_ViewBinding(ChannelNumSelectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChannelNumSelectActivity_ViewBinding(final ChannelNumSelectActivity target, View source) {
    this.target = target;

    target.mCommonTitleTv = Utils.findRequiredViewAsType(source, R.id.common_title_tv, "field 'mCommonTitleTv'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.device_channel_rv, "field 'mRecyclerView'", JARecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChannelNumSelectActivity target = this.target;
    // A second unbind() throws, because the first one nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCommonTitleTv = null;
    target.mRecyclerView = null;
  }
}
