/*
 * Looks up the LAN device holder's nested list view in the item layout when constructed, and
 * releases it again in unbind.
 */
package com.dalvafen.device.adapter;

import android.view.View;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravora.commonutils.weight.JARecyclerView;
import com.dalvafen.device.R;

/**
 * Binds the views of LanDevicesRecyclerAdapter.LanHolder (written by hand in the style of ButterKnife's generated bindings).
 */
public class LanDevicesRecyclerAdapter$LanHolder_ViewBinding implements Unbinder {
  private LanDevicesRecyclerAdapter.LanHolder target;

  public LanDevicesRecyclerAdapter$LanHolder_ViewBinding(final LanDevicesRecyclerAdapter.LanHolder target, View source) {
    this.target = target;

    // Fails at once if item_rv is missing or is not a JARecyclerView.
    target.itemRv = Utils.findRequiredViewAsType(source, R.id.item_rv, "field 'itemRv'", JARecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LanDevicesRecyclerAdapter.LanHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the reference stops the holder from keeping the view after unbinding.
    target.itemRv = null;
  }
}
