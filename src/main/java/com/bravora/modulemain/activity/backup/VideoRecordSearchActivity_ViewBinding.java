/*
 * Connects twelve fields of a VideoRecordSearchActivity to its layout views and wires four views
 * to handlers through ButterKnife. The back frame calls onClickBack, the left title frame calls
 * cancel, the right title text calls selectAll and the bottom card calls download. Unlike in the
 * other backup screens, the right title frame is only a field here, and its text view takes the
 * clicks. Construction fails on any missing or wrongly typed view. unbind reverses the binding
 * once.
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

public class VideoRecordSearchActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind; a null value means the bindings are already cleared.
   */
  private VideoRecordSearchActivity target;

  private View backFlView;

  private View leftFlView;

  /**
   * This holds the right title text view, not its frame, because the text view is the click target
   * in this layout.
   */
  private View rightTvView;

  private View bottomCardView;

  public VideoRecordSearchActivity_ViewBinding(VideoRecordSearchActivity target) {
    // Resolves ids under the decor view, so the content view must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  public VideoRecordSearchActivity_ViewBinding(final VideoRecordSearchActivity target, View source) {
    this.target = target;

    View view;
    target.mJARecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mJARecyclerView'", JARecyclerView.class);
    view = Utils.findRequiredView(source, R.id.common_title_back_fl, "field 'backFl' and method 'onClickBack'");
    target.backFl = Utils.castView(view, R.id.common_title_back_fl, "field 'backFl'", FrameLayout.class);
    backFlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBack();
      }
    });
    // The same view instance is cast into leftFl and given the cancel listener, and it is kept in
    // leftFlView for unbind.
    view = Utils.findRequiredView(source, R.id.common_title_left_fl, "field 'leftFl' and method 'cancel'");
    target.leftFl = Utils.castView(view, R.id.common_title_left_fl, "field 'leftFl'", FrameLayout.class);
    leftFlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancel(v);
      }
    });
    target.leftTv = Utils.findRequiredViewAsType(source, R.id.common_title_left_tv, "field 'leftTv'", TextView.class);
    target.statusTv = Utils.findRequiredViewAsType(source, R.id.status_tv, "field 'statusTv'", TextView.class);
    target.downloadIv = Utils.findRequiredViewAsType(source, R.id.item_download_iv, "field 'downloadIv'", ImageView.class);
    target.downloadTv = Utils.findRequiredViewAsType(source, R.id.item_download_tv, "field 'downloadTv'", TextView.class);
    // rightFl is bound without a listener, so taps on the frame outside its text view go to no
    // handler here.
    target.rightFl = Utils.findRequiredViewAsType(source, R.id.common_title_right_fl, "field 'rightFl'", FrameLayout.class);
    // findRequiredView throws, with this description in the message, if common_title_right_tv is
    // missing.
    view = Utils.findRequiredView(source, R.id.common_title_right_tv, "field 'rightTv' and method 'selectAll'");
    target.rightTv = Utils.castView(view, R.id.common_title_right_tv, "field 'rightTv'", TextView.class);
    rightTvView = view;
    // Debounced, so a rapid double tap runs selectAll once and does not toggle the selection
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectAll(v);
      }
    });
    target.mPrompt = Utils.findRequiredViewAsType(source, R.id.prompt_ll, "field 'mPrompt'", LinearLayout.class);
    target.mEmptyTv = Utils.findRequiredViewAsType(source, R.id.empty_tv, "field 'mEmptyTv'", TextView.class);
    // The card bound to mBottomCard is the download trigger; a second tap that arrives before the
    // debounce resets does not start a second download call.
    view = Utils.findRequiredView(source, R.id.bottom_cv, "field 'mBottomCard' and method 'download'");
    target.mBottomCard = Utils.castView(view, R.id.bottom_cv, "field 'mBottomCard'", CardView.class);
    bottomCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.download(v);
      }
    });
  }

  @Override
  public void unbind() {
    VideoRecordSearchActivity target = this.target;
    // Rejects a repeated unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is cleared, including those without listeners.
    target.mJARecyclerView = null;
    target.backFl = null;
    target.leftFl = null;
    target.leftTv = null;
    target.statusTv = null;
    target.downloadIv = null;
    target.downloadTv = null;
    target.rightFl = null;
    target.rightTv = null;
    target.mPrompt = null;
    target.mEmptyTv = null;
    target.mBottomCard = null;

    // The four listeners capture target; detaching them lets the activity be released even if the
    // views outlive it.
    backFlView.setOnClickListener(null);
    backFlView = null;
    leftFlView.setOnClickListener(null);
    leftFlView = null;
    rightTvView.setOnClickListener(null);
    rightTvView = null;
    bottomCardView.setOnClickListener(null);
    bottomCardView = null;
  }
}
