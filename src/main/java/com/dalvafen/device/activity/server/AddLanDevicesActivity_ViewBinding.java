/*
 * Binds the LAN add activity's four views by id and routes clicks on the completion text to
 * onCompleteClicked through ButterKnife's debouncing listener, which drops rapid repeat clicks.
 * Looking up a required view that is missing from the layout throws. Unbinding nulls the view
 * fields and detaches the listener. The cleared target field marks the binding as already
 * released.
 */
package com.dalvafen.device.activity.server;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvafen.device.R;
import com.bravora.commonutils.weight.JARecyclerView;

public class AddLanDevicesActivity_ViewBinding implements Unbinder {
  private AddLanDevicesActivity target;

  private View view2;

  @UiThread
  public AddLanDevicesActivity_ViewBinding(AddLanDevicesActivity target) {
    // Binds against the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddLanDevicesActivity_ViewBinding(final AddLanDevicesActivity target, View source) {
    this.target = target;

    View view;
    target.mCommonTitleTv = Utils.findRequiredViewAsType(source, R.id.common_title_tv, "field 'mCommonTitleTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.common_title_right_tv, "field 'mCommonTitleRightTv' and method 'onCompleteClicked'");
    target.mCommonTitleRightTv = Utils.castView(view, R.id.common_title_right_tv, "field 'mCommonTitleRightTv'", TextView.class);
    // Kept so unbind can remove the click listener from this view.
    view2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCompleteClicked();
      }
    });
    target.mCommonTitleRightFl = Utils.findRequiredViewAsType(source, R.id.common_title_right_fl, "field 'mCommonTitleRightFl'", FrameLayout.class);
    target.mListRv = Utils.findRequiredViewAsType(source, R.id.list_rv, "field 'mListRv'", JARecyclerView.class);
  }

  @Override
  public void unbind() {
    AddLanDevicesActivity target = this.target;
    // A second unbind throws, since the target reference is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCommonTitleTv = null;
    target.mCommonTitleRightTv = null;
    target.mCommonTitleRightFl = null;
    target.mListRv = null;

    // Detaching the listener stops the view from holding a reference to the activity after unbind.
    view2.setOnClickListener(null);
    view2 = null;
  }
}
