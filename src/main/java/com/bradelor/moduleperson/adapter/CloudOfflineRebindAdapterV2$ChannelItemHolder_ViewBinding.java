/*
 * Assigns the channel text of a CloudOfflineRebindAdapterV2.ChannelItemHolder from the given row
 * view, and clears it again on unbind.
 */
package com.bradelor.moduleperson.adapter;

import android.view.View;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bradelor.moduleperson.R;

import android.widget.TextView;

/**
 * Binds the row view of CloudOfflineRebindAdapterV2.ChannelItemHolder.
 */
public class CloudOfflineRebindAdapterV2$ChannelItemHolder_ViewBinding implements Unbinder {
  private CloudOfflineRebindAdapterV2.ChannelItemHolder target;

  public CloudOfflineRebindAdapterV2$ChannelItemHolder_ViewBinding(CloudOfflineRebindAdapterV2.ChannelItemHolder target, View source) {
    this.target = target;

    // Searches only the passed row view. Throws, naming the field, if offline_videoId_tv is absent
    // or is not a TextView.
    target.channelTv = Utils.findRequiredViewAsType(source, R.id.offline_videoId_tv, "field 'channelTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CloudOfflineRebindAdapterV2.ChannelItemHolder target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.channelTv = null;
  }
}
