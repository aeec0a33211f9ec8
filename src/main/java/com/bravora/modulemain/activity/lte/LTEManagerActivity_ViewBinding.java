/*
 * Binds LTEManagerActivity's views and two click handlers to the activity's fields, finding each
 * view by id under a root view. The constructors fill the fields and attach debounced listeners
 * for recharge and back. unbind clears the fields and removes the listeners, and it can run only
 * once, because a second call throws. The recharge button is found twice, once for its field and
 * once for its click handler, and both lookups return the view with the same id.
 */
package com.bravora.modulemain.activity.lte;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.bravora.commonutils.weight.JARecyclerView;

import com.bravora.modulemain.R;

/**
 * Hand-written binding (no annotation processor here) of the views and clicks LTEManagerActivity declares.
 */
public class LTEManagerActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null, which is how a repeated unbind is detected.
   */
  private LTEManagerActivity target;
  /**
   * Holds the recharge button so unbind can remove its listener; view0_1 does the same for the
   * back button, which has no field of its own.
   */
  private View view0_0;
  private View view0_1;

  /**
   * Uses the window's decor view as the root, so the activity's content view must be set before
   * this runs.
   */
  public LTEManagerActivity_ViewBinding(LTEManagerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LTEManagerActivity_ViewBinding(final LTEManagerActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing under source or the view has a different type; the
    // quoted text names the field in that error.
    target.mContentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'mContentLayout'", FrameLayout.class);
    target.mItemLayout = Utils.findRequiredViewAsType(source, R.id.item_layout, "field 'mItemLayout'", LinearLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", JARecyclerView.class);
    target.mRechargeBtn = Utils.findRequiredViewAsType(source, R.id.btn_recharge, "field 'mRechargeBtn'", Button.class);
    target.mErrorLayout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'mErrorLayout'", LinearLayout.class);
    target.mEmptyTv = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mEmptyTv'", TextView.class);
    target.otherCardIv = Utils.findRequiredViewAsType(source, R.id.img_other_card, "field 'otherCardIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_recharge, "method 'clickRecharge'");
    view0_0 = view;
    // The debouncing listener passes only the first of rapidly repeated clicks on to doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRecharge(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_back, "method 'onBackClicked'");
    view0_1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copies target to a local before clearing the field, so the activity's fields can still be
    // nulled below.
    LTEManagerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mContentLayout = null;
    target.mItemLayout = null;
    target.mRecyclerView = null;
    target.mRechargeBtn = null;
    target.mErrorLayout = null;
    target.mEmptyTv = null;
    target.otherCardIv = null;
    // Removing the listeners drops the anonymous listeners' references to target.
    view0_0.setOnClickListener(null);
    view0_0 = null;
    view0_1.setOnClickListener(null);
    view0_1 = null;
  }
}
