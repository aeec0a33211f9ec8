/*
 * Binds the views and click handlers that AddIntegrationDeviceActivity adds on top of those its
 * parent binding wires, and releases them in unbind. The constructor looks up each required view
 * under the source view and assigns it to the activity's fields. For the three clickable views it
 * also keeps the View, so that unbind can detach their listeners. unbind may run only once: it
 * clears the fields, detaches the listeners, then hands over to the parent's unbind.
 */
package com.dalvafen.device.activity.discover;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvafen.device.R;

public class AddIntegrationDeviceActivity_ViewBinding extends AddCommonDeviceActivity_ViewBinding {
  /**
   * Held until unbind; a null value marks the binding as already cleared.
   */
  private AddIntegrationDeviceActivity target;

  /**
   * Kept only so unbind can remove the click listener set on this view.
   */
  private View bottomLayoutItemView;
  private View msgFlHelpTvView;
  private View retryScanTvView;

  public AddIntegrationDeviceActivity_ViewBinding(AddIntegrationDeviceActivity target) {
    // With only the activity given, views are searched under its window's decor view, so the
    // layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public AddIntegrationDeviceActivity_ViewBinding(final AddIntegrationDeviceActivity target,
      View source) {
    // The parent binds its own fields first, so this class only handles the views specific to this
    // screen.
    super(target, source);

    this.target = target;

    // Butterknife's findRequired helpers throw when the id is absent, so a layout lacking any of
    // these views fails at bind time rather than later.
    target.mBottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'mBottomLayout'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.bottom_layout_item, "field 'mBottomLayoutItem' and method 'clickBottomItem'");
    target.mBottomLayoutItem = Utils.castView(view, R.id.bottom_layout_item, "field 'mBottomLayoutItem'", TextView.class);
    bottomLayoutItemView = view;
    // The debouncing listener drops taps that arrive in quick succession before forwarding to
    // clickBottomItem.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBottomItem(p0);
      }
    });
    target.mMsgFlTip = Utils.findRequiredViewAsType(source, R.id.msg_fl_tip, "field 'mMsgFlTip'", LinearLayout.class);
    target.mMsgFlTipTv = Utils.findRequiredViewAsType(source, R.id.msg_fl_tip_tv, "field 'mMsgFlTipTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.msg_fl_help_tv, "field 'mMsgFlHelpTv' and method 'clickHelp'");
    target.mMsgFlHelpTv = Utils.castView(view, R.id.msg_fl_help_tv, "field 'mMsgFlHelpTv'", TextView.class);
    msgFlHelpTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHelp(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.retry_scan_tv, "field 'mRetryScanTv' and method 'clickRetryScan'");
    target.mRetryScanTv = Utils.castView(view, R.id.retry_scan_tv, "field 'mRetryScanTv'", TextView.class);
    retryScanTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRetryScan(p0);
      }
    });
    target.mMsgFlFailed = Utils.findRequiredViewAsType(source, R.id.msg_fl_failed, "field 'mMsgFlFailed'", LinearLayout.class);
    // Bound as a plain View with no cast, so any view type with this id is accepted.
    target.mDividerLinear = Utils.findRequiredView(source, R.id.divider_linear, "field 'mDividerLinear'");
  }

  @Override
  public void unbind() {
    AddIntegrationDeviceActivity target = this.target;
    // A second call to unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBottomLayout = null;
    target.mBottomLayoutItem = null;
    target.mMsgFlTip = null;
    target.mMsgFlTipTv = null;
    target.mMsgFlHelpTv = null;
    target.mRetryScanTv = null;
    target.mMsgFlFailed = null;
    target.mDividerLinear = null;

    // Detaching the listeners stops these views from holding the activity through the anonymous
    // listeners.
    bottomLayoutItemView.setOnClickListener(null);
    bottomLayoutItemView = null;
    msgFlHelpTvView.setOnClickListener(null);
    msgFlHelpTvView = null;
    retryScanTvView.setOnClickListener(null);
    retryScanTvView = null;

    // The parent is unbound last, after this class's own fields and listeners are cleared.
    super.unbind();
  }
}
