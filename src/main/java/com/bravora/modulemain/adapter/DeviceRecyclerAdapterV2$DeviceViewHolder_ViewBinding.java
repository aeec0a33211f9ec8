/*
 * Binds DeviceViewHolder to its card layout. Each view field is looked up by id as a required view
 * of the stated type, and ten clickable areas get debouncing listeners that pass the tapped view
 * to the holder's handler methods. Those ten views are also kept in view0_0 to view9_0 so unbind
 * can detach their listeners after clearing the target and every field. Binding happens once in
 * the constructor; unbind may be called once, and a second call throws.
 */
package com.bravora.modulemain.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.bravora.commonutils.weight.ScrollTextView;

import com.bravora.modulemain.R;

/**
 * Hand-written binding (no annotation processor here) of the views and clicks DeviceViewHolder declares.
 */
public class DeviceRecyclerAdapterV2$DeviceViewHolder_ViewBinding implements Unbinder {
  private DeviceRecyclerAdapterV2.DeviceViewHolder target;
  /**
   * The stored click views follow the order their listeners are set below: cloud, online, more,
   * share, port0, scene, charge, message, replay and port.
   */
  private View view0_0;
  private View view1_0;
  private View view2_0;
  private View view3_0;
  private View view4_0;
  private View view5_0;
  private View view6_0;
  private View view7_0;
  private View view8_0;
  private View view9_0;

