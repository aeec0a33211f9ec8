/*
 * Finds ChangingHomeActivity's list, title logo views, change button and description text inside a
 * source view and stores them into the activity's fields. It routes taps on the change button and
 * the close icon to onClickChange and onClickBack. unbind nulls the fields and detaches both
 * listeners, and it throws if called a second time.
 */
package com.bravora.modulemain.activity.home;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulemain.R;

public class ChangingHomeActivity_ViewBinding implements Unbinder {
  private ChangingHomeActivity target;

  /**
   * Held apart from the activity fields so unbind can still remove the listeners after those
   * fields are nulled.
   */
  private View mChangeBtnView;

  /**
   * Close icon has no matching field in the activity, so this is its only reference.
   */
  private View mCloseBackView;

  public ChangingHomeActivity_ViewBinding(ChangingHomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChangingHomeActivity_ViewBinding(final ChangingHomeActivity target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", JARecyclerView.class);
    target.mTitleLogoIv = Utils.findRequiredViewAsType(source, R.id.home_item_title_logo_iv, "field 'mTitleLogoIv'", ImageView.class);
    target.mTitleLogoBgIv = Utils.findRequiredViewAsType(source, R.id.home_item_title_logo_bg_iv, "field 'mTitleLogoBgIv'", ImageView.class);
    // Found as a View so one reference serves both the typed field and the click listener.
    view = Utils.findRequiredView(source, R.id.home_item_title_change_btn, "field 'mTitleChangeBtn' and method 'onClickChange'");
    target.mTitleChangeBtn = Utils.castView(view, R.id.home_item_title_change_btn, "field 'mTitleChangeBtn'", Button.class);
    mChangeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickChange(p0);
      }
    });
    target.mTitleDesTv = Utils.findRequiredViewAsType(source, R.id.home_item_title_des_tv, "field 'mTitleDesTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.close_change_home_iv, "method 'onClickBack'");
    mCloseBackView = view;
    // Debounced, so rapid repeat taps on the close icon reach onClickBack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ChangingHomeActivity target = this.target;
    // Clearing target first makes a repeated unbind fail fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mTitleLogoIv = null;
    target.mTitleLogoBgIv = null;
    target.mTitleChangeBtn = null;
    target.mTitleDesTv = null;

    mChangeBtnView.setOnClickListener(null);
    mChangeBtnView = null;
    mCloseBackView.setOnClickListener(null);
    mCloseBackView = null;
  }
}
