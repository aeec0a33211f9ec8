/*
 * Binds SmartLinkDeviceActivity's views with ButterKnife inside a given root. The recycler view
 * and the right title text are stored as fields. The right title frame is stored and forwards
 * clicks to onClickDone, and the back frame forwards clicks to onClickBack. Both listeners are
 * debounced, so a quick second tap is not delivered. The two clickable views are kept so unbind
 * can remove their listeners; unbind also sets the three fields to null and may be called only
 * once.
 */
package com.dalvafen.device.activity.smartlink;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvafen.device.R;
import com.bravora.commonutils.weight.JARecyclerView;

public class SmartLinkDeviceActivity_ViewBinding implements Unbinder {
  private SmartLinkDeviceActivity target;

  private View view7f0b00be;

  private View view7f0b00ae;

  @UiThread
  public SmartLinkDeviceActivity_ViewBinding(SmartLinkDeviceActivity target) {
    // The decor view root lets the lookups reach any view in the activity's window, so
    // setContentView must have run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SmartLinkDeviceActivity_ViewBinding(final SmartLinkDeviceActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of another class throws IllegalStateException with the quoted field
    // name.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.device_list_rv, "field 'mRecyclerView'", JARecyclerView.class);
    target.mTitleRightTv = Utils.findRequiredViewAsType(source, R.id.common_title_right_tv, "field 'mTitleRightTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.common_title_right_fl, "field 'mTitleRightFl' and method 'onClickDone'");
    target.mTitleRightFl = Utils.castView(view, R.id.common_title_right_fl, "field 'mTitleRightFl'", FrameLayout.class);
    view7f0b00be = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDone();
      }
    });
    view = Utils.findRequiredView(source, R.id.common_title_back_fl, "method 'onClickBack'");
    view7f0b00ae = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SmartLinkDeviceActivity target = this.target;
    // target is set to null below, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mTitleRightTv = null;
    target.mTitleRightFl = null;

    view7f0b00be.setOnClickListener(null);
    view7f0b00be = null;
    view7f0b00ae.setOnClickListener(null);
    view7f0b00ae = null;
  }
}
