/*
 * Connects one GuideHolder to its title, picture and root container views, and later disconnects
 * it. Clicks on the root container call the holder's onClickedView. unbind clears the fields and
 * the listener, and it may run only once.
 */
package com.dalvafen.device.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvafen.device.R;

public class GuideAdapter$GuideHolder_ViewBinding implements Unbinder {
  private GuideAdapter.GuideHolder target;

  private View rootLlView;

  public GuideAdapter$GuideHolder_ViewBinding(final GuideAdapter.GuideHolder target, View source) {
    this.target = target;

    View view;
    // Throws at bind time if the layout lacks this id, naming both the field and the click method.
    view = Utils.findRequiredView(source, R.id.root_ll, "field 'mRootLl' and method 'onClickedView'");
    target.mRootLl = Utils.castView(view, R.id.root_ll, "field 'mRootLl'", LinearLayout.class);
    rootLlView = view;
    // The debouncing listener drops rapid repeat clicks, so one quick double tap reaches the
    // holder once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickedView(clicked);
      }
    });
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mTitleTv'", TextView.class);
    target.mPicIv = Utils.findRequiredViewAsType(source, R.id.pic_iv, "field 'mPicIv'", ImageView.class);
  }

  @Override
  public void unbind() {
    GuideAdapter.GuideHolder target = this.target;
    // target is nulled first, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootLl = null;
    target.mTitleTv = null;
    target.mPicIv = null;

    // Removing the listener stops clicks from calling a holder that has been unbound.
    rootLlView.setOnClickListener(null);
    rootLlView = null;
  }
}
