/*
 * Binds AddQrPairDeviceTypeActivity's annotated fields to views in the given root and routes
 * clicks to its handler methods; unbind reverses this. Both mode buttons call onViewClicked, which
 * tells them apart by view id, and the difference link calls onClick.
 */
package com.dalvafen.device.activity.common;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvafen.device.R;

public class AddQrPairDeviceTypeActivity_ViewBinding implements Unbinder {
  private AddQrPairDeviceTypeActivity target;

  private View addLocalView;
  private View addRemoteView;
  private View showDifferenceView;

  public AddQrPairDeviceTypeActivity_ViewBinding(AddQrPairDeviceTypeActivity target) {
    // With only an activity given, views are looked up from its window's decor view, so the
    // content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public AddQrPairDeviceTypeActivity_ViewBinding(final AddQrPairDeviceTypeActivity target, View source) {
    this.target = target;

    target.mDescriptionLayout = Utils.findRequiredViewAsType(source, R.id.description_layout, "field 'mDescriptionLayout'", LinearLayout.class);
    View view;
    // findRequiredView fails if the id is missing, so the layout must contain each bound view.
    view = Utils.findRequiredView(source, R.id.add_local_tv, "field 'mAddLocalTv' and method 'onViewClicked'");
    target.mAddLocalTv = Utils.castView(view, R.id.add_local_tv, "field 'mAddLocalTv'", TextView.class);
    addLocalView = view;
    // The debouncing listener drops rapid repeat taps, so a double tap does not navigate twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_remote_tv, "field 'mAddRemoteTv' and method 'onViewClicked'");
    target.mAddRemoteTv = Utils.castView(view, R.id.add_remote_tv, "field 'mAddRemoteTv'", TextView.class);
    addRemoteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.show_difference_tv, "field 'mShowDifferenceTv' and method 'onClick'");
    target.mShowDifferenceTv = Utils.castView(view, R.id.show_difference_tv, "field 'mShowDifferenceTv'", TextView.class);
    showDifferenceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    AddQrPairDeviceTypeActivity target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDescriptionLayout = null;
    target.mAddLocalTv = null;
    target.mAddRemoteTv = null;
    target.mShowDifferenceTv = null;

    // Listeners are removed so the views hold no reference back to the activity after unbinding.
    addLocalView.setOnClickListener(null);
    addLocalView = null;
    addRemoteView.setOnClickListener(null);
    addRemoteView = null;
    showDifferenceView.setOnClickListener(null);
    showDifferenceView = null;
  }
}
