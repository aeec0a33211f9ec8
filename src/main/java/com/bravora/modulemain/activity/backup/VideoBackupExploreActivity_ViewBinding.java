/*
 * Connects thirteen fields of a VideoBackupExploreActivity to views in its layout and wires five
 * clickable views to its handlers through ButterKnife. In the title bar, the right frame calls
 * onClickEdit, the left frame calls onExitEdit and the back frame calls onClickBack. At the
 * bottom, the edit card calls onDelete and the add text view calls addVideo. Every lookup is
 * required and typed, so a missing id or a wrong widget type fails at construction. unbind clears
 * the fields and removes the listeners, and may run only once.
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

public class VideoBackupExploreActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses the null to reject a second call.
   */
  private VideoBackupExploreActivity target;

  /**
   * This field and the four below keep the clicked views, so unbind can detach the listeners after
   * the activity's own fields are nulled.
   */
  private View rightFlView;

  private View leftFlView;

  private View backFlView;

  private View bottomEditCvView;

  private View bottomAddTvView;

  public VideoBackupExploreActivity_ViewBinding(VideoBackupExploreActivity target) {
    // Uses the decor view as the search root, so setContentView must have run first.
    this(target, target.getWindow().getDecorView());
  }

  public VideoBackupExploreActivity_ViewBinding(final VideoBackupExploreActivity target,
      View source) {
    this.target = target;

    View view;
    target.mJARecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mJARecyclerView'", JARecyclerView.class);
    // The view is fetched untyped first so that the same instance can be cast for the field and
    // also get a listener; castView throws if it is not a FrameLayout.
    view = Utils.findRequiredView(source, R.id.common_title_right_fl, "field 'rightFl' and method 'onClickEdit'");
    target.rightFl = Utils.castView(view, R.id.common_title_right_fl, "field 'rightFl'", FrameLayout.class);
    rightFlView = view;
    // ButterKnife's debouncing listener drops further clicks until its posted re-enable runs, so a
    // quick double tap triggers onClickEdit once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickEdit(v);
      }
    });
    target.rightTv = Utils.findRequiredViewAsType(source, R.id.common_title_right_tv, "field 'rightTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.common_title_left_fl, "field 'leftFl' and method 'onExitEdit'");
    target.leftFl = Utils.castView(view, R.id.common_title_left_fl, "field 'leftFl'", FrameLayout.class);
    leftFlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onExitEdit(v);
      }
    });
    target.leftTv = Utils.findRequiredViewAsType(source, R.id.common_title_left_tv, "field 'leftTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.common_title_back_fl, "field 'backFl' and method 'onClickBack'");
    target.backFl = Utils.castView(view, R.id.common_title_back_fl, "field 'backFl'", FrameLayout.class);
    backFlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // onClickBack takes no argument, so the clicked view passed to doClick is not forwarded.
        target.onClickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.bottom_edit_cv, "field 'bottomEditCv' and method 'onDelete'");
    target.bottomEditCv = Utils.castView(view, R.id.bottom_edit_cv, "field 'bottomEditCv'", CardView.class);
    bottomEditCvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDelete(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bottom_add_tv, "field 'bottomAddTv' and method 'addVideo'");
    target.bottomAddTv = Utils.castView(view, R.id.bottom_add_tv, "field 'bottomAddTv'", TextView.class);
    bottomAddTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addVideo(v);
      }
    });
    // The views from here on only fill fields and get no listener.
    target.bottomAddLl = Utils.findRequiredViewAsType(source, R.id.bottom_add_ll, "field 'bottomAddLl'", LinearLayout.class);
    target.deleteIv = Utils.findRequiredViewAsType(source, R.id.delete_iv, "field 'deleteIv'", ImageView.class);
    target.deleteTv = Utils.findRequiredViewAsType(source, R.id.delete_tv, "field 'deleteTv'", TextView.class);
    target.mPrompt = Utils.findRequiredViewAsType(source, R.id.prompt_ll, "field 'mPrompt'", LinearLayout.class);
    target.mEmptyTv = Utils.findRequiredViewAsType(source, R.id.empty_tv, "field 'mEmptyTv'", TextView.class);
  }

  @Override
  public void unbind() {
    VideoBackupExploreActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a failure later in this method still leaves the binding marked
    // as released.
    this.target = null;

    // The activity no longer holds references to views from its destroyed layout.
    target.mJARecyclerView = null;
    target.rightFl = null;
    target.rightTv = null;
    target.leftFl = null;
    target.leftTv = null;
    target.backFl = null;
    target.bottomEditCv = null;
    target.bottomAddTv = null;
    target.bottomAddLl = null;
    target.deleteIv = null;
    target.deleteTv = null;
    target.mPrompt = null;
    target.mEmptyTv = null;

    // Each listener holds target, so detaching them stops the views from keeping the activity
    // alive.
    rightFlView.setOnClickListener(null);
    rightFlView = null;
    leftFlView.setOnClickListener(null);
    leftFlView = null;
    backFlView.setOnClickListener(null);
    backFlView = null;
    bottomEditCvView.setOnClickListener(null);
    bottomEditCvView = null;
    bottomAddTvView.setOnClickListener(null);
    bottomAddTvView = null;
  }
}
