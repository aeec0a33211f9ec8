/*
 * Looks up the views of the cloud-service screen inside a root view and stores each one in a field
 * of CloudServiceActivityV2. It also sends clicks from seven of those views to the activity's
 * handler methods. Every lookup is required, so the constructor must run after the activity's
 * layout is in place: a missing id or a view of the wrong class throws and stops binding part-way.
 * The binding keeps its own reference to each clickable view, so that unbind() can remove the
 * listeners after it has cleared the activity's fields. unbind() may be called only once.
 */
package com.bravora.modulemain.mvpdisplay.activity;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.commonutils.weight.SwitchButton;
import com.bravora.modulemain.R;

public class CloudServiceActivityV2_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind(); unbind() checks it for null to refuse a second
   * call.
   */
  private CloudServiceActivityV2 target;

  /**
   * These copies exist because unbind() nulls the activity's fields before it removes listeners,
   * and the reload button has no activity field at all, so these are the only handles left for
   * detaching listeners.
   */
  private View helpFlClickView;
  private View cloudChannelTvClickView;
  private View cloudChannelIvClickView;
  private View cloudOrderLlClickView;
  private View cloudServiceMoredesLlClickView;
  private View renewBtnClickView;
  private View reloadBtnClickView;

  /**
   * Searches the whole window from its decor view, so it must run after setContentView; before
   * that, the first required lookup throws.
   */
  public CloudServiceActivityV2_ViewBinding(CloudServiceActivityV2 target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The quoted description strings only feed the exception message raised when an id is missing or
   * has the wrong type.
   */
  public CloudServiceActivityV2_ViewBinding(final CloudServiceActivityV2 target, View source) {
    this.target = target;

    View view;
    target.mTitleFl = Utils.findRequiredViewAsType(source, R.id.common_title_bg_fl, "field 'mTitleFl'", FrameLayout.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.common_title_tv, "field 'mTitleTv'", TextView.class);
    // The view is found once as an untyped View, then cast for the field. The same instance also
    // gets the listener, and the description names both bindings, so a failure message shows which
    // one broke.
    view = Utils.findRequiredView(source, R.id.common_title_right2_fl, "field 'mHelpFl' and method 'onHelpClicked'");
    target.mHelpFl = Utils.castView(view, R.id.common_title_right2_fl, "field 'mHelpFl'", FrameLayout.class);
    helpFlClickView = view;
    // DebouncingOnClickListener filters out a quick repeat click, so a double tap runs
    // onHelpClicked once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onHelpClicked(clickedView);
      }
    });
    target.mHelpIv = Utils.findRequiredViewAsType(source, R.id.common_title_right_iv, "field 'mHelpIv'", ImageView.class);
    target.mCloudServiceDesLl = Utils.findRequiredViewAsType(source, R.id.cloud_service_des_fl, "field 'mCloudServiceDesLl'", FrameLayout.class);
    target.mCloudServiceDesTv = Utils.findRequiredViewAsType(source, R.id.cloud_service_des_tv, "field 'mCloudServiceDesTv'", TextView.class);
    target.mCloudCameraNameTv = Utils.findRequiredViewAsType(source, R.id.cloud_dev_name_tv, "field 'mCloudCameraNameTv'", TextView.class);
    // The text view and the icon below both forward to onChannelClicked. The handler receives the
    // tapped view if it needs to tell them apart.
    view = Utils.findRequiredView(source, R.id.cloud_channel_tv, "field 'mCloudChannelTv' and method 'onChannelClicked'");
    target.mCloudChannelTv = Utils.castView(view, R.id.cloud_channel_tv, "field 'mCloudChannelTv'", TextView.class);
    cloudChannelTvClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onChannelClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.cloud_channel_iv, "field 'mCloudChannelIv' and method 'onChannelClicked'");
    target.mCloudChannelIv = Utils.castView(view, R.id.cloud_channel_iv, "field 'mCloudChannelIv'", ImageView.class);
    cloudChannelIvClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onChannelClicked(clickedView);
      }
    });
    // Plain field bindings like these carry no listener, so unbind() only nulls them.
    target.mCloudServiceInfoLl = Utils.findRequiredViewAsType(source, R.id.cloud_service_info_ll, "field 'mCloudServiceInfoLl'", LinearLayout.class);
    target.mCloudServiceDayTv = Utils.findRequiredViewAsType(source, R.id.cloud_service_day_tv, "field 'mCloudServiceDayTv'", TextView.class);
    target.mCloudServiceDay = Utils.findRequiredViewAsType(source, R.id.cloud_service_day, "field 'mCloudServiceDay'", TextView.class);
    target.mCloudServiceHasdayTv = Utils.findRequiredViewAsType(source, R.id.cloud_service_hasday_tv, "field 'mCloudServiceHasdayTv'", TextView.class);
    target.mCloudServiceHasday = Utils.findRequiredViewAsType(source, R.id.cloud_service_hasday, "field 'mCloudServiceHasday'", TextView.class);
    target.mCloudSwitchTv = Utils.findRequiredViewAsType(source, R.id.cloud_switch_tv, "field 'mCloudSwitchTv'", TextView.class);
    target.mCloudSwitchSbtn = Utils.findRequiredViewAsType(source, R.id.cloud_switch_sbtn, "field 'mCloudSwitchSbtn'", SwitchButton.class);
    target.mCloudSwitchTipsTv = Utils.findRequiredViewAsType(source, R.id.cloud_switch_tips_tv, "field 'mCloudSwitchTipsTv'", TextView.class);
    target.mCloudTimeTv = Utils.findRequiredViewAsType(source, R.id.cloud_time_tv, "field 'mCloudTimeTv'", TextView.class);
    target.mCloudTimeDetailTv = Utils.findRequiredViewAsType(source, R.id.cloud_time_detail_tv, "field 'mCloudTimeDetailTv'", TextView.class);
    target.mExpireTipTv = Utils.findRequiredViewAsType(source, R.id.expire_tip_tv, "field 'mExpireTipTv'", TextView.class);
    target.mCloudOrderTv = Utils.findRequiredViewAsType(source, R.id.cloud_order_tv, "field 'mCloudOrderTv'", TextView.class);
    target.mCloudOrderTipTv = Utils.findRequiredViewAsType(source, R.id.cloud_order_tip_tv, "field 'mCloudOrderTipTv'", TextView.class);
    target.mCloudOrderIv = Utils.findRequiredViewAsType(source, R.id.cloud_order_iv, "field 'mCloudOrderIv'", ImageView.class);
    target.mCloudMoredesIv = Utils.findRequiredViewAsType(source, R.id.cloud_service_moredes_iv, "field 'mCloudMoredesIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.cloud_order_ll, "field 'mCloudOrderLl' and method 'onOrderClicked'");
    target.mCloudOrderLl = Utils.castView(view, R.id.cloud_order_ll, "field 'mCloudOrderLl'", LinearLayout.class);
    cloudOrderLlClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onOrderClicked(clickedView);
      }
    });
    // The field name is used as declared. The view is cast to RelativeLayout, so the layout must
    // declare that class or a subclass for this id.
    view = Utils.findRequiredView(source, R.id.cloud_service_moredes_ll, "field 'mCloudServiceMOreDes' and method 'onExplanationClicked'");
    target.mCloudServiceMOreDes = Utils.castView(view, R.id.cloud_service_moredes_ll, "field 'mCloudServiceMOreDes'", RelativeLayout.class);
    cloudServiceMoredesLlClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onExplanationClicked(clickedView);
      }
    });
    target.mCloudServiceMoredesTv = Utils.findRequiredViewAsType(source, R.id.cloud_service_moredes_tv, "field 'mCloudServiceMoredesTv'", TextView.class);
    // The button is stored for the activity to use and also forwards taps to onRenewClicked.
    view = Utils.findRequiredView(source, R.id.renew_btn, "field 'mRenewBtn' and method 'onRenewClicked'");
    target.mRenewBtn = Utils.castView(view, R.id.renew_btn, "field 'mRenewBtn'", Button.class);
    renewBtnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onRenewClicked(clickedView);
      }
    });
    target.mErrorLayout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'mErrorLayout'", RelativeLayout.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.data_scroll, "field 'mScrollView'", ScrollView.class);
    // Only a listener is bound here, so reloadBtnClickView is the sole reference the binding has
    // for removing it later.
    view = Utils.findRequiredView(source, R.id.reload_btn, "method 'onReloadClicked'");
    reloadBtnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onReloadClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    CloudServiceActivityV2 target = this.target;
    // After the first call this.target is null, so a second unbind() throws instead of clearing
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other work, so even if a later step throws, the binding already counts as
    // unbound.
    this.target = null;

    target.mTitleFl = null;
    target.mTitleTv = null;
    target.mHelpFl = null;
    target.mHelpIv = null;
    target.mCloudServiceDesLl = null;
    target.mCloudServiceDesTv = null;
    target.mCloudCameraNameTv = null;
    target.mCloudChannelTv = null;
    target.mCloudChannelIv = null;
    target.mCloudServiceInfoLl = null;
    target.mCloudServiceDayTv = null;
    target.mCloudServiceDay = null;
    target.mCloudServiceHasdayTv = null;
    target.mCloudServiceHasday = null;
    target.mCloudSwitchTv = null;
    target.mCloudSwitchSbtn = null;
    target.mCloudSwitchTipsTv = null;
    target.mCloudTimeTv = null;
    target.mCloudTimeDetailTv = null;
    target.mExpireTipTv = null;
    target.mCloudOrderTv = null;
    target.mCloudOrderTipTv = null;
    target.mCloudOrderIv = null;
    target.mCloudMoredesIv = null;
    target.mCloudOrderLl = null;
    target.mCloudServiceMOreDes = null;
    target.mCloudServiceMoredesTv = null;
    target.mRenewBtn = null;
    target.mErrorLayout = null;
    target.mScrollView = null;

    // Each anonymous listener holds the activity. Removing the listeners stops the views from
    // reaching the activity through them, and nulling the fields releases the binding's own
    // references.
    helpFlClickView.setOnClickListener(null);
    helpFlClickView = null;
    cloudChannelTvClickView.setOnClickListener(null);
    cloudChannelTvClickView = null;
    cloudChannelIvClickView.setOnClickListener(null);
    cloudChannelIvClickView = null;
    cloudOrderLlClickView.setOnClickListener(null);
    cloudOrderLlClickView = null;
    cloudServiceMoredesLlClickView.setOnClickListener(null);
    cloudServiceMoredesLlClickView = null;
    renewBtnClickView.setOnClickListener(null);
    renewBtnClickView = null;
    reloadBtnClickView.setOnClickListener(null);
    reloadBtnClickView = null;
  }
}
