/*
 * Binds a DeviceAddItemHolder4 to its row view by filling its title, content and image fields and
 * sending clicks on the item_rl view to the holder's onItemClicked. The constructor does all
 * lookups at once, and unbind undoes them.
 */
package com.dalvafen.device.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvafen.device.R;

public class DeviceAddItemRecyclerAdapter$DeviceAddItemHolder4_ViewBinding implements Unbinder {
  private DeviceAddItemRecyclerAdapter.DeviceAddItemHolder4 target;

  /**
   * Kept so that unbind can detach the click listener after the holder's own fields are cleared.
   */
  private View itemRlView;

  public DeviceAddItemRecyclerAdapter$DeviceAddItemHolder4_ViewBinding(
      final DeviceAddItemRecyclerAdapter.DeviceAddItemHolder4 target, View source) {
    this.target = target;

    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.contentTv = Utils.findRequiredViewAsType(source, R.id.content_tv, "field 'contentTv'", TextView.class);
    target.imageIv = Utils.findRequiredViewAsType(source, R.id.image_iv, "field 'imageIv'", ImageView.class);
    // Throws if item_rl is absent from the layout; the quoted text names the binding in that
    // error.
    View view = Utils.findRequiredView(source, R.id.item_rl, "method 'onItemClicked'");
    itemRlView = view;
    // The debouncing listener ignores rapid repeat clicks, so a double tap reaches onItemClicked
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onItemClicked();
      }
    });
  }

  @Override
  public void unbind() {
    DeviceAddItemRecyclerAdapter.DeviceAddItemHolder4 target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.contentTv = null;
    target.imageIv = null;

    // Removing the listener drops the anonymous instance, which holds the final target reference.
    itemRlView.setOnClickListener(null);
    itemRlView = null;
  }
}
