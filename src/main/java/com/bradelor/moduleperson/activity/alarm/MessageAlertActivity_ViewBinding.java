/*
 * Connects twenty view fields of MessageAlertActivity to views found by id under the given root
 * and attaches click handling to four of them. The title-bar right frame calls onClickDateFilter.
 * The day, time and type frames all call onClickAlertMessageFilter with the tapped view, so that
 * one handler has to tell them apart by the view it receives. Each clickable view is also kept in
 * its own field so unbind can remove its listener; unbind clears every field once and throws on a
 * second call.
 */
package com.bradelor.moduleperson.activity.alarm;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradelor.moduleperson.R;
import com.bravora.commonutils.weight.SwitchButton;

public class MessageAlertActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled first in unbind, which is how a repeated unbind is detected.
   */
  private MessageAlertActivity target;

  /**
   * Holds the date-filter frame apart from the target field, so its listener can still be removed
   * after the target is released.
   */
  private View view7f0b02aa;

  private View view7f0b00e7;

  private View view7f0b00ec;

  private View view7f0b00f0;

  @UiThread
  public MessageAlertActivity_ViewBinding(MessageAlertActivity target) {
    // With no explicit root, lookups cover the activity's whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MessageAlertActivity_ViewBinding(final MessageAlertActivity target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click listener, and the quoted text names both in
    // the exception raised if the id is missing.
    view = Utils.findRequiredView(source, R.id.common_title_right_fl, "field 'mTitleBarTimeFilterFl' and method 'onClickDateFilter'");
    target.mTitleBarTimeFilterFl = Utils.castView(view, R.id.common_title_right_fl, "field 'mTitleBarTimeFilterFl'", FrameLayout.class);
    view7f0b02aa = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDateFilter();
      }
    });
    // Plain required lookups: each throws if the id is missing or the view is not of the requested
    // class.
    target.mTitleBarTimeFilterTv = Utils.findRequiredViewAsType(source, R.id.common_title_right_tv, "field 'mTitleBarTimeFilterTv'", TextView.class);
    target.mPushTv = Utils.findRequiredViewAsType(source, R.id.message_push_tv, "field 'mPushTv'", TextView.class);
    target.mMsgToggleBtn = Utils.findRequiredViewAsType(source, R.id.msg_toggle_btn, "field 'mMsgToggleBtn'", SwitchButton.class);
    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.msg_swipe_refresh, "field 'mSwipeRefresh'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.msg_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.mDateTv = Utils.findRequiredViewAsType(source, R.id.msg_date_tv, "field 'mDateTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.alert_message_day_fl, "field 'alertMessageDayFl' and method 'onClickAlertMessageFilter'");
    target.alertMessageDayFl = Utils.castView(view, R.id.alert_message_day_fl, "field 'alertMessageDayFl'", FrameLayout.class);
    view7f0b00e7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the clicked frame, the same object stored in alertMessageDayFl.
        target.onClickAlertMessageFilter(p0);
      }
    });
    target.alertMessageDayTv = Utils.findRequiredViewAsType(source, R.id.alert_message_day_tv, "field 'alertMessageDayTv'", TextView.class);
    target.alertMessageDayIv = Utils.findRequiredViewAsType(source, R.id.alert_message_day_iv, "field 'alertMessageDayIv'", ImageView.class);
    // Bound like the day frame: field, listener and a saved view for unbind.
    view = Utils.findRequiredView(source, R.id.alert_message_time_fl, "field 'alertMessageTimeFl' and method 'onClickAlertMessageFilter'");
    target.alertMessageTimeFl = Utils.castView(view, R.id.alert_message_time_fl, "field 'alertMessageTimeFl'", FrameLayout.class);
    view7f0b00ec = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Same handler as the day frame; here p0 is alertMessageTimeFl.
        target.onClickAlertMessageFilter(p0);
      }
    });
    target.alertMessageTimeTv = Utils.findRequiredViewAsType(source, R.id.alert_message_time_tv, "field 'alertMessageTimeTv'", TextView.class);
    target.alertMessageTimeIv = Utils.findRequiredViewAsType(source, R.id.alert_message_time_iv, "field 'alertMessageTimeIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.alert_message_type_fl, "field 'alertMessageTpyeFl' and method 'onClickAlertMessageFilter'");
    target.alertMessageTpyeFl = Utils.castView(view, R.id.alert_message_type_fl, "field 'alertMessageTpyeFl'", FrameLayout.class);
    view7f0b00f0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Third frame sharing the handler; p0 is alertMessageTpyeFl.
        target.onClickAlertMessageFilter(p0);
      }
    });
    target.alertMessageTypeTv = Utils.findRequiredViewAsType(source, R.id.alert_message_type_tv, "field 'alertMessageTypeTv'", TextView.class);
    target.alertMessageTypeIv = Utils.findRequiredViewAsType(source, R.id.alert_message_type_iv, "field 'alertMessageTypeIv'", ImageView.class);
    target.noAlertMessageLl = Utils.findRequiredViewAsType(source, R.id.no_alert_message_ll, "field 'noAlertMessageLl'", LinearLayout.class);
    target.noAlertMessageTv = Utils.findRequiredViewAsType(source, R.id.no_alert_message_tv, "field 'noAlertMessageTv'", TextView.class);
    target.mTvAlarmCount = Utils.findRequiredViewAsType(source, R.id.tv_alarm_count, "field 'mTvAlarmCount'", TextView.class);
    target.mLayoutAlarmCount = Utils.findRequiredViewAsType(source, R.id.layout_alarm_count, "field 'mLayoutAlarmCount'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MessageAlertActivity target = this.target;
    // A second unbind fails here instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears all twenty fields bound in the constructor, in the same order.
    target.mTitleBarTimeFilterFl = null;
    target.mTitleBarTimeFilterTv = null;
    target.mPushTv = null;
    target.mMsgToggleBtn = null;
    target.mSwipeRefresh = null;
    target.mRecyclerView = null;
    target.mDateTv = null;
    target.alertMessageDayFl = null;
    target.alertMessageDayTv = null;
    target.alertMessageDayIv = null;
    target.alertMessageTimeFl = null;
    target.alertMessageTimeTv = null;
    target.alertMessageTimeIv = null;
    target.alertMessageTpyeFl = null;
    target.alertMessageTypeTv = null;
    target.alertMessageTypeIv = null;
    target.noAlertMessageLl = null;
    target.noAlertMessageTv = null;
    target.mTvAlarmCount = null;
    target.mLayoutAlarmCount = null;

    // Listeners are detached through the saved views, because the target fields above are already
    // null.
    view7f0b02aa.setOnClickListener(null);
    view7f0b02aa = null;
    view7f0b00e7.setOnClickListener(null);
    view7f0b00e7 = null;
    view7f0b00ec.setOnClickListener(null);
    view7f0b00ec = null;
    view7f0b00f0.setOnClickListener(null);
    view7f0b00f0 = null;
  }
}
