/*
 * Wires a Wi-Fi list row holder to its inflated row view. The row root is found once, cast to
 * RelativeLayout for the mItemRl field, and given a debouncing click listener that calls
 * onItemClicked. The SSID text, check mark, signal image and encryption image are then looked up
 * by id into their fields. unbind nulls all five fields and detaches the listener, and a second
 * call throws because target is already null.
 */
package com.bravora.modulemain.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

public class ConfigWifiListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ConfigWifiListAdapter.ViewHolder target;

  private View itemRlView;

  @UiThread
  public ConfigWifiListAdapter$ViewHolder_ViewBinding(final ConfigWifiListAdapter.ViewHolder target,
                                                      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.item_rl, "field 'mItemRl' and method 'onItemClicked'");
    target.mItemRl = Utils.castView(view, R.id.item_rl, "field 'mItemRl'", RelativeLayout.class);
    itemRlView = view;
    // The debouncing listener ignores clicks that arrive before the previous one has been handled
    // on the main thread, so a quick double tap reaches onItemClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClicked(p0);
      }
    });
    target.mSsidTv = Utils.findRequiredViewAsType(source, R.id.ssid_tv, "field 'mSsidTv'", TextView.class);
    target.mCheckIv = Utils.findRequiredViewAsType(source, R.id.check_iv, "field 'mCheckIv'", ImageView.class);
    target.mRssiiv = Utils.findRequiredViewAsType(source, R.id.rssi_iv, "field 'mRssiiv'", ImageView.class);
    target.mRncryptiv = Utils.findRequiredViewAsType(source, R.id.encrypt_iv, "field 'mRncryptiv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConfigWifiListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mItemRl = null;
    target.mSsidTv = null;
    target.mCheckIv = null;
    target.mRssiiv = null;
    target.mRncryptiv = null;

    itemRlView.setOnClickListener(null);
    itemRlView = null;
  }
}
