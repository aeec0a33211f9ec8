/*
 * Connects a VideoBackupConfigActivity's layout views to its fields and sends taps on two
 * title-bar frames to its handlers, using ButterKnife helpers. The constructor looks up each
 * required view by id under the source view and installs debounced click listeners. unbind must be
 * called once afterwards to clear the activity's fields and detach those listeners.
 */
package com.bravora.modulemain.activity.backup;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulemain.R;

public class VideoBackupConfigActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, which is how a second unbind call is detected.
   */
  private VideoBackupConfigActivity target;

  private View rightFlView;

  private View backFlView;

  public VideoBackupConfigActivity_ViewBinding(VideoBackupConfigActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set or
    // the required lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  public VideoBackupConfigActivity_ViewBinding(final VideoBackupConfigActivity target, View source) {
    this.target = target;

    View view;
    target.mJARecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mJARecyclerView'", JARecyclerView.class);
    target.mCommonTitleRightTv = Utils.findRequiredViewAsType(source, R.id.common_title_right_tv, "field 'mCommonTitleRightTv'", TextView.class);
    // The description string goes into the exception ButterKnife raises when the id is absent; the
    // view is kept in rightFlView so unbind can reach it after the activity field is cleared.
    view = Utils.findRequiredView(source, R.id.common_title_right_fl, "field 'mCommonTitleRightFl' and method 'onSearch'");
    target.mCommonTitleRightFl = Utils.castView(view, R.id.common_title_right_fl, "field 'mCommonTitleRightFl'", FrameLayout.class);
    rightFlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSearch(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.common_title_back_fl, "method 'onClickBack'");
    backFlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBack();
      }
    });
  }

  @Override
  public void unbind() {
    VideoBackupConfigActivity target = this.target;
    // A repeated call fails loudly instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mJARecyclerView = null;
    target.mCommonTitleRightTv = null;
    target.mCommonTitleRightFl = null;

    // The listeners capture target, so leaving them on the views would keep the activity reachable
    // after unbind.
    rightFlView.setOnClickListener(null);
    rightFlView = null;
    backFlView.setOnClickListener(null);
    backFlView = null;
  }
}
