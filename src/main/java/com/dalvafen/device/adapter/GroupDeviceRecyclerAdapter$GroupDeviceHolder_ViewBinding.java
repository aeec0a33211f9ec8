/*
 * Connects one GroupDeviceHolder to the views of its inflated item layout, and later disconnects
 * it. The constructor looks up four views by id and stores them in the holder's fields. It also
 * sends clicks on the row container to the holder's onItemClicked. unbind clears those fields and
 * the click listener. It must run at most once after construction, because a second call throws.
 */
package com.dalvafen.device.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvafen.device.R;
import com.bravora.commonutils.weight.JARecyclerView;

public class GroupDeviceRecyclerAdapter$GroupDeviceHolder_ViewBinding implements Unbinder {
  private GroupDeviceRecyclerAdapter.GroupDeviceHolder target;

  private View itemDeviceLlView;

  public GroupDeviceRecyclerAdapter$GroupDeviceHolder_ViewBinding(final GroupDeviceRecyclerAdapter.GroupDeviceHolder target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the layout, and the message names the
    // field and method. A layout without this container therefore fails as soon as the holder is
    // bound.
    view = Utils.findRequiredView(source, R.id.item_device_ll, "field 'itemDeviceLl' and method 'onItemClicked'");
    target.itemDeviceLl = Utils.castView(view, R.id.item_device_ll, "field 'itemDeviceLl'", LinearLayout.class);
    // Kept so that unbind can remove the listener from the same view it was set on.
    itemDeviceLlView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a fast double tap toggles the row
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onItemClicked(clicked);
      }
    });
    target.itemDeviceTv = Utils.findRequiredViewAsType(source, R.id.item_device_tv, "field 'itemDeviceTv'", TextView.class);
    target.itemNextIv = Utils.findRequiredViewAsType(source, R.id.item_next_iv, "field 'itemNextIv'", ImageView.class);
    target.itemRecyclerView = Utils.findRequiredViewAsType(source, R.id.item_recycler_view, "field 'itemRecyclerView'", JARecyclerView.class);
  }

  @Override
  public void unbind() {
    GroupDeviceRecyclerAdapter.GroupDeviceHolder target = this.target;
    // target is nulled before the fields are cleared, so any later unbind call reaches this
    // exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemDeviceLl = null;
    target.itemDeviceTv = null;
    target.itemNextIv = null;
    target.itemRecyclerView = null;

    // The listener captures target, so removing it stops a late click from reaching a holder that
    // has been unbound.
    itemDeviceLlView.setOnClickListener(null);
    itemDeviceLlView = null;
  }
}
