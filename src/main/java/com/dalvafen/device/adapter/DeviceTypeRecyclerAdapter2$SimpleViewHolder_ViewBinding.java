/*
 * Binds the text-only holder. The container is stored as typeLl and wired to onClickItem, and the
 * text view is looked up; this holder has no image field. unbind nulls both fields and removes the
 * listener, and it throws if the bindings were already cleared.
 */
package com.dalvafen.device.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvafen.device.R;

public class DeviceTypeRecyclerAdapter2$SimpleViewHolder_ViewBinding implements Unbinder {
  private DeviceTypeRecyclerAdapter2.SimpleViewHolder target;

  private View typeLlView;

  @UiThread
  public DeviceTypeRecyclerAdapter2$SimpleViewHolder_ViewBinding(
      final DeviceTypeRecyclerAdapter2.SimpleViewHolder target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.type_ll, "field 'typeLl' and method 'onClickItem'");
    target.typeLl = Utils.castView(view, R.id.type_ll, "field 'typeLl'", LinearLayout.class);
    // Held apart from the holder field so that unbind can still reach the view to drop its
    // listener once the holder reference is cleared.
    typeLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickItem(p0);
      }
    });
    target.typeTv = Utils.findRequiredViewAsType(source, R.id.type_tv, "field 'typeTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceTypeRecyclerAdapter2.SimpleViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.typeLl = null;
    target.typeTv = null;

    typeLlView.setOnClickListener(null);
    typeLlView = null;
  }
}
