/*
 * Fills six ConnectDeviceV2Activity fields with views looked up under a root view, and sets the
 * same fields back to null in unbind. The activity reference stays in this object between the two
 * calls, which is what lets unbind refuse to run a second time.
 */
package com.dalvafen.device.activity.connect;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravora.commonutils.weight.NumberTransferTextView;
import com.dalvafen.device.R;

/**
 * Binds the views of ConnectDeviceV2Activity (written by hand in the style of ButterKnife's generated bindings).
 */
public class ConnectDeviceV2Activity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and the first unbind call.
   */
  private ConnectDeviceV2Activity target;

  /**
   * The window's decor view is the search root, so the ids must belong to the activity's own
   * content.
   */
  public ConnectDeviceV2Activity_ViewBinding(ConnectDeviceV2Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ConnectDeviceV2Activity_ViewBinding(final ConnectDeviceV2Activity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, so a layout change
    // shows up when the binding is built, not later as a null field.
    target.mCommonTitleTv = Utils.findRequiredViewAsType(source, R.id.common_title_tv, "field 'mCommonTitleTv'", TextView.class);
    // The progress number must be a NumberTransferTextView; a plain TextView at number_tv makes
    // the cast fail.
    target.mProgressTv = Utils.findRequiredViewAsType(source, R.id.number_tv, "field 'mProgressTv'", NumberTransferTextView.class);
    target.mProgressCharTv = Utils.findRequiredViewAsType(source, R.id.number_char_tv, "field 'mProgressCharTv'", TextView.class);
    target.mPrompt1Tv = Utils.findRequiredViewAsType(source, R.id.prompt1_tv, "field 'mPrompt1Tv'", TextView.class);
    target.mPrompt2Tv = Utils.findRequiredViewAsType(source, R.id.prompt2_tv, "field 'mPrompt2Tv'", TextView.class);
    target.mRadarScanIv = Utils.findRequiredViewAsType(source, R.id.radar_scan_iv, "field 'mRadarScanIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The reference is copied and this.target cleared before the fields are nulled, so a second
    // call always throws.
    ConnectDeviceV2Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCommonTitleTv = null;
    target.mProgressTv = null;
    target.mProgressCharTv = null;
    target.mPrompt1Tv = null;
    target.mPrompt2Tv = null;
    target.mRadarScanIv = null;
  }
}
