/*
 * Binds a channel row holder to its view. The thumbnail, name, check icon and mask views are
 * looked up by id and stored on the holder, and the row frame gets a click listener that forwards
 * to onItemClicked. unbind may run only once: it nulls all four fields and removes the listener
 * from the frame, and a repeat call throws IllegalStateException.
 */
package com.dalvafen.device.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvafen.device.R;
import com.bravora.commonutils.weight.JAImageView;

public class GroupChannelRecyclerAdapter$GroupChannelHolder_ViewBinding implements Unbinder {
  private GroupChannelRecyclerAdapter.GroupChannelHolder target;

  private View itemFlView;

  @UiThread
  public GroupChannelRecyclerAdapter$GroupChannelHolder_ViewBinding(
      final GroupChannelRecyclerAdapter.GroupChannelHolder target, View source) {
    this.target = target;

    View view;
    target.itemThumbIv = Utils.findRequiredViewAsType(source, R.id.item_thumb_iv, "field 'itemThumbIv'", JAImageView.class);
    target.itemNameTv = Utils.findRequiredViewAsType(source, R.id.item_name_tv, "field 'itemNameTv'", TextView.class);
    target.itemChooseIv = Utils.findRequiredViewAsType(source, R.id.item_choose_iv, "field 'itemChooseIv'", ImageView.class);
    // Looked up without a type check, so any view class fits this field; the adapter only changes
    // its visibility.
    target.itemMaskV = Utils.findRequiredView(source, R.id.item_mask_v, "field 'itemMaskV'");
    view = Utils.findRequiredView(source, R.id.item_fl, "method 'onItemClicked'");
    // Saved so that unbind can detach the listener from this frame.
    itemFlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupChannelRecyclerAdapter.GroupChannelHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemThumbIv = null;
    target.itemNameTv = null;
    target.itemChooseIv = null;
    target.itemMaskV = null;

    itemFlView.setOnClickListener(null);
    itemFlView = null;
  }
}
