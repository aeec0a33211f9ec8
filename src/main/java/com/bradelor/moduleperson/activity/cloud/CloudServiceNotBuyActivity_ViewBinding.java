/*
 * Connects CloudServiceNotBuyActivity's title, the explanation and rebind rows with their texts
 * and arrow images, and the buy button to views under a source view. It also wires three debounced
 * click handlers. The one-argument constructor searches the window decor view, so the content view
 * must be set first. Each required lookup throws if an id is missing or the view has the wrong
 * type. unbind reverses every assignment and listener and may run only once.
 */
package com.bradelor.moduleperson.activity.cloud;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradelor.moduleperson.R;

public class CloudServiceNotBuyActivity_ViewBinding implements Unbinder {
  private CloudServiceNotBuyActivity target;

  /**
   * The three clickable views are stored here so unbind can detach their listeners after the
   * target's fields are nulled.
   */
  private View cloudServiceExplainRlView;

  private View cloudServiceRebindRlView;

  private View buyBtnView;

  public CloudServiceNotBuyActivity_ViewBinding(CloudServiceNotBuyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CloudServiceNotBuyActivity_ViewBinding(final CloudServiceNotBuyActivity target,
      View source) {
    this.target = target;

    View view;
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.common_title_tv, "field 'mTitleTv'", TextView.class);
    // The explanation row is both a field and a click source; its clicks reach
    // onExplanationClicked, which opens the store page.
    view = Utils.findRequiredView(source, R.id.cloud_service_explain_rl, "field 'mCloudServiceExplainRl' and method 'onExplanationClicked'");
    target.mCloudServiceExplainRl = Utils.castView(view, R.id.cloud_service_explain_rl, "field 'mCloudServiceExplainRl'", RelativeLayout.class);
    cloudServiceExplainRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onExplanationClicked(clicked);
      }
    });
    target.mCloudServiceExplainTv = Utils.findRequiredViewAsType(source, R.id.cloud_service_explain_tv, "field 'mCloudServiceExplainTv'", TextView.class);
    target.mCloudServiceExplainIv = Utils.findRequiredViewAsType(source, R.id.cloud_service_explain_iv, "field 'mCloudServiceExplainIv'", ImageView.class);
    // Clicks on the rebind row go to onRebindClicked, which starts the purchase check and, if
    // allowed, the migration path.
    view = Utils.findRequiredView(source, R.id.cloud_service_rebind_rl, "field 'mCloudServiceRebindRl' and method 'onRebindClicked'");
    target.mCloudServiceRebindRl = Utils.castView(view, R.id.cloud_service_rebind_rl, "field 'mCloudServiceRebindRl'", RelativeLayout.class);
    cloudServiceRebindRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onRebindClicked(clicked);
      }
    });
    target.mCloudServiceRebindTv = Utils.findRequiredViewAsType(source, R.id.cloud_service_rebind_tv, "field 'mCloudServiceRebindTv'", TextView.class);
    target.mCloudServiceRebindIv = Utils.findRequiredViewAsType(source, R.id.cloud_service_rebind_iv, "field 'mCloudServiceRebindIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.buy_btn, "field 'mBuyBtn' and method 'onBuyClicked'");
    target.mBuyBtn = Utils.castView(view, R.id.buy_btn, "field 'mBuyBtn'", Button.class);
    buyBtnView = view;
    // The buy button forwards to onBuyClicked. The debouncing listener keeps quick repeat taps
    // from starting overlapping purchase checks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBuyClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    CloudServiceNotBuyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // After target is nulled, a repeated unbind fails the check above rather than clearing the
    // fields a second time.
    this.target = null;

    target.mTitleTv = null;
    target.mCloudServiceExplainRl = null;
    target.mCloudServiceExplainTv = null;
    target.mCloudServiceExplainIv = null;
    target.mCloudServiceRebindRl = null;
    target.mCloudServiceRebindTv = null;
    target.mCloudServiceRebindIv = null;
    target.mBuyBtn = null;

    // Listeners are removed through the stored views, because the target's matching fields have
    // already been set to null above.
    cloudServiceExplainRlView.setOnClickListener(null);
    cloudServiceExplainRlView = null;
    cloudServiceRebindRlView.setOnClickListener(null);
    cloudServiceRebindRlView = null;
    buyBtnView.setOnClickListener(null);
    buyBtnView = null;
  }
}
