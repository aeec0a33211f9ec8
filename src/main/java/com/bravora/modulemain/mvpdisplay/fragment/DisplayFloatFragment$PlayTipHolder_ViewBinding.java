/*
 * Binds the play-tip holder of DisplayFloatFragment. It looks up the tip layout, icon, text,
 * reconnect button and tip button, casts each to its widget type and assigns them to the holder's
 * fields. Taps on the reconnect button go to onReconnect, and unbind clears all of it.
 */
package com.bravora.modulemain.mvpdisplay.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

public class DisplayFloatFragment$PlayTipHolder_ViewBinding implements Unbinder {
  private DisplayFloatFragment.PlayTipHolder target;

  /**
   * Holds the reconnect button so unbind can detach its listener.
   */
  private View view7f0b0e0c;

  public DisplayFloatFragment$PlayTipHolder_ViewBinding(
      final DisplayFloatFragment.PlayTipHolder target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.display_float_play_tips_ll, "field 'mRootLl'");
    target.mRootLl = Utils.castView(view, R.id.display_float_play_tips_ll, "field 'mRootLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.display_float_play_tips_iv, "field 'mTipIv'");
    target.mTipIv = Utils.castView(view, R.id.display_float_play_tips_iv, "field 'mTipIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.display_float_play_tips_tv, "field 'mTipTv'");
    target.mTipTv = Utils.castView(view, R.id.display_float_play_tips_tv, "field 'mTipTv'", TextView.class);
    // The same view is both stored in mReconnectBtn and given the click handler.
    view = Utils.findRequiredView(source, R.id.reconnect_btn, "field 'mReconnectBtn' and method 'onReconnect'");
    target.mReconnectBtn = Utils.castView(view, R.id.reconnect_btn, "field 'mReconnectBtn'", TextView.class);
    view7f0b0e0c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // onReconnect receives the tapped view as its argument.
        target.onReconnect(clicked);
      }
    });
    // mTipBtn is only looked up; no listener is set on it, so unbind just nulls the field.
    view = Utils.findRequiredView(source, R.id.play_tips_btn, "field 'mTipBtn'");
    target.mTipBtn = Utils.castView(view, R.id.play_tips_btn, "field 'mTipBtn'", TextView.class);
  }

  @Override
  public void unbind() {
    DisplayFloatFragment.PlayTipHolder target = this.target;
    // Calling unbind twice throws, since target is already null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootLl = null;
    target.mTipIv = null;
    target.mTipTv = null;
    target.mReconnectBtn = null;
    target.mTipBtn = null;

    view7f0b0e0c.setOnClickListener(null);
    view7f0b0e0c = null;
  }
}
