/*
 * Assigns the channel list of a CloudOfflineRebindAdapterV2.ChannelHolder from the given row view,
 * and clears it on unbind.
 */
package com.bradelor.moduleperson.adapter;

import android.view.View;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bradelor.moduleperson.R;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Binds the row view of CloudOfflineRebindAdapterV2.ChannelHolder.
 */
public class CloudOfflineRebindAdapterV2$ChannelHolder_ViewBinding implements Unbinder {
  private CloudOfflineRebindAdapterV2.ChannelHolder target;

  public CloudOfflineRebindAdapterV2$ChannelHolder_ViewBinding(CloudOfflineRebindAdapterV2.ChannelHolder target, View source) {
    this.target = target;

    // Looks inside source, the row view, not a window. Throws, naming the field, if
    // offline_channel_view_rv is missing or is not a RecyclerView.
    target.channelRv = Utils.findRequiredViewAsType(source, R.id.offline_channel_view_rv, "field 'channelRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CloudOfflineRebindAdapterV2.ChannelHolder target = this.target;
    // Unbinding twice throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.channelRv = null;
  }
}
