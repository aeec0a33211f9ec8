/*
 * Binds the landscape PTZ panel's control list, its JARemoteSensorV2 knob and two FrameLayout
 * containers into the fragment, and nulls them on unbind. Each lookup is required and typed, so a
 * missing id or mismatched class throws IllegalStateException during binding. There are no click
 * handlers, so unbind has no listeners to remove.
 */
package com.bravora.modulemain.mvpdisplay.fragment;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulemain.R;
import com.bravora.modulemain.widget.JARemoteSensorV2;

/**
 * Binds the view fields and handlers of PTZControl4LandFragment, written from its @BindView and @OnClick
 * annotations (no annotation processor in this build).
 */
public class PTZControl4LandFragment_ViewBinding implements Unbinder {
  private PTZControl4LandFragment target;

  public PTZControl4LandFragment_ViewBinding(final PTZControl4LandFragment target, View source) {
    this.target = target;

    // The field mLandRv is bound to an id ending in _sv, but that view must still be a
    // JARecyclerView.
    target.mLandRv = Utils.findRequiredViewAsType(source, R.id.display_function_ptz_control_4_land_sv, "field 'mLandRv'", JARecyclerView.class);
    target.mLandSensorV = Utils.findRequiredViewAsType(source, R.id.display_function_ptz_knob_sensor_v_2, "field 'mLandSensorV'", JARemoteSensorV2.class);
    target.mPresetFl = Utils.findRequiredViewAsType(source, R.id.display_function_ptz_control_preset_fl, "field 'mPresetFl'", FrameLayout.class);
    target.mRootFl = Utils.findRequiredViewAsType(source, R.id.display_function_ptz_control_root_fl, "field 'mRootFl'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    PTZControl4LandFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLandRv = null;
    target.mLandSensorV = null;
    target.mPresetFl = null;
    target.mRootFl = null;
  }
}
