/*
 * Connects `VideoDownloadProgressActivity`'s view fields to views found by resource id, and routes
 * clicks on the cancel text, the delete bar and the back frame to `onClickCancel`, `onClickDelete`
 * and `onClickBack`. The clicked views are kept so that `unbind` can detach their listeners.
 * `unbind` clears the fields and listeners, and a second call throws.
 */
package com.bravora.modulemain.activity.videodownload;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulemain.R;

public class VideoDownloadProgressActivity_ViewBinding implements Unbinder {
  private VideoDownloadProgressActivity target;

  /**
   * Held only so `unbind` can remove the click listener from this view.
   */
  private View cancelTvView;

  private View deleteLayoutView;

  private View backFlView;

  @UiThread
  public VideoDownloadProgressActivity_ViewBinding(VideoDownloadProgressActivity target) {
    // Uses the window's decor view as the search root, so the activity's layout must already be
    // set; `onCreate` calls `setContentView` before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoDownloadProgressActivity_ViewBinding(final VideoDownloadProgressActivity target,
      View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or has the wrong type; the quoted text names the field in that
    // error.
    target.mTitleBgFl = Utils.findRequiredViewAsType(source, R.id.common_title_bg_fl, "field 'mTitleBgFl'", FrameLayout.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.common_title_tv, "field 'mTitleTv'", TextView.class);
    target.mCommonTitleBackIv = Utils.findRequiredViewAsType(source, R.id.common_title_back_iv, "field 'mCommonTitleBackIv'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", JARecyclerView.class);
    target.rightFl = Utils.findRequiredViewAsType(source, R.id.common_title_right_fl, "field 'rightFl'", FrameLayout.class);
    // One view serves both a field and a click method, so it is looked up once and then cast for
    // the field.
    view = Utils.findRequiredView(source, R.id.common_title_right_tv, "field 'cancelTv' and method 'onClickCancel'");
    target.cancelTv = Utils.castView(view, R.id.common_title_right_tv, "field 'cancelTv'", TextView.class);
    cancelTvView = view;
    // Debouncing listeners suppress rapid repeated clicks before reaching the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_ll, "field 'deleteLayout' and method 'onClickDelete'");
    target.deleteLayout = Utils.castView(view, R.id.delete_ll, "field 'deleteLayout'", LinearLayout.class);
    deleteLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDelete();
      }
    });
    target.mDeleteTv = Utils.findRequiredViewAsType(source, R.id.delete_tv, "field 'mDeleteTv'", TextView.class);
    // The back frame has no field, so it is only looked up for its click handler.
    view = Utils.findRequiredView(source, R.id.common_title_back_fl, "method 'onClickBack'");
    backFlView = view;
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
    VideoDownloadProgressActivity target = this.target;
    // Clearing `target` first makes any second call fail here instead of touching fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBgFl = null;
    target.mTitleTv = null;
    target.mCommonTitleBackIv = null;
    target.recyclerView = null;
    target.rightFl = null;
    target.cancelTv = null;
    target.deleteLayout = null;
    target.mDeleteTv = null;

    // Detaching the listeners stops these views from holding a reference to the activity after
    // unbinding.
    cancelTvView.setOnClickListener(null);
    cancelTvView = null;
    deleteLayoutView.setOnClickListener(null);
    deleteLayoutView = null;
    backFlView.setOnClickListener(null);
    backFlView = null;
  }
}
