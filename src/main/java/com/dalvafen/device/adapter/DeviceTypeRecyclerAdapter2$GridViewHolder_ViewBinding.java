/*
 * Binds a grid-item holder to its inflated view. The constructor looks up the image and text views
 * by id, stores them on the holder, and attaches a click listener on the row container that
 * forwards to the holder's onItemClick. unbind undoes this once: it nulls the holder's fields and
 * detaches the listener. Because target is cleared first, a second unbind throws
 * IllegalStateException.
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

public class DeviceTypeRecyclerAdapter2$GridViewHolder_ViewBinding implements Unbinder {
  private DeviceTypeRecyclerAdapter2.GridViewHolder target;

  private View typeRlView;

  @UiThread
  public DeviceTypeRecyclerAdapter2$GridViewHolder_ViewBinding(
      final DeviceTypeRecyclerAdapter2.GridViewHolder target, View source) {
    this.target = target;

    View view;
    target.typeIv = Utils.findRequiredViewAsType(source, R.id.type_iv, "field 'typeIv'", ImageView.class);
    target.typeTv = Utils.findRequiredViewAsType(source, R.id.type_tv, "field 'typeTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.type_rl, "method 'onItemClick'");
    // Kept so that unbind can remove the listener from the same view after the holder reference is
    // gone.
    typeRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceTypeRecyclerAdapter2.GridViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.typeIv = null;
    target.typeTv = null;

    typeRlView.setOnClickListener(null);
    typeRlView = null;
  }
}
