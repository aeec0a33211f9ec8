/*
 * Wires AddDeviceExplainActivity's annotated fields to the views of its layout and later undoes
 * that wiring. The constructor looks up each id under source, casts the view to the field's type
 * and stores it on the target. It also gives the start button a debounced click listener that
 * calls onStartAdd. unbind clears every field, detaches that listener and drops the target, so it
 * can succeed only once.
 */
package com.dalvafen.device.activity.common;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvafen.device.R;

public class AddDeviceExplainActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind runs; null afterwards marks the bindings as cleared.
   */
  private AddDeviceExplainActivity target;

  /**
   * Kept apart from the target's field so unbind can still remove the click listener after
   * mStartAddBtn has been nulled.
   */
  private View viewStartAddBtn;

  public AddDeviceExplainActivity_ViewBinding(AddDeviceExplainActivity target) {
    // With only an activity given, the window's decor view is the root searched for every id, so
    // the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public AddDeviceExplainActivity_ViewBinding(final AddDeviceExplainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view is not a TextView, and the
    // quoted text names the field in that error.
    target.mCommonTitleTv = Utils.findRequiredViewAsType(source, R.id.common_title_tv, "field 'mCommonTitleTv'", TextView.class);
    // The button is both a field and a click target, so it is found once as a plain View, cast for
    // the field, and kept for the listener.
    view = Utils.findRequiredView(source, R.id.start_add_btn, "field 'mStartAddBtn' and method 'onStartAdd'");
    target.mStartAddBtn = Utils.castView(view, R.id.start_add_btn, "field 'mStartAddBtn'", Button.class);
    viewStartAddBtn = view;
    // The debouncing listener ignores a second click that arrives before the first one has been
    // handled, so a fast double tap calls onStartAdd once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onStartAdd();
      }
    });
    target.mSuitStepTxt1 = Utils.findRequiredViewAsType(source, R.id.add_suit_step_1, "field 'mSuitStepTxt1'", TextView.class);
    target.mSuitStepTxt2 = Utils.findRequiredViewAsType(source, R.id.add_suit_step_2, "field 'mSuitStepTxt2'", TextView.class);
    target.mSuitStepTxt3 = Utils.findRequiredViewAsType(source, R.id.add_suit_step_3, "field 'mSuitStepTxt3'", TextView.class);
    target.mSuitTypeTxt1 = Utils.findRequiredViewAsType(source, R.id.add_suit_type_1, "field 'mSuitTypeTxt1'", TextView.class);
    target.mSuitTypeDetailTxt1 = Utils.findRequiredViewAsType(source, R.id.add_suit_type_1_detail, "field 'mSuitTypeDetailTxt1'", TextView.class);
    target.mSuitTypeTxt2 = Utils.findRequiredViewAsType(source, R.id.add_suit_type_2, "field 'mSuitTypeTxt2'", TextView.class);
    target.mSuitTypeDetailTxt2 = Utils.findRequiredViewAsType(source, R.id.add_suit_type_2_detail, "field 'mSuitTypeDetailTxt2'", TextView.class);
    target.mSuitConnectWifiTxt = Utils.findRequiredViewAsType(source, R.id.add_suit_connect_WIFI, "field 'mSuitConnectWifiTxt'", TextView.class);
    target.mSuitConnectNetworkTxt = Utils.findRequiredViewAsType(source, R.id.add_suit_connect_network, "field 'mSuitConnectNetworkTxt'", TextView.class);
    target.mAddSuitImg1 = Utils.findRequiredViewAsType(source, R.id.add_suit_img_1, "field 'mAddSuitImg1'", ImageView.class);
    target.mAddSuitImg2 = Utils.findRequiredViewAsType(source, R.id.add_suit_img_2, "field 'mAddSuitImg2'", ImageView.class);
    target.mAddSuitImg3 = Utils.findRequiredViewAsType(source, R.id.add_suit_img_3, "field 'mAddSuitImg3'", ImageView.class);
  }

  @Override
  public void unbind() {
    AddDeviceExplainActivity target = this.target;
    // The first call nulls target, so any later call lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCommonTitleTv = null;
    target.mStartAddBtn = null;
    target.mSuitStepTxt1 = null;
    target.mSuitStepTxt2 = null;
    target.mSuitStepTxt3 = null;
    target.mSuitTypeTxt1 = null;
    target.mSuitTypeDetailTxt1 = null;
    target.mSuitTypeTxt2 = null;
    target.mSuitTypeDetailTxt2 = null;
    target.mSuitConnectWifiTxt = null;
    target.mSuitConnectNetworkTxt = null;
    target.mAddSuitImg1 = null;
    target.mAddSuitImg2 = null;
    target.mAddSuitImg3 = null;

    // Removing the listener drops the anonymous class's captured reference to the activity.
    viewStartAddBtn.setOnClickListener(null);
    viewStartAddBtn = null;
  }
}
