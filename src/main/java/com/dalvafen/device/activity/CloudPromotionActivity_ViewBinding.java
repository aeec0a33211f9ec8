/*
 * Connects CloudPromotionActivity's annotated fields to the views with matching ids and sends
 * clicks on both buttons to onViewClicked, which tells them apart by id; unbind clears fields and
 * listeners and may run only once.
 */
package com.dalvafen.device.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvafen.device.R;

public class CloudPromotionActivity_ViewBinding implements Unbinder {
  private CloudPromotionActivity target;

  private View buyClickView;

  private View useClickView;

  public CloudPromotionActivity_ViewBinding(CloudPromotionActivity target) {
    // Uses the window's decor view as the root the ids are searched in.
    this(target, target.getWindow().getDecorView());
  }

  public CloudPromotionActivity_ViewBinding(final CloudPromotionActivity target, View source) {
    this.target = target;

    View view;
    target.mAdvIv = Utils.findRequiredViewAsType(source, R.id.adv_iv, "field 'mAdvIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.buy_tv, "field 'mBuyTv' and method 'onViewClicked'");
    target.mBuyTv = Utils.castView(view, R.id.buy_tv, "field 'mBuyTv'", TextView.class);
    buyClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The clicked view is passed on so onViewClicked can branch on its id.
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.use_tv, "field 'mUseTv' and method 'onViewClicked'");
    target.mUseTv = Utils.castView(view, R.id.use_tv, "field 'mUseTv'", TextView.class);
    useClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    CloudPromotionActivity target = this.target;
    // A second unbind fails here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAdvIv = null;
    target.mBuyTv = null;
    target.mUseTv = null;

    // Removing both listeners drops their references to the activity.
    buyClickView.setOnClickListener(null);
    buyClickView = null;
    useClickView.setOnClickListener(null);
    useClickView = null;
  }
}
