/*
 * Fills DeviceMatchActivity's view fields from the layout by id and routes taps on the restart and
 * end views to its onClick; unbind undoes this. The two-argument constructor does the work, and
 * the one-argument form passes the activity's window decor view as the root. Each lookup is
 * required, so a missing or wrongly typed view fails with a message naming the field.
 */
package com.dalvafen.device.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvafen.device.R;

public class DeviceMatchActivity_ViewBinding implements Unbinder {
  private DeviceMatchActivity target;

  /**
   * Kept only so unbind can detach their click listeners.
   */
  private View restartTvView;
  private View endTvView;

  public DeviceMatchActivity_ViewBinding(DeviceMatchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DeviceMatchActivity_ViewBinding(final DeviceMatchActivity target, View source) {
    this.target = target;

    View view;
    target.mContentRootLl = Utils.findRequiredViewAsType(source, R.id.content_root_fl, "field 'mContentRootLl'", FrameLayout.class);
    target.mSearchIv = Utils.findRequiredViewAsType(source, R.id.search_iv, "field 'mSearchIv'", ImageView.class);
    target.mSearchTv = Utils.findRequiredViewAsType(source, R.id.search_tv, "field 'mSearchTv'", TextView.class);
    target.mTimeTv = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'mTimeTv'", TextView.class);
    target.mMatchFailedTv = Utils.findRequiredViewAsType(source, R.id.match_failed_tv, "field 'mMatchFailedTv'", TextView.class);
    target.mCheckTv = Utils.findRequiredViewAsType(source, R.id.check_tv, "field 'mCheckTv'", TextView.class);
    target.mStep1Tv = Utils.findRequiredViewAsType(source, R.id.step_1_tv, "field 'mStep1Tv'", TextView.class);
    target.mStep2Tv = Utils.findRequiredViewAsType(source, R.id.step_2_tv, "field 'mStep2Tv'", TextView.class);
    target.mMatchSuccessTv = Utils.findRequiredViewAsType(source, R.id.match_success_tv, "field 'mMatchSuccessTv'", TextView.class);
    target.mMatchLl = Utils.findRequiredViewAsType(source, R.id.match_ll, "field 'mMatchLl'", LinearLayout.class);
    target.mMatchResultTv = Utils.findRequiredViewAsType(source, R.id.match_result_tv, "field 'mMatchResultTv'", TextView.class);
    target.mMatchModelTv = Utils.findRequiredViewAsType(source, R.id.match_model_tv, "field 'mMatchModelTv'", TextView.class);
    // The clickable view is found once, cast into the field, kept, and given a
    // DebouncingOnClickListener that forwards to target.onClick, so rapid repeat taps are ignored.
    view = Utils.findRequiredView(source, R.id.restart_tv, "field 'mRestartTv' and method 'onClick'");
    target.mRestartTv = Utils.castView(view, R.id.restart_tv, "field 'mRestartTv'", TextView.class);
    restartTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.end_tv, "field 'mEndTv' and method 'onClick'");
    target.mEndTv = Utils.castView(view, R.id.end_tv, "field 'mEndTv'", TextView.class);
    endTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mCommonReasonLl = Utils.findRequiredViewAsType(source, R.id.common_reason_ll, "field 'mCommonReasonLl'", LinearLayout.class);
    target.mReceiveReasonLl = Utils.findRequiredViewAsType(source, R.id.receive_reason_ll, "field 'mReceiveReasonLl'", LinearLayout.class);
  }

  /**
   * Clears target first so a second call throws IllegalStateException, then nulls every bound
   * field and removes both click listeners so the views stop referring to the activity.
   */
  @Override
  public void unbind() {
    DeviceMatchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContentRootLl = null;
    target.mSearchIv = null;
    target.mSearchTv = null;
    target.mTimeTv = null;
    target.mMatchFailedTv = null;
    target.mCheckTv = null;
    target.mStep1Tv = null;
    target.mStep2Tv = null;
    target.mMatchSuccessTv = null;
    target.mMatchLl = null;
    target.mMatchResultTv = null;
    target.mMatchModelTv = null;
    target.mRestartTv = null;
    target.mEndTv = null;
    target.mCommonReasonLl = null;
    target.mReceiveReasonLl = null;

    restartTvView.setOnClickListener(null);
    restartTvView = null;
    endTvView.setOnClickListener(null);
    endTvView = null;
  }
}
