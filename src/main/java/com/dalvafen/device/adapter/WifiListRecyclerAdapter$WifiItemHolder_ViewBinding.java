/*
 * Connects a WifiListRecyclerAdapter.WifiItemHolder to the views in its row layout. The row layout
 * is stored in itemRl and gets a click listener that forwards the clicked view to onItemClicked.
 * The SSID text, the frequency text and the check image are looked up by id into the holder's
 * fields. unbind clears all four fields and removes the listener, and throws if called again.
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
import com.dalvafen.device.adapter.WifiListRecyclerAdapter.WifiItemHolder;

public class WifiListRecyclerAdapter$WifiItemHolder_ViewBinding implements Unbinder {
  /**
   * The bound holder; it becomes null after unbind, and a second unbind detects this and throws.
   */
  private WifiItemHolder target;

  /**
   * A separate reference to the row view, so the listener can still be removed after target.itemRl
   * has been set to null.
   */
  private View itemRlView;

  @UiThread
  public WifiListRecyclerAdapter$WifiItemHolder_ViewBinding(final WifiItemHolder target,
      View source) {
    this.target = target;

    View view;
    // A single lookup of the row view provides both the itemRl field and the click target.
    view = Utils.findRequiredView(source, R.id.item_rl, "field 'itemRl' and method 'onItemClicked'");
    target.itemRl = Utils.castView(view, R.id.item_rl, "field 'itemRl'", RelativeLayout.class);
    itemRlView = view;
    // Taps arriving in quick succession are debounced, so a fast double tap reaches onItemClicked
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClicked(p0);
      }
    });
    target.SSIDTv = Utils.findRequiredViewAsType(source, R.id.ssid_tv, "field 'SSIDTv'", TextView.class);
    target.frequencyTv = Utils.findRequiredViewAsType(source, R.id.frequency_tv, "field 'frequencyTv'", TextView.class);
    target.mCheckIv = Utils.findRequiredViewAsType(source, R.id.check_iv, "field 'mCheckIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WifiItemHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemRl = null;
    target.SSIDTv = null;
    target.frequencyTv = null;
    target.mCheckIv = null;

    itemRlView.setOnClickListener(null);
    itemRlView = null;
  }
}
