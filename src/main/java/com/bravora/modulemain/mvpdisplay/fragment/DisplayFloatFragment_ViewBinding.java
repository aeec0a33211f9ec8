/*
 * Wires DisplayFloatFragment's floating overlay views to its fields. These cover voice, record,
 * page, signal, network, flow and battery status, the cruise, full-screen, play and fast-replay
 * icons, the weak-network tip and the last-play prompt. Each view is looked up by id in source and
 * cast to its declared widget type. Six of them get debounced click listeners that call the
 * fragment's handlers. unbind reverses this in two passes: it nulls every field on the fragment,
 * then removes and forgets the six listeners.
 */
package com.bravora.modulemain.mvpdisplay.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.commonutils.weight.BatteryView;
import com.bravora.modulemain.R;

public class DisplayFloatFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null marks the binding as already released.
   */
  private DisplayFloatFragment target;

  /**
   * This field and the five after it each keep one view that received a click listener, so unbind
   * can later remove that listener.
   */
  private View view7f0b042f;

  private View view7f0b0433;

  private View view7f0b0447;

  private View view7f0b05f0;

  private View view7f0b0241;

  private View view7f0b023b;

  /**
   * source must already contain every listed id; each findRequiredView throws on a missing one, so
   * a layout lacking any of them fails here.
   */
  public DisplayFloatFragment_ViewBinding(final DisplayFloatFragment target, View source) {
    this.target = target;

    // view is reused for each lookup and only carries the current result from find to cast.
    View view;
    view = Utils.findRequiredView(source, R.id.display_float_voice_status_iv, "field 'mDisplayFloatVoiceStatusIv'");
    target.mDisplayFloatVoiceStatusIv = Utils.castView(view, R.id.display_float_voice_status_iv, "field 'mDisplayFloatVoiceStatusIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.display_float_voice_status_tv, "field 'mDisplayFloatVoiceStatusTv'");
    target.mDisplayFloatVoiceStatusTv = Utils.castView(view, R.id.display_float_voice_status_tv, "field 'mDisplayFloatVoiceStatusTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.display_float_voice_status_ll, "field 'mDisplayFloatVoiceStatusLl'");
    target.mDisplayFloatVoiceStatusLl = Utils.castView(view, R.id.display_float_voice_status_ll, "field 'mDisplayFloatVoiceStatusLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.display_float_record_status_v, "field 'mDisplayFloatRecordStatusV'");
    // The record status indicator is kept as a plain View, so no cast is made.
    target.mDisplayFloatRecordStatusV = view;
    view = Utils.findRequiredView(source, R.id.display_float_record_status_tv, "field 'mDisplayFloatRecordStatusTv'");
    target.mDisplayFloatRecordStatusTv = Utils.castView(view, R.id.display_float_record_status_tv, "field 'mDisplayFloatRecordStatusTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.display_float_record_status_ll, "field 'mDisplayFloatRecordStatusLl'");
    target.mDisplayFloatRecordStatusLl = Utils.castView(view, R.id.display_float_record_status_ll, "field 'mDisplayFloatRecordStatusLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.display_float_page_tv, "field 'mDisplayFloatPageTv'");
    target.mDisplayFloatPageTv = Utils.castView(view, R.id.display_float_page_tv, "field 'mDisplayFloatPageTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.display_float_page_ll, "field 'mDisplayFloatPageLl'");
    target.mDisplayFloatPageLl = Utils.castView(view, R.id.display_float_page_ll, "field 'mDisplayFloatPageLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.display_float_signal_cancel_iv, "field 'mDisplayFloatSignalCancelIv'");
    target.mDisplayFloatSignalCancelIv = Utils.castView(view, R.id.display_float_signal_cancel_iv, "field 'mDisplayFloatSignalCancelIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.display_float_signal_ll, "field 'mDisplayFloatSignalLl'");
    target.mDisplayFloatSignalLl = Utils.castView(view, R.id.display_float_signal_ll, "field 'mDisplayFloatSignalLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.display_float_network_tv, "field 'mDisplayFloatNetworkTv'");
    target.mDisplayFloatNetworkTv = Utils.castView(view, R.id.display_float_network_tv, "field 'mDisplayFloatNetworkTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.display_float_network_ll, "field 'mDisplayFloatNetworkLl'");
    target.mDisplayFloatNetworkLl = Utils.castView(view, R.id.display_float_network_ll, "field 'mDisplayFloatNetworkLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.display_float_network_flow_tv, "field 'mDisplayFloatNetworkFlowTv'");
    target.mDisplayFloatNetworkFlowTv = Utils.castView(view, R.id.display_float_network_flow_tv, "field 'mDisplayFloatNetworkFlowTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.display_float_network_flow_ll, "field 'mDisplayFloatNetworkFlowLl'");
    target.mDisplayFloatNetworkFlowLl = Utils.castView(view, R.id.display_float_network_flow_ll, "field 'mDisplayFloatNetworkFlowLl'", LinearLayout.class);
    // The description names both the field and the handler, so a lookup failure here mentions
    // both.
    view = Utils.findRequiredView(source, R.id.display_float_cruise_iv, "field 'mDisplayFloatCruiseIv' and method 'onCruiseClicked'");
    target.mDisplayFloatCruiseIv = Utils.castView(view, R.id.display_float_cruise_iv, "field 'mDisplayFloatCruiseIv'", ImageView.class);
    // Stored before the listener is set, so the same view can be detached in unbind.
    view7f0b042f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCruiseClicked();
      }
    });
    // The full-screen icon follows the same pattern: stored in its field, saved for unbind, and
    // given a debounced handler calling onFullScreenClicked.
    view = Utils.findRequiredView(source, R.id.display_float_full_screen_iv, "field 'mDisplayFloatFullScreenIv' and method 'onFullScreenClicked'");
    target.mDisplayFloatFullScreenIv = Utils.castView(view, R.id.display_float_full_screen_iv, "field 'mDisplayFloatFullScreenIv'", ImageView.class);
    view7f0b0433 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onFullScreenClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.display_float_play_iv, "field 'mDisplayFloatPlayIv' and method 'onPlayClicked'");
    target.mDisplayFloatPlayIv = Utils.castView(view, R.id.display_float_play_iv, "field 'mDisplayFloatPlayIv'", ImageView.class);
    view7f0b0447 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // onPlayClicked is the only handler in this binding that receives the tapped view.
        target.onPlayClicked(clicked);
      }
    });
    // The two fast-replay icons are bound as fields only; no click handler is attached to either.
    view = Utils.findRequiredView(source, R.id.display_float_fast_iv, "field 'mDisplayFloatFastRePlayIv'");
    target.mDisplayFloatFastRePlayIv = Utils.castView(view, R.id.display_float_fast_iv, "field 'mDisplayFloatFastRePlayIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.display_float_fast_vertical_iv, "field 'mDisplayFloatVerticalFastRePlayIv'");
    target.mDisplayFloatVerticalFastRePlayIv = Utils.castView(view, R.id.display_float_fast_vertical_iv, "field 'mDisplayFloatVerticalFastRePlayIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.display_float_battery_ll, "field 'mDisplayFloatBatteryLl'");
    target.mDisplayFloatBatteryLl = Utils.castView(view, R.id.display_float_battery_ll, "field 'mDisplayFloatBatteryLl'", LinearLayout.class);
    // Cast to the project's BatteryView, so the layout must use that custom view under this id.
    view = Utils.findRequiredView(source, R.id.display_float_battery_bv, "field 'mDisplayFloatBatteryBv'");
    target.mDisplayFloatBatteryBv = Utils.castView(view, R.id.display_float_battery_bv, "field 'mDisplayFloatBatteryBv'", BatteryView.class);
    view = Utils.findRequiredView(source, R.id.display_float_battery_tv, "field 'mDisplayFloatBatteryTv'");
    target.mDisplayFloatBatteryTv = Utils.castView(view, R.id.display_float_battery_tv, "field 'mDisplayFloatBatteryTv'", TextView.class);
    // Both containers are bound as FrameLayouts; a view of another type under these ids makes
    // castView throw.
    view = Utils.findRequiredView(source, R.id.display_float_fl, "field 'mDisplayFloatFl'");
    target.mDisplayFloatFl = Utils.castView(view, R.id.display_float_fl, "field 'mDisplayFloatFl'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.float_tip_container_fl, "field 'mFloatContainerFl'");
    target.mFloatContainerFl = Utils.castView(view, R.id.float_tip_container_fl, "field 'mFloatContainerFl'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.display_weak_network_ll, "field 'mDisplayWeakNetworkLl'");
    target.mDisplayWeakNetworkLl = Utils.castView(view, R.id.display_weak_network_ll, "field 'mDisplayWeakNetworkLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.week_network_tip_tv, "field 'mWeekNetworkTipTv'");
    target.mWeekNetworkTipTv = Utils.castView(view, R.id.week_network_tip_tv, "field 'mWeekNetworkTipTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.display_float_sceen_zoom_tv, "field 'mDisplayFloatSceenZoomTV'");
    target.mDisplayFloatSceenZoomTV = Utils.castView(view, R.id.display_float_sceen_zoom_tv, "field 'mDisplayFloatSceenZoomTV'", TextView.class);
    view = Utils.findRequiredView(source, R.id.last_play_backto_tips_rl, "field 'mLastPlayBacktoTipsRl'");
    target.mLastPlayBacktoTipsRl = Utils.castView(view, R.id.last_play_backto_tips_rl, "field 'mLastPlayBacktoTipsRl'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.last_play_backto_tv, "field 'mLastPlayBacktoTv'");
    target.mLastPlayBacktoTv = Utils.castView(view, R.id.last_play_backto_tv, "field 'mLastPlayBacktoTv'", TextView.class);
    // Tapping this text calls onGoonPlayClicked; the view is also kept in mGoOnPlayTv.
    view = Utils.findRequiredView(source, R.id.go_on_play_tv, "field 'mGoOnPlayTv' and method 'onGoonPlayClicked'");
    target.mGoOnPlayTv = Utils.castView(view, R.id.go_on_play_tv, "field 'mGoOnPlayTv'", TextView.class);
    view7f0b05f0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onGoonPlayClicked();
      }
    });
    // The cancel icon both fills mCancleIv and gets a listener calling onCancleClicked.
    view = Utils.findRequiredView(source, R.id.cancle_iv, "field 'mCancleIv' and method 'onCancleClicked'");
    target.mCancleIv = Utils.castView(view, R.id.cancle_iv, "field 'mCancleIv'", ImageView.class);
    view7f0b0241 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCancleClicked();
      }
    });
    // Bound only for its click; the fragment gets no field for it, so unbind has no field to clear
    // here and only removes its listener.
    view = Utils.findRequiredView(source, R.id.cancel_prompt_iv, "method 'onClickedCancelPrompt'");
    view7f0b023b = view;
    // Each DebouncingOnClickListener filters taps that come too quickly after one another before
    // the fragment handler runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickedCancelPrompt();
      }
    });
  }

  @Override
  public void unbind() {
    // Copied to a local first so the field can be cleared before the release work begins.
    DisplayFloatFragment target = this.target;
    // Guards against a second unbind; it throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // With target null, any later unbind hits the guard above.
    this.target = null;

    // Nulling the fields lets the bound views be collected even while the fragment object lives
    // on.
    target.mDisplayFloatVoiceStatusIv = null;
    target.mDisplayFloatVoiceStatusTv = null;
    target.mDisplayFloatVoiceStatusLl = null;
    target.mDisplayFloatRecordStatusV = null;
    target.mDisplayFloatRecordStatusTv = null;
    target.mDisplayFloatRecordStatusLl = null;
    target.mDisplayFloatPageTv = null;
    target.mDisplayFloatPageLl = null;
    target.mDisplayFloatSignalCancelIv = null;
    target.mDisplayFloatSignalLl = null;
    target.mDisplayFloatNetworkTv = null;
    target.mDisplayFloatNetworkLl = null;
    target.mDisplayFloatNetworkFlowTv = null;
    target.mDisplayFloatNetworkFlowLl = null;
    target.mDisplayFloatCruiseIv = null;
    target.mDisplayFloatFullScreenIv = null;
    target.mDisplayFloatPlayIv = null;
    target.mDisplayFloatFastRePlayIv = null;
    target.mDisplayFloatVerticalFastRePlayIv = null;
    target.mDisplayFloatBatteryLl = null;
    target.mDisplayFloatBatteryBv = null;
    target.mDisplayFloatBatteryTv = null;
    target.mDisplayFloatFl = null;
    target.mFloatContainerFl = null;
    target.mDisplayWeakNetworkLl = null;
    target.mWeekNetworkTipTv = null;
    target.mDisplayFloatSceenZoomTV = null;
    target.mLastPlayBacktoTipsRl = null;
    target.mLastPlayBacktoTv = null;
    target.mGoOnPlayTv = null;
    target.mCancleIv = null;

    // Listeners are removed one view at a time; each anonymous listener refers to the fragment, so
    // leaving one in place would keep the fragment reachable from its view.
    view7f0b042f.setOnClickListener(null);
    // Dropping the reference after removing the listener also releases the view from this binding
    // object.
    view7f0b042f = null;
    view7f0b0433.setOnClickListener(null);
    view7f0b0433 = null;
    view7f0b0447.setOnClickListener(null);
    view7f0b0447 = null;
    view7f0b05f0.setOnClickListener(null);
    view7f0b05f0 = null;
    view7f0b0241.setOnClickListener(null);
    view7f0b0241 = null;
    // This last listener belongs to the fieldless cancel-prompt view, which is reachable only
    // through this saved reference.
    view7f0b023b.setOnClickListener(null);
    view7f0b023b = null;
  }
}
