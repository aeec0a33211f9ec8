/*
 * Connects the reset page's title, subtitle and Next views to the activity's fields, forwards Next
 * clicks to clickNext with the clicked view, and clears everything on unbind. A missing or
 * mistyped id fails at bind time.
 */
package com.dalvafen.device.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvafen.device.R;

public class ResetBleDeviceActivity_ViewBinding implements Unbinder {
  private ResetBleDeviceActivity target;

  private View nextTvView;

  public ResetBleDeviceActivity_ViewBinding(ResetBleDeviceActivity target) {
    // The lookup starts at the decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public ResetBleDeviceActivity_ViewBinding(final ResetBleDeviceActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mTitleTv'", TextView.class);
    target.mSubTitleTv = Utils.findRequiredViewAsType(source, R.id.subtitle_tv, "field 'mSubTitleTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.next_tv, "field 'mNextTv' and method 'clickNext'");
    target.mNextTv = Utils.castView(view, R.id.next_tv, "field 'mNextTv'", TextView.class);
    nextTvView = view;
    // Debouncing drops rapid repeat taps. The tapped view is passed on, unlike the activity's own
    // calls to clickNext, which pass null.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickNext(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ResetBleDeviceActivity target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTv = null;
    target.mSubTitleTv = null;
    target.mNextTv = null;

    // Detaching the listener releases its reference to the activity.
    nextTvView.setOnClickListener(null);
    nextTvView = null;
  }
}
