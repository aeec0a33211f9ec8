/*
 * Wires one weekday row's image and text views into WeekdayRecyclerAdapter.MyViewHolder and routes
 * taps on the image to the holder's onClickItemIv; unbind reverses all of it.
 */
package com.bravora.modulemain.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

public class WeekdayRecyclerAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private WeekdayRecyclerAdapter.MyViewHolder target;

  private View itemIvView;

  public WeekdayRecyclerAdapter$MyViewHolder_ViewBinding(
      final WeekdayRecyclerAdapter.MyViewHolder target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.item_iv, "field 'itemIv' and method 'onClickItemIv'");
    target.itemIv = Utils.castView(view, R.id.item_iv, "field 'itemIv'", ImageView.class);
    itemIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickItemIv(clickedView);
      }
    });
    target.itemTv = Utils.findRequiredViewAsType(source, R.id.item_tv, "field 'itemTv'", TextView.class);
  }

  @Override
  public void unbind() {
    WeekdayRecyclerAdapter.MyViewHolder target = this.target;
    // A second unbind call fails here because the first one nulled target, so each binding can be
    // unbound only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemIv = null;
    target.itemTv = null;

    // Detaching the listener drops the reference to the holder that the anonymous listener
    // captured in the constructor.
    itemIvView.setOnClickListener(null);
    itemIvView = null;
  }
}