  public DeviceRecyclerAdapterV2$DeviceViewHolder_ViewBinding(final DeviceRecyclerAdapterV2.DeviceViewHolder target, View source) {
    this.target = target;

    View view;
    // Share group: icon, scrolling label and container; only the container gets a click, forwarded
    // as function 1.
    target.share_iv = Utils.findRequiredViewAsType(source, R.id.item_item_share_iv, "field 'share_iv'", ImageView.class);
    // Field names and ids differ, so for example itemFunc1Tv is item_share_tv; fields are bound
    // only by the ids given here.
    target.itemFunc1Tv = Utils.findRequiredViewAsType(source, R.id.item_share_tv, "field 'itemFunc1Tv'", ScrollTextView.class);
    target.itemFunc1Ll = Utils.findRequiredViewAsType(source, R.id.item_item_share_ll, "field 'itemFunc1Ll'", LinearLayout.class);
    // Charge group: its label is the view with id item_charge_flow, and the container's click goes
    // to onFunctionChargeClicked.
    target.charge_iv = Utils.findRequiredViewAsType(source, R.id.item_charge_iv, "field 'charge_iv'", ImageView.class);
    target.itemFuncChargeTv = Utils.findRequiredViewAsType(source, R.id.item_charge_flow, "field 'itemFuncChargeTv'", ScrollTextView.class);
    target.itemFuncChargeLl = Utils.findRequiredViewAsType(source, R.id.item_charge_ll, "field 'itemFuncChargeLl'", LinearLayout.class);
    // Message group: icon, label, indicator and container; the container's click is forwarded as
    // function 2.
    target.message_iv = Utils.findRequiredViewAsType(source, R.id.item_item_massage_iv, "field 'message_iv'", ImageView.class);
    target.itemFunc2Tv = Utils.findRequiredViewAsType(source, R.id.item_item_msg_tv, "field 'itemFunc2Tv'", ScrollTextView.class);
    target.itemFunc2IndicateTv = Utils.findRequiredViewAsType(source, R.id.item_item_msg_indicate_tv, "field 'itemFunc2IndicateTv'", TextView.class);
    target.itemFunc2Ll = Utils.findRequiredViewAsType(source, R.id.item_item_msg_ll, "field 'itemFunc2Ll'", LinearLayout.class);
    // Replay group, whose container's click is forwarded as function 3.
    target.playback_iv = Utils.findRequiredViewAsType(source, R.id.item_item_playback_iv, "field 'playback_iv'", ImageView.class);
    target.itemFunc3Tv = Utils.findRequiredViewAsType(source, R.id.item_item_replay_tv, "field 'itemFunc3Tv'", ScrollTextView.class);
    target.itemFunc3Ll = Utils.findRequiredViewAsType(source, R.id.item_item_replay_ll, "field 'itemFunc3Ll'", LinearLayout.class);
    // The setting icon is bound alongside the port label item_port_tv and the port frame
    // item_port_fl, and that frame's click is forwarded as function 4.
    target.setting_iv = Utils.findRequiredViewAsType(source, R.id.item_item_setting_iv, "field 'setting_iv'", ImageView.class);
    target.itemFunc4Tv = Utils.findRequiredViewAsType(source, R.id.item_port_tv, "field 'itemFunc4Tv'", ScrollTextView.class);
    target.itemFunc4Fl = Utils.findRequiredViewAsType(source, R.id.item_port_fl, "field 'itemFunc4Fl'", FrameLayout.class);
    // The port0 container is bound here, then scene_iv, then the port0 label.
    target.itemFunc0Ll = Utils.findRequiredViewAsType(source, R.id.item_port0_ll, "field 'itemFunc0Ll'", LinearLayout.class);
    target.scene_iv = Utils.findRequiredViewAsType(source, R.id.scene_iv, "field 'scene_iv'", ImageView.class);
    target.itemFunc0Tv = Utils.findRequiredViewAsType(source, R.id.item_port0_tv, "field 'itemFunc0Tv'", ScrollTextView.class);
    target.itemFuncSceneTv = Utils.findRequiredViewAsType(source, R.id.item_scene_tv, "field 'itemFuncSceneTv'", ScrollTextView.class);
    target.itemFuncSceneLl = Utils.findRequiredViewAsType(source, R.id.item_scene_ll, "field 'itemFuncSceneLl'", LinearLayout.class);
    // Background, cloud, description and "more" views; the cloud and more frames are also click
    // targets below.
    target.itemBgLl = Utils.findRequiredViewAsType(source, R.id.item_bg_ll, "field 'itemBgLl'", LinearLayout.class);
    target.itemCloudFl = Utils.findRequiredViewAsType(source, R.id.item_cloud_fl, "field 'itemCloudFl'", FrameLayout.class);
    target.itemCloudTv = Utils.findRequiredViewAsType(source, R.id.item_cloud_tv, "field 'itemCloudTv'", TextView.class);
    target.itemDiscripll = Utils.findRequiredViewAsType(source, R.id.item_discription_ll, "field 'itemDiscripll'", LinearLayout.class);
    target.itemMoreFl = Utils.findRequiredViewAsType(source, R.id.item_more_fl, "field 'itemMoreFl'", FrameLayout.class);
    target.itemMoreTv = Utils.findRequiredViewAsType(source, R.id.item_more_tv, "field 'itemMoreTv'", TextView.class);
    target.itemMoreiv = Utils.findRequiredViewAsType(source, R.id.item_moreiv, "field 'itemMoreiv'", ImageView.class);
    // Service icon, name, network tip, online state and state text; only the online frame gets a
    // click.
    target.service_iv = Utils.findRequiredViewAsType(source, R.id.item_item_service_iv, "field 'service_iv'", ImageView.class);
    target.itemNameTv = Utils.findRequiredViewAsType(source, R.id.item_name_tv, "field 'itemNameTv'", TextView.class);
    target.itemNetworkTipIv = Utils.findRequiredViewAsType(source, R.id.item_network_tip_iv, "field 'itemNetworkTipIv'", ImageView.class);
    target.itemOnlineTv = Utils.findRequiredViewAsType(source, R.id.item_online_tv, "field 'itemOnlineTv'", TextView.class);
    target.itemOnlineFl = Utils.findRequiredViewAsType(source, R.id.item_online_fl, "field 'itemOnlineFl'", FrameLayout.class);
    target.itemStateTv = Utils.findRequiredViewAsType(source, R.id.item_state_tv, "field 'itemStateTv'", ScrollTextView.class);
    // item_cloud_fl is the view already bound as itemCloudFl, and the listener is set on that same
    // view.
    view = Utils.findRequiredView(source, R.id.item_cloud_fl, "method 'onCloudClicked'");
    view0_0 = view;
    // DebouncingOnClickListener lets one tap through and ignores further taps until it re-enables
    // on the main thread, so a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloudClicked(p0);
      }
    });
    // The online frame, also held as itemOnlineFl, forwards to onOnlineClicked.
    view = Utils.findRequiredView(source, R.id.item_online_fl, "method 'onOnlineClicked'");
    view1_0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOnlineClicked(p0);
      }
    });
    // The more frame forwards to onMoreClicked.
    view = Utils.findRequiredView(source, R.id.item_more_fl, "method 'onMoreClicked'");
    view2_0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMoreClicked(p0);
      }
    });
    // The tap is taken by the share container, not the icon or label inside it.
    view = Utils.findRequiredView(source, R.id.item_item_share_ll, "method 'onFunction1Clicked'");
    view3_0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFunction1Clicked(p0);
      }
    });
    // The port0 container forwards as function 0.
    view = Utils.findRequiredView(source, R.id.item_port0_ll, "method 'onFunction0Clicked'");
    view4_0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFunction0Clicked(p0);
      }
    });
    // The scene container forwards to onFunctionSceneClicked.
    view = Utils.findRequiredView(source, R.id.item_scene_ll, "method 'onFunctionSceneClicked'");
    view5_0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFunctionSceneClicked(p0);
      }
    });
    // The charge container forwards to onFunctionChargeClicked.
    view = Utils.findRequiredView(source, R.id.item_charge_ll, "method 'onFunctionChargeClicked'");
    view6_0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFunctionChargeClicked(p0);
      }
    });
    // The message container forwards as function 2.
    view = Utils.findRequiredView(source, R.id.item_item_msg_ll, "method 'onFunction2Clicked'");
    view7_0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFunction2Clicked(p0);
      }
    });
    // The replay container forwards as function 3.
    view = Utils.findRequiredView(source, R.id.item_item_replay_ll, "method 'onFunction3Clicked'");
    view8_0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFunction3Clicked(p0);
      }
    });
    // The port frame forwards as function 4.
    view = Utils.findRequiredView(source, R.id.item_port_fl, "method 'onFunction4Clicked'");
    view9_0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFunction4Clicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DeviceRecyclerAdapterV2.DeviceViewHolder target = this.target;
    // A null target means unbind already ran; throwing stops a second pass from calling
    // setOnClickListener on view references that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first so the check above catches any later call.
    this.target = null;
    // Nulling the fields stops the holder from keeping the card's views through them.
    target.share_iv = null;
    target.itemFunc1Tv = null;
    target.itemFunc1Ll = null;
    target.charge_iv = null;
    target.itemFuncChargeTv = null;
    target.itemFuncChargeLl = null;
    target.message_iv = null;
    target.itemFunc2Tv = null;
    target.itemFunc2IndicateTv = null;
    target.itemFunc2Ll = null;
    target.playback_iv = null;
    target.itemFunc3Tv = null;
    target.itemFunc3Ll = null;
    target.setting_iv = null;
    target.itemFunc4Tv = null;
    target.itemFunc4Fl = null;
    target.itemFunc0Ll = null;
    target.scene_iv = null;
    target.itemFunc0Tv = null;
    target.itemFuncSceneTv = null;
    target.itemFuncSceneLl = null;
    target.itemBgLl = null;
    target.itemCloudFl = null;
    target.itemCloudTv = null;
    target.itemDiscripll = null;
    target.itemMoreFl = null;
    target.itemMoreTv = null;
    target.itemMoreiv = null;
    target.service_iv = null;
    target.itemNameTv = null;
    target.itemNetworkTipIv = null;
    target.itemOnlineTv = null;
    target.itemOnlineFl = null;
    target.itemStateTv = null;
    // Each listener is removed from its view so the view no longer holds the target, and then the
    // stored reference is dropped, in the same order as binding.
    view0_0.setOnClickListener(null);
    view0_0 = null;
    view1_0.setOnClickListener(null);
    view1_0 = null;
    view2_0.setOnClickListener(null);
    view2_0 = null;
    view3_0.setOnClickListener(null);
    view3_0 = null;
    view4_0.setOnClickListener(null);
    view4_0 = null;
    view5_0.setOnClickListener(null);
    view5_0 = null;
    view6_0.setOnClickListener(null);
    view6_0 = null;
    view7_0.setOnClickListener(null);
    view7_0 = null;
    view8_0.setOnClickListener(null);
    view8_0 = null;
    view9_0.setOnClickListener(null);
    view9_0 = null;
  }
}
