/*
 * Binds the download-tips views of BaseVideoDownloadActivity.DownloadTipsViewHolder from a source
 * view. The constructor fills the layout, icon, text, check text and CircleProgressBar fields and
 * sends taps on the check text to onClickCheck. unbind clears those fields and that listener.
 */
package com.bravora.modulemain.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;
import com.bravora.modulemain.widget.CircleProgressBar;

public class BaseVideoDownloadActivity$DownloadTipsViewHolder_ViewBinding implements Unbinder {
  private BaseVideoDownloadActivity.DownloadTipsViewHolder target;

  private View checkTvView;

  public BaseVideoDownloadActivity$DownloadTipsViewHolder_ViewBinding(
      final BaseVideoDownloadActivity.DownloadTipsViewHolder target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from source or the view has the wrong type, so the
    // inflated layout must contain all five ids.
    target.downloadTipsLayout = Utils.findRequiredViewAsType(source, R.id.download_tips_layout, "field 'downloadTipsLayout'", LinearLayout.class);
    target.downloadTipsIv = Utils.findRequiredViewAsType(source, R.id.download_tips_iv, "field 'downloadTipsIv'", ImageView.class);
    target.downloadTipsTv = Utils.findRequiredViewAsType(source, R.id.download_tips_tv, "field 'downloadTipsTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.check_tv, "field 'checkTv' and method 'onClickCheck'");
    target.checkTv = Utils.castView(view, R.id.check_tv, "field 'checkTv'", TextView.class);
    checkTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickCheck(clickedView);
      }
    });
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_cp, "field 'progressBar'", CircleProgressBar.class);
  }

  @Override
  public void unbind() {
    BaseVideoDownloadActivity.DownloadTipsViewHolder target = this.target;
    // target is nulled right after this check, so any repeat call to unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.downloadTipsLayout = null;
    target.downloadTipsIv = null;
    target.downloadTipsTv = null;
    target.checkTv = null;
    target.progressBar = null;

    // Only checkTv has a listener, so it is the one view kept in a field for detaching here.
    checkTvView.setOnClickListener(null);
    checkTvView = null;
  }
}
