/*
 * Connects BaseVideoDownloadActivity to its view tree. The constructor resolves the network
 * banner, title bar, resource list, bottom download bar, prompt and empty views into the
 * activity's fields. It also attaches click handlers for cancel, progress, download, prompt
 * dismissal and back. unbind nulls every field and detaches the five listeners it kept. The
 * activity's layout must contain every id used here, and unbind works only once.
 */
package com.bravora.modulemain.base;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulemain.R;

public class BaseVideoDownloadActivity_ViewBinding implements Unbinder {
  private BaseVideoDownloadActivity target;

  private View cancelTvView;

  private View downloadProgressTvView;

  private View downloadTvView;

  private View cancelPromptIvView;

  private View commonTitleBackFlView;

  /**
   * Uses the window's decor view as the lookup root, so the binding finds everything set with
   * setContentView, provided it is built after the content view exists.
   */
  public BaseVideoDownloadActivity_ViewBinding(BaseVideoDownloadActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BaseVideoDownloadActivity_ViewBinding(final BaseVideoDownloadActivity target,
      View source) {
    this.target = target;

    View view;
    target.mNetworkTitleLl = Utils.findRequiredViewAsType(source, R.id.list_not_network_ll, "field 'mNetworkTitleLl'", LinearLayout.class);
    target.mNetworkTipTv = Utils.findRequiredViewAsType(source, R.id.list_network_tip_tv, "field 'mNetworkTipTv'", TextView.class);
    target.mTitleBgFl = Utils.findRequiredViewAsType(source, R.id.common_title_bg_fl, "field 'mTitleBgFl'", FrameLayout.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.common_title_tv, "field 'mTitleTv'", TextView.class);
    target.mCommonTitleBackIv = Utils.findRequiredViewAsType(source, R.id.common_title_back_iv, "field 'mCommonTitleBackIv'", ImageView.class);
    target.resourceLayout = Utils.findRequiredViewAsType(source, R.id.resource_layout, "field 'resourceLayout'", RelativeLayout.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottomLayout'", RelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", JARecyclerView.class);
    target.rightFl = Utils.findRequiredViewAsType(source, R.id.common_title_right_fl, "field 'rightFl'", FrameLayout.class);
    // The field cancelTv is the title bar's right-hand text, with id common_title_right_tv. Its
    // tap calls onClickCancel without passing the view.
    view = Utils.findRequiredView(source, R.id.common_title_right_tv, "field 'cancelTv' and method 'onClickCancel'");
    target.cancelTv = Utils.castView(view, R.id.common_title_right_tv, "field 'cancelTv'", TextView.class);
    cancelTvView = view;
    // The debouncing listener forwards a tap only if no other debounced tap was handled in the
    // same main-loop cycle, so a quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.download_progress_tv, "field 'downloadProgressTv' and method 'onClickProgress'");
    target.downloadProgressTv = Utils.castView(view, R.id.download_progress_tv, "field 'downloadProgressTv'", TextView.class);
    downloadProgressTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickProgress();
      }
    });
    // downloadProgressIv is bound to the dot_iv view.
    target.downloadProgressIv = Utils.findRequiredViewAsType(source, R.id.dot_iv, "field 'downloadProgressIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.download_tv, "field 'downloadTv' and method 'OnClickDownload'");
    target.downloadTv = Utils.castView(view, R.id.download_tv, "field 'downloadTv'", TextView.class);
    downloadTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClickDownload();
      }
    });
    target.promptLayout = Utils.findRequiredViewAsType(source, R.id.prompt_ll, "field 'promptLayout'", LinearLayout.class);
    target.emptyTv = Utils.findRequiredViewAsType(source, R.id.empty_tv, "field 'emptyTv'", TextView.class);
    target.toTop = Utils.findRequiredViewAsType(source, R.id.toTop, "field 'toTop'", Button.class);
    // cancel_prompt_iv and common_title_back_fl only get click handlers and no activity field, so
    // this binding is the only place that keeps them for unbind.
    view = Utils.findRequiredView(source, R.id.cancel_prompt_iv, "method 'onCancelPromptClicked'");
    cancelPromptIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCancelPromptClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.common_title_back_fl, "method 'onClickBack'");
    commonTitleBackFlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickBack();
      }
    });
  }

  @Override
  public void unbind() {
    BaseVideoDownloadActivity target = this.target;
    // Nulling target before clearing makes a second call throw instead of repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNetworkTitleLl = null;
    target.mNetworkTipTv = null;
    target.mTitleBgFl = null;
    target.mTitleTv = null;
    target.mCommonTitleBackIv = null;
    target.resourceLayout = null;
    target.bottomLayout = null;
    target.recyclerView = null;
    target.rightFl = null;
    target.cancelTv = null;
    target.downloadProgressTv = null;
    target.downloadProgressIv = null;
    target.downloadTv = null;
    target.promptLayout = null;
    target.emptyTv = null;
    target.toTop = null;

    // Detaching each kept listener drops the captured reference to the activity, so the view tree
    // no longer holds it after unbind.
    cancelTvView.setOnClickListener(null);
    cancelTvView = null;
    downloadProgressTvView.setOnClickListener(null);
    downloadProgressTvView = null;
    downloadTvView.setOnClickListener(null);
    downloadTvView = null;
    cancelPromptIvView.setOnClickListener(null);
    cancelPromptIvView = null;
    commonTitleBackFlView.setOnClickListener(null);
    commonTitleBackFlView = null;
  }
}
