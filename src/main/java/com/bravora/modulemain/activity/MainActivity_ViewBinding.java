/*
 * Connects MainActivity's layout to its view fields and click handlers, and later undoes that
 * connection. The constructor looks up each id inside the given root view, casts the result to the
 * field's type and stores it on the target. For clickable views it also keeps the view in a
 * private field and attaches a ButterKnife DebouncingOnClickListener that calls the matching
 * MainActivity method. unbind nulls the target's fields, then removes every listener it attached;
 * it may be called only once.
 */
package com.bravora.modulemain.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.commonutils.weight.CustomViewpager;
import com.bravora.modulemain.R;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind. A null value here means the bindings are already
   * gone.
   */
  private MainActivity target;

  /**
   * Each view that received a listener is kept here so unbind can detach it. Three of them (store
   * back, store next, refresh) have no field on the target at all.
   */
  private View homeClickView;
  private View messageClickView;
  private View right2ClickView;
  private View deviceSwClickView;
  private View groupSwClickView;
  private View deviceLlClickView;
  private View demoCenterClickView;
  private View storeClickView;
  private View mapClickView;
  private View cloudClickView;
  private View personCenterClickView;
  private View onlineKfClickView;
  private View cutPicClickView;
  private View storeBackClickView;
  private View storeNextClickView;
  private View refreshClickView;

  /**
   * Searches the whole window by using the decor view as the root, so the activity's content must
   * already be set. Otherwise the required lookups fail.
   */
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    // Reused as scratch storage for each view that gets both a field and a listener.
    View view;
    // findRequiredViewAsType throws IllegalStateException when the id is not found under source or
    // the view is not of the given class. The quoted text names the field in that error.
    target.mTitleFl = Utils.findRequiredViewAsType(source, R.id.common_title_bg_fl, "field 'mTitleFl'", FrameLayout.class);
    target.mTitleBackFl = Utils.findRequiredViewAsType(source, R.id.common_title_back_fl, "field 'mTitleBackFl'", FrameLayout.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.common_title_tv, "field 'mTitleTv'", TextView.class);
    // Clickable views use two steps, findRequiredView then castView, so the same object fills the
    // field and receives the listener. The description string names both the field and the handler
    // method.
    view = Utils.findRequiredView(source, R.id.common_title_home_fl, "field 'mTitleHomeFl' and method 'onClickHome'");
    target.mTitleHomeFl = Utils.castView(view, R.id.common_title_home_fl, "field 'mTitleHomeFl'", FrameLayout.class);
    homeClickView = view;
    // DebouncingOnClickListener drops rapid repeat clicks before calling doClick, which forwards
    // the clicked view to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickHome(p0);
      }
    });
    target.mTitleHomeIv = Utils.findRequiredViewAsType(source, R.id.common_title_home_iv, "field 'mTitleHomeIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.common_title_message_fl, "field 'mTitleMessageFl' and method 'onClickMessage'");
    target.mTitleMessageFl = Utils.castView(view, R.id.common_title_message_fl, "field 'mTitleMessageFl'", FrameLayout.class);
    messageClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMessage(p0);
      }
    });
    target.mTitleMessageIv = Utils.findRequiredViewAsType(source, R.id.common_title_message_iv, "field 'mTitleMessageIv'", ImageView.class);
    // The right2 frame is stored as mAddTitleBarRight2Fl and routes to onClickAdd. The plain right
    // frame on the next line is bound as a field only, with no listener.
    view = Utils.findRequiredView(source, R.id.common_title_right2_fl, "field 'mAddTitleBarRight2Fl' and method 'onClickAdd'");
    target.mAddTitleBarRight2Fl = Utils.castView(view, R.id.common_title_right2_fl, "field 'mAddTitleBarRight2Fl'", FrameLayout.class);
    right2ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAdd(p0);
      }
    });
    target.mAddTitleBarRightFl = Utils.findRequiredViewAsType(source, R.id.common_title_right_fl, "field 'mAddTitleBarRightFl'", FrameLayout.class);
    target.mTitleStoreFl = Utils.findRequiredViewAsType(source, R.id.common_title_store_fl, "field 'mTitleStoreFl'", FrameLayout.class);
    // The pager is cast to the project's CustomViewpager type, so the layout must declare that
    // class for this id.
    target.mCustomViewPager = Utils.findRequiredViewAsType(source, R.id.custom_viewPager, "field 'mCustomViewPager'", CustomViewpager.class);
    // Only the two tab texts are clickable. Their container, mDeviceSWLl, is bound as a plain
    // field.
    target.mDeviceSWLl = Utils.findRequiredViewAsType(source, R.id.device_sw_ll, "field 'mDeviceSWLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.device_sw_tv, "field 'mDeviceSWTv' and method 'onClickDeviceTab'");
    target.mDeviceSWTv = Utils.castView(view, R.id.device_sw_tv, "field 'mDeviceSWTv'", TextView.class);
    deviceSwClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDeviceTab(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.group_sw_tv, "field 'mGroupSWTv' and method 'onClickGroupTab'");
    target.mGroupSWTv = Utils.castView(view, R.id.group_sw_tv, "field 'mGroupSWTv'", TextView.class);
    groupSwClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickGroupTab(p0);
      }
    });
    target.mTitleAddIv = Utils.findRequiredViewAsType(source, R.id.common_title_right_iv, "field 'mTitleAddIv'", ImageView.class);
    // Each bottom action row routes to its own handler: onClickAction, onClickDemoCenter,
    // onClickStore, onClickMap, onClickCloud, onClickPersonCenter and onClickOnlineKf.
    view = Utils.findRequiredView(source, R.id.device_ll, "field 'mActionDeviceLl' and method 'onClickAction'");
    target.mActionDeviceLl = Utils.castView(view, R.id.device_ll, "field 'mActionDeviceLl'", LinearLayout.class);
    deviceLlClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAction(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.demo_center_ll, "field 'mActionDemoCenterLl' and method 'onClickDemoCenter'");
    target.mActionDemoCenterLl = Utils.castView(view, R.id.demo_center_ll, "field 'mActionDemoCenterLl'", LinearLayout.class);
    demoCenterClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDemoCenter(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.store_ll, "field 'mActionStoreLl' and method 'onClickStore'");
    target.mActionStoreLl = Utils.castView(view, R.id.store_ll, "field 'mActionStoreLl'", LinearLayout.class);
    storeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickStore(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.map_ll, "field 'mActionMapLl' and method 'onClickMap'");
    target.mActionMapLl = Utils.castView(view, R.id.map_ll, "field 'mActionMapLl'", LinearLayout.class);
    mapClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMap(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cloud_ll, "field 'mActionCloudLl' and method 'onClickCloud'");
    target.mActionCloudLl = Utils.castView(view, R.id.cloud_ll, "field 'mActionCloudLl'", LinearLayout.class);
    cloudClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCloud(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_person_center_ll, "field 'mActionPersonCenterLl' and method 'onClickPersonCenter'");
    target.mActionPersonCenterLl = Utils.castView(view, R.id.main_person_center_ll, "field 'mActionPersonCenterLl'", LinearLayout.class);
    personCenterClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPersonCenter(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.online_kf_ll, "field 'mOnlineFfLl' and method 'onClickOnlineKf'");
    target.mOnlineFfLl = Utils.castView(view, R.id.online_kf_ll, "field 'mOnlineFfLl'", LinearLayout.class);
    onlineKfClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOnlineKf(p0);
      }
    });
    // The text and icon children of the action rows, including the person-center red dot, are
    // bound as plain fields with no listener. The rows themselves receive the clicks.
    target.mOnlineFfTv = Utils.findRequiredViewAsType(source, R.id.online_kf_tv, "field 'mOnlineFfTv'", TextView.class);
    target.mOnlineFfIv = Utils.findRequiredViewAsType(source, R.id.online_kf_iv, "field 'mOnlineFfIv'", ImageView.class);
    target.mDeviceTv = Utils.findRequiredViewAsType(source, R.id.main_my_device_tv, "field 'mDeviceTv'", TextView.class);
    target.mDemosCenterTv = Utils.findRequiredViewAsType(source, R.id.main_demos_center_tv, "field 'mDemosCenterTv'", TextView.class);
    target.mStoreTv = Utils.findRequiredViewAsType(source, R.id.main_store_tv, "field 'mStoreTv'", TextView.class);
    target.mMapTv = Utils.findRequiredViewAsType(source, R.id.main_map_tv, "field 'mMapTv'", TextView.class);
    target.mCloudTv = Utils.findRequiredViewAsType(source, R.id.main_cloud_tv, "field 'mCloudTv'", TextView.class);
    target.mPersonCenterTv = Utils.findRequiredViewAsType(source, R.id.main_person_center_tv, "field 'mPersonCenterTv'", TextView.class);
    target.mDeviceIv = Utils.findRequiredViewAsType(source, R.id.main_my_device_iv, "field 'mDeviceIv'", ImageView.class);
    target.mDemosCenterIv = Utils.findRequiredViewAsType(source, R.id.main_demos_center_iv, "field 'mDemosCenterIv'", ImageView.class);
    target.mStoreIv = Utils.findRequiredViewAsType(source, R.id.main_store_iv, "field 'mStoreIv'", ImageView.class);
    target.mMapIv = Utils.findRequiredViewAsType(source, R.id.main_map_iv, "field 'mMapIv'", ImageView.class);
    target.mCloudIv = Utils.findRequiredViewAsType(source, R.id.main_cloud_iv, "field 'mCloudIv'", ImageView.class);
    target.mPersonCenterIv = Utils.findRequiredViewAsType(source, R.id.main_person_center_iv, "field 'mPersonCenterIv'", ImageView.class);
    target.mPersonCenterRedDotIv = Utils.findRequiredViewAsType(source, R.id.main_person_center_red_circle_iv, "field 'mPersonCenterRedDotIv'", ImageView.class);
    // These containers hold the bottom bar, the person-center area and the fragment content area.
    // Like the lines below, they get fields but no listeners.
    target.mainContentButtomLl = Utils.findRequiredViewAsType(source, R.id.main_content_ll, "field 'mainContentButtomLl'", LinearLayout.class);
    target.personCenterFl = Utils.findRequiredViewAsType(source, R.id.person_center_fl, "field 'personCenterFl'", FrameLayout.class);
    target.mainFragmentContentLl = Utils.findRequiredViewAsType(source, R.id.main_fragment_content_ll, "field 'mainFragmentContentLl'", LinearLayout.class);
    target.mMainCutPicIv = Utils.findRequiredViewAsType(source, R.id.main_cut_pic_iv, "field 'mMainCutPicIv'", ImageView.class);
    target.mMainCutPicTv = Utils.findRequiredViewAsType(source, R.id.main_cut_pic_tv, "field 'mMainCutPicTv'", TextView.class);
    // The cut-picture row calls onClick with no argument, so the handler does not receive the
    // clicked view.
    view = Utils.findRequiredView(source, R.id.cut_pic_ll, "field 'mCutPicLl' and method 'onClick'");
    target.mCutPicLl = Utils.castView(view, R.id.cut_pic_ll, "field 'mCutPicLl'", LinearLayout.class);
    cutPicClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    // The three store title-bar buttons are bound for clicks only. The found view is kept solely
    // in a private field so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.common_title_store_back_fl, "method 'onClickStoreBack'");
    storeBackClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickStoreBack(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.common_title_store_next_fl, "method 'onClickStoreNext'");
    storeNextClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickStoreNext(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.common_title_refresh_fl, "method 'onClickStoreRefresh'");
    refreshClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickStoreRefresh(p0);
      }
    });
  }

  /**
   * Reads the target and throws if it is already null, which makes a second call fail. It then
   * clears this.target before doing any other work.
   */
  @Override
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the activity's references to its views.
    target.mTitleFl = null;
    target.mTitleBackFl = null;
    target.mTitleTv = null;
    target.mTitleHomeFl = null;
    target.mTitleHomeIv = null;
    target.mTitleMessageFl = null;
    target.mTitleMessageIv = null;
    target.mAddTitleBarRight2Fl = null;
    target.mAddTitleBarRightFl = null;
    target.mTitleStoreFl = null;
    target.mCustomViewPager = null;
    target.mDeviceSWLl = null;
    target.mDeviceSWTv = null;
    target.mGroupSWTv = null;
    target.mTitleAddIv = null;
    target.mActionDeviceLl = null;
    target.mActionDemoCenterLl = null;
    target.mActionStoreLl = null;
    target.mActionMapLl = null;
    target.mActionCloudLl = null;
    target.mActionPersonCenterLl = null;
    target.mOnlineFfLl = null;
    target.mOnlineFfTv = null;
    target.mOnlineFfIv = null;
    target.mDeviceTv = null;
    target.mDemosCenterTv = null;
    target.mStoreTv = null;
    target.mMapTv = null;
    target.mCloudTv = null;
    target.mPersonCenterTv = null;
    target.mDeviceIv = null;
    target.mDemosCenterIv = null;
    target.mStoreIv = null;
    target.mMapIv = null;
    target.mCloudIv = null;
    target.mPersonCenterIv = null;
    target.mPersonCenterRedDotIv = null;
    target.mainContentButtomLl = null;
    target.personCenterFl = null;
    target.mainFragmentContentLl = null;
    target.mMainCutPicIv = null;
    target.mMainCutPicTv = null;
    target.mCutPicLl = null;

    // Removing each listener breaks the link from the view to the activity held by the anonymous
    // listener. Nulling the field then releases the view from this object.
    homeClickView.setOnClickListener(null);
    homeClickView = null;
    messageClickView.setOnClickListener(null);
    messageClickView = null;
    right2ClickView.setOnClickListener(null);
    right2ClickView = null;
    deviceSwClickView.setOnClickListener(null);
    deviceSwClickView = null;
    groupSwClickView.setOnClickListener(null);
    groupSwClickView = null;
    deviceLlClickView.setOnClickListener(null);
    deviceLlClickView = null;
    demoCenterClickView.setOnClickListener(null);
    demoCenterClickView = null;
    storeClickView.setOnClickListener(null);
    storeClickView = null;
    mapClickView.setOnClickListener(null);
    mapClickView = null;
    cloudClickView.setOnClickListener(null);
    cloudClickView = null;
    personCenterClickView.setOnClickListener(null);
    personCenterClickView = null;
    onlineKfClickView.setOnClickListener(null);
    onlineKfClickView = null;
    cutPicClickView.setOnClickListener(null);
    cutPicClickView = null;
    storeBackClickView.setOnClickListener(null);
    storeBackClickView = null;
    storeNextClickView.setOnClickListener(null);
    storeNextClickView = null;
    refreshClickView.setOnClickListener(null);
    refreshClickView = null;
  }
}
