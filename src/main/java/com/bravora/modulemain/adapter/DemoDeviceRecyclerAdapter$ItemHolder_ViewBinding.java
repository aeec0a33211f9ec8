/*
 * Wires a DemoDeviceRecyclerAdapter.ItemHolder to its demo item layout. The thumbnail image,
 * thumbnail label, name and play-count views are found by id and stored in the holder. Debounced
 * clicks on the item background go to onItemClicked along with the clicked view. unbind nulls
 * those fields, removes the click listener and throws if it is called a second time.
 */
package com.bravora.modulemain.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.commonutils.weight.JAImageView;
import com.bravora.modulemain.R;

public class DemoDeviceRecyclerAdapter$ItemHolder_ViewBinding implements Unbinder {
  private DemoDeviceRecyclerAdapter.ItemHolder target;

  private View itemBgView;

  @UiThread
  public DemoDeviceRecyclerAdapter$ItemHolder_ViewBinding(DemoDeviceRecyclerAdapter.ItemHolder target,
      View source) {
    this.target = target;

    // The view under this id must be a JAImageView; a view of any other class makes the cast fail
    // with a message that names itemThumbIv.
    target.itemThumbIv = Utils.findRequiredViewAsType(source, R.id.item_thumb_iv, "field 'itemThumbIv'", JAImageView.class);
    target.itemThumbTv = Utils.findRequiredViewAsType(source, R.id.item_thumb_tv, "field 'itemThumbTv'", TextView.class);
    target.itemNameTv = Utils.findRequiredViewAsType(source, R.id.item_device_name_tv, "field 'itemNameTv'", TextView.class);
    target.itemPlayCountTv = Utils.findRequiredViewAsType(source, R.id.item_device_play_count_tv, "field 'itemPlayCountTv'", TextView.class);
    // The background view has no field in the holder; it is kept here only so unbind can detach
    // its listener.
    View view = Utils.findRequiredView(source, R.id.item_bg_ll, "method 'onItemClicked'");
    itemBgView = view;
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
    DemoDeviceRecyclerAdapter.ItemHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemThumbIv = null;
    target.itemThumbTv = null;
    target.itemNameTv = null;
    target.itemPlayCountTv = null;

    itemBgView.setOnClickListener(null);
    itemBgView = null;
  }
}
