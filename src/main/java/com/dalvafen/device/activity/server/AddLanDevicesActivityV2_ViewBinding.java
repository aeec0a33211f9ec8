/*
 * Adds binding for the V2 screen's other_tv on top of the base bindings: the view is cast into
 * mOtherTv and its debounced clicks call onOtherClicked. Unbinding clears this view and its
 * listener, then lets the base binding release the rest.
 */
package com.dalvafen.device.activity.server;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvafen.device.R;

public class AddLanDevicesActivityV2_ViewBinding extends AddLanDevicesActivity_ViewBinding {
  private AddLanDevicesActivityV2 target;

  private View view2;

  @UiThread
  public AddLanDevicesActivityV2_ViewBinding(AddLanDevicesActivityV2 target) {
    // Binds against the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddLanDevicesActivityV2_ViewBinding(final AddLanDevicesActivityV2 target, View source) {
    // The base bindings run first, so the inherited views are set before this view.
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.other_tv, "field 'mOtherTv' and method 'onOtherClicked'");
    target.mOtherTv = Utils.castView(view, R.id.other_tv, "field 'mOtherTv'", TextView.class);
    // Kept so unbind can detach the click listener.
    view2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOtherClicked();
      }
    });
  }

  @Override
  public void unbind() {
    AddLanDevicesActivityV2 target = this.target;
    // A second unbind throws, since the target reference is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOtherTv = null;

    view2.setOnClickListener(null);
    view2 = null;

    super.unbind();
  }
}
