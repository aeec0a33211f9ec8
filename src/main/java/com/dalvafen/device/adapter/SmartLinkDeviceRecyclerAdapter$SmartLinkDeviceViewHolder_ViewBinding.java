/*
 * Connects a SmartLinkDeviceViewHolder to the views in its item layout. The constructor finds the
 * text view and the check-mark image by id and stores them in the holder's fields. It also puts a
 * click listener on the row layout that calls the holder's onClick. unbind undoes all of this and
 * may run only once.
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
import com.dalvafen.device.adapter.SmartLinkDeviceRecyclerAdapter.SmartLinkDeviceViewHolder;

public class SmartLinkDeviceRecyclerAdapter$SmartLinkDeviceViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being bound; it is set to null by unbind, which marks the bindings as cleared.
   */
  private SmartLinkDeviceViewHolder target;

  /**
   * Kept so that unbind can remove the click listener from the same view it was added to.
   */
  private View layoutLlView;

  @UiThread
  public SmartLinkDeviceRecyclerAdapter$SmartLinkDeviceViewHolder_ViewBinding(
      final SmartLinkDeviceViewHolder target, View source) {
    this.target = target;

    View view;
    target.contentTv = Utils.findRequiredViewAsType(source, R.id.content_tv, "field 'contentTv'", TextView.class);
    target.checkStatusIv = Utils.findRequiredViewAsType(source, R.id.check_status_iv, "field 'checkStatusIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.layout_ll, "method 'onClick'");
    layoutLlView = view;
    // The debouncing listener ignores rapid repeat taps, so one quick double tap toggles the row
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SmartLinkDeviceViewHolder target = this.target;
    // A second unbind call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentTv = null;
    target.checkStatusIv = null;

    layoutLlView.setOnClickListener(null);
    layoutLlView = null;
  }
}
