/*
 * Binds a list-item holder to its view. One container view is both stored as the holder's typeLl
 * field and given a click listener that calls onClickItem. The image and text views are then
 * looked up by id. unbind clears the three fields and the listener exactly once; calling it again
 * after target was nulled throws IllegalStateException.
 */
package com.dalvafen.device.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvafen.device.R;

public class DeviceTypeRecyclerAdapter2$MyViewHolder_ViewBinding implements Unbinder {
  private DeviceTypeRecyclerAdapter2.MyViewHolder target;

  private View typeLlView;

  @UiThread
  public DeviceTypeRecyclerAdapter2$MyViewHolder_ViewBinding(
      final DeviceTypeRecyclerAdapter2.MyViewHolder target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.type_ll, "field 'typeLl' and method 'onClickItem'");
    // The view found above is cast rather than looked up a second time, so the field and the click
    // source are the same object.
    target.typeLl = Utils.castView(view, R.id.type_ll, "field 'typeLl'", LinearLayout.class);
    typeLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickItem(p0);
      }
    });
    target.typeIv = Utils.findRequiredViewAsType(source, R.id.type_iv, "field 'typeIv'", ImageView.class);
    target.typeTv = Utils.findRequiredViewAsType(source, R.id.type_tv, "field 'typeTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceTypeRecyclerAdapter2.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.typeLl = null;
    target.typeIv = null;
    target.typeTv = null;

    typeLlView.setOnClickListener(null);
    typeLlView = null;
  }
}
