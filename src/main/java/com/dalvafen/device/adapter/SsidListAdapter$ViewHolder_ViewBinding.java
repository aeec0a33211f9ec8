/*
 * Connects a SsidListAdapter.ViewHolder to the views in its item layout. The row layout is stored
 * in mItemRl and also gets a click listener that calls onItemClicked with the clicked view. The
 * SSID text view and the check image are looked up by id into their fields. unbind clears the
 * fields and removes the listener; a second call throws.
 */
package com.dalvafen.device.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvafen.device.R;
import com.dalvafen.device.adapter.SsidListAdapter.ViewHolder;

public class SsidListAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; the null check there uses it to detect a repeated unbind.
   */
  private ViewHolder target;

  private View itemRlView;

  @UiThread
  public SsidListAdapter$ViewHolder_ViewBinding(final ViewHolder target, View source) {
    this.target = target;

    View view;
    // One lookup of the row view serves both the field and the click handler.
    view = Utils.findRequiredView(source, R.id.item_rl, "field 'mItemRl' and method 'onItemClicked'");
    target.mItemRl = Utils.castView(view, R.id.item_rl, "field 'mItemRl'", RelativeLayout.class);
    itemRlView = view;
    // Repeat taps that come too quickly are dropped, so a fast double tap reports one click to
    // onItemClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClicked(p0);
      }
    });
    target.mSsidTv = Utils.findRequiredViewAsType(source, R.id.ssid_tv, "field 'mSsidTv'", TextView.class);
    target.mCheckIv = Utils.findRequiredViewAsType(source, R.id.check_iv, "field 'mCheckIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mItemRl = null;
    target.mSsidTv = null;
    target.mCheckIv = null;

    // Removes the listener so the row view no longer holds a reference back to the holder.
    itemRlView.setOnClickListener(null);
    itemRlView = null;
  }
}
