/*
 * Binds a ChannelItemHolder's text and image fields from its row view and sends debounced clicks
 * on item_rl to onItemClicked, passing the clicked view. unbind clears the fields and the
 * listener, and throws if it is called twice.
 */
package com.dalvafen.device.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvafen.device.R;

public class DeviceChannelRecyclerAdapter$ChannelItemHolder_ViewBinding implements Unbinder {
  private DeviceChannelRecyclerAdapter.ChannelItemHolder target;

  /**
   * Held so that unbind can detach the listener after the target is released.
   */
  private View itemRlView;

  public DeviceChannelRecyclerAdapter$ChannelItemHolder_ViewBinding(
      final DeviceChannelRecyclerAdapter.ChannelItemHolder target, View source) {
    this.target = target;

    target.contentTv = Utils.findRequiredViewAsType(source, R.id.content_tv, "field 'contentTv'", TextView.class);
    target.imgIv = Utils.findRequiredViewAsType(source, R.id.img_iv, "field 'imgIv'", ImageView.class);
    View view = Utils.findRequiredView(source, R.id.item_rl, "method 'onItemClicked'");
    itemRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // v is the item_rl view itself, so the holder receives the row container rather than a
        // child view.
        target.onItemClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    DeviceChannelRecyclerAdapter.ChannelItemHolder target = this.target;
    // Guards against a repeated unbind, which would otherwise null fields on a holder that is
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentTv = null;
    target.imgIv = null;

    itemRlView.setOnClickListener(null);
    itemRlView = null;
  }
}
