/*
 * Fills JARemoteSensorV2's view fields from a layout root and clears them on unbind. The
 * constructor looks up each id under source and casts it. unbind nulls the same fields so the
 * views can be released. The two methods must change together when a field is added.
 */
package com.bravora.modulemain.widget;

import android.view.View;
import android.widget.ImageView;
import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

/**
 * Hand-written binding (no annotation processor here) of the views and clicks JARemoteSensorV2 declares.
 */
public class JARemoteSensorV2_ViewBinding implements Unbinder {
  /**
   * Null after unbind. It doubles as the flag that rejects a second unbind.
   */
  private JARemoteSensorV2 target;

  public JARemoteSensorV2_ViewBinding(final JARemoteSensorV2 target, View source) {
    this.target = target;

    View view;
    // Required lookups throw if an id is missing from source or has the wrong type, so the layout
    // must hold every id below.
    target.mRockerIv = Utils.findRequiredViewAsType(source, R.id.iv_remote_sensor_rocker, "field 'mRockerIv'", ImageView.class);
    target.mBgIv = Utils.findRequiredViewAsType(source, R.id.iv_remote_sensor_bg, "field 'mBgIv'", ImageView.class);
    target.mBgTwoIv = Utils.findRequiredViewAsType(source, R.id.iv_remote_sensor_bg_two, "field 'mBgTwoIv'", ImageView.class);
    // Indexes 0 to 3 are top, right, bottom and left, in that order.
    target.mArrowList = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.iv_remote_sensor_top, "field 'mArrowList'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv_remote_sensor_right, "field 'mArrowList'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv_remote_sensor_bottom, "field 'mArrowList'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv_remote_sensor_left, "field 'mArrowList'", ImageView.class));
    // The same four directions, then the centre frame at index 4.
    target.mPtzActionFlList = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.fl_remote_sensor_top, "field 'mPtzActionFlList'", View.class), 
        Utils.findRequiredViewAsType(source, R.id.fl_remote_sensor_right, "field 'mPtzActionFlList'", View.class), 
        Utils.findRequiredViewAsType(source, R.id.fl_remote_sensor_bottom, "field 'mPtzActionFlList'", View.class), 
        Utils.findRequiredViewAsType(source, R.id.fl_remote_sensor_left, "field 'mPtzActionFlList'", View.class), 
        Utils.findRequiredViewAsType(source, R.id.fl_remote_sensor_center, "field 'mPtzActionFlList'", View.class));
  }

  @Override
  public void unbind() {
    JARemoteSensorV2 target = this.target;
    // A second call throws instead of quietly nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mRockerIv = null;
    target.mBgIv = null;
    target.mBgTwoIv = null;
    target.mArrowList = null;
    target.mPtzActionFlList = null;
  }
}
