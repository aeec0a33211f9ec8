/*
 * Connects eleven fields of a VideoBackupExploreByDeviceActivity to its layout views and wires
 * four of those views to handlers through ButterKnife. The right title frame calls onClickEdit,
 * the back frame calls onClickBack, the left frame calls onExitEdit and the bottom edit card calls
 * onDelete. There is no add control here. A missing id or wrong widget type throws during
 * construction. unbind must be called exactly once to clear the fields and detach the listeners.
 */
package com.bravora.modulemain.activity.backup;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulemain.R;

public class VideoBackupExploreByDeviceActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; the null value marks the binding as already
   * released.
   */
  private VideoBackupExploreByDeviceActivity target;

  /**
   * These four View fields mirror the clickable views, so their listeners can be removed in
   * unbind.
   */
  private View rightFlView;

  private View backFlView;

  private View leftFlView;

  private View bottomEditCvView;

  public VideoBackupExploreByDeviceActivity_ViewBinding(VideoBackupExploreByDeviceActivity target) {
    // Takes the decor view as the root, so the activity's layout must already be inflated.
    this(target, target.getWindow().getDecorView());
  }

  public VideoBackupExploreByDeviceActivity_ViewBinding(
      final VideoBackupExploreByDeviceActivity target, View source) {
    this.target = target;

    View view;
    target.mJARecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mJARecyclerView'", JARecyclerView.class);
    // Required lookup: the string names the field and the handler in the error raised if
    // common_title_right_fl is not in the layout.
    view = Utils.findRequiredView(source, R.id.common_title_right_fl, "field 'rightFl' and method 'onClickEdit'");
    target.rightFl = Utils.castView(view, R.id.common_title_right_fl, "field 'rightFl'", FrameLayout.class);
    rightFlView = view;
    // The debounced listener ignores repeat taps until its re-enable is posted back, so one burst
    // of taps reaches onClickEdit only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickEdit(v);
      }
    });
    target.rightTv = Utils.findRequiredViewAsType(source, R.id.common_title_right_tv, "field 'rightTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.common_title_back_fl, "field 'backFl' and method 'onClickBack'");
    target.backFl = Utils.castView(view, R.id.common_title_back_fl, "field 'backFl'", FrameLayout.class);
    backFlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The handler takes no view, unlike the other three.
        target.onClickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.common_title_left_fl, "field 'leftFl' and method 'onExitEdit'");
    target.leftFl = Utils.castView(view, R.id.common_title_left_fl, "field 'leftFl'", FrameLayout.class);
    leftFlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onExitEdit(v);
      }
    });
    // leftTv is a plain typed lookup and gets no listener; only its enclosing frame above is
    // clickable.
    target.leftTv = Utils.findRequiredViewAsType(source, R.id.common_title_left_tv, "field 'leftTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bottom_edit_cv, "field 'bottomEditCv' and method 'onDelete'");
    target.bottomEditCv = Utils.castView(view, R.id.bottom_edit_cv, "field 'bottomEditCv'", CardView.class);
    bottomEditCvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDelete(v);
      }
    });
    // The remaining views are field-only bindings without click handling.
    target.deleteIv = Utils.findRequiredViewAsType(source, R.id.delete_iv, "field 'deleteIv'", ImageView.class);
    target.deleteTv = Utils.findRequiredViewAsType(source, R.id.delete_tv, "field 'deleteTv'", TextView.class);
    target.mPrompt = Utils.findRequiredViewAsType(source, R.id.prompt_ll, "field 'mPrompt'", LinearLayout.class);
    target.mEmptyTv = Utils.findRequiredViewAsType(source, R.id.empty_tv, "field 'mEmptyTv'", TextView.class);
  }

  @Override
  public void unbind() {
    VideoBackupExploreByDeviceActivity target = this.target;
    // A second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the activity's references to the layout's views.
    target.mJARecyclerView = null;
    target.rightFl = null;
    target.rightTv = null;
    target.backFl = null;
    target.leftFl = null;
    target.leftTv = null;
    target.bottomEditCv = null;
    target.deleteIv = null;
    target.deleteTv = null;
    target.mPrompt = null;
    target.mEmptyTv = null;

    // Removing the listeners breaks the path from the views back to the activity through the
    // captured target.
    rightFlView.setOnClickListener(null);
    rightFlView = null;
    backFlView.setOnClickListener(null);
    backFlView = null;
    leftFlView.setOnClickListener(null);
    leftFlView = null;
    bottomEditCvView.setOnClickListener(null);
    bottomEditCvView = null;
  }
}
