/*
 * Binds a support-center activity's views from the window or a given root. The prompt and
 * network-tip texts, the content layouts, the no-data layout and an expandable list are all
 * required. The reload text forwards debounced clicks to onClickReload. unbind clears every field
 * and that listener, and may run only once.
 */
package com.bradelor.moduleperson.activity.supportcenter;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradelor.moduleperson.R;

public class SupportCenterActivity_ViewBinding implements Unbinder {
  private SupportCenterActivity target;

  /**
   * Kept so unbind can remove the reload listener.
   */
  private View reloadTvView;

  public SupportCenterActivity_ViewBinding(SupportCenterActivity target) {
    // Looks up under the decor view, so setContentView must have run before this constructor or
    // the required views are missing.
    this(target, target.getWindow().getDecorView());
  }

  public SupportCenterActivity_ViewBinding(final SupportCenterActivity target, View source) {
    this.target = target;

    View view;
    target.mPromptTv = Utils.findRequiredViewAsType(source, R.id.prompt_tv, "field 'mPromptTv'", TextView.class);
    target.supportCenterLl = Utils.findRequiredViewAsType(source, R.id.support_center_ll, "field 'supportCenterLl'", LinearLayout.class);
    target.noDadaLl = Utils.findRequiredViewAsType(source, R.id.no_dada_ll, "field 'noDadaLl'", LinearLayout.class);
    target.mNetworkTipsTv = Utils.findRequiredViewAsType(source, R.id.network_tips_tv, "field 'mNetworkTipsTv'", TextView.class);
    // If reload_tv is absent this throws, with a message naming both mReloadTv and onClickReload.
    view = Utils.findRequiredView(source, R.id.reload_tv, "field 'mReloadTv' and method 'onClickReload'");
    target.mReloadTv = Utils.castView(view, R.id.reload_tv, "field 'mReloadTv'", TextView.class);
    reloadTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is dropped because onClickReload takes no arguments.
        target.onClickReload();
      }
    });
    target.mExpandableListView = Utils.findRequiredViewAsType(source, R.id.expandableListView, "field 'mExpandableListView'", ExpandableListView.class);
    target.supportContentLl = Utils.findRequiredViewAsType(source, R.id.support_content_ll, "field 'supportContentLl'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SupportCenterActivity target = this.target;
    // A second unbind throws because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPromptTv = null;
    target.supportCenterLl = null;
    target.noDadaLl = null;
    target.mNetworkTipsTv = null;
    target.mReloadTv = null;
    target.mExpandableListView = null;
    target.supportContentLl = null;

    reloadTvView.setOnClickListener(null);
    reloadTvView = null;
  }
}
