/*
 * Binds the four views of the landscape live-control panel into the fragment's fields and clears
 * them again on unbind. None of them gets a click handler, so no extra view references are kept.
 * Each lookup is required and typed, so a missing id or a view of another class throws
 * IllegalStateException when the fragment binds.
 */
package com.bravora.modulemain.mvpdisplay.fragment;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulemain.R;

/**
 * Binds the view fields and handlers of LiveControl4LandFragment, written from its @BindView and @OnClick
 * annotations (no annotation processor in this build).
 */
public class LiveControl4LandFragment_ViewBinding implements Unbinder {
  private LiveControl4LandFragment target;

  public LiveControl4LandFragment_ViewBinding(final LiveControl4LandFragment target, View source) {
    this.target = target;

    target.mDisplayFunctionControlLandRv = Utils.findRequiredViewAsType(source, R.id.display_function_control_land_rv, "field 'mDisplayFunctionControlLandRv'", JARecyclerView.class);
    target.mDisplayLightControlLandFl = Utils.findRequiredViewAsType(source, R.id.display_light_control_land_fl, "field 'mDisplayLightControlLandFl'", FrameLayout.class);
    target.mDisplayFunctionRightLandRv = Utils.findRequiredViewAsType(source, R.id.display_function_right_land_rv, "field 'mDisplayFunctionRightLandRv'", JARecyclerView.class);
    target.mDisplayPTZControlLandFl = Utils.findRequiredViewAsType(source, R.id.display_ptz_control_land_fl, "field 'mDisplayPTZControlLandFl'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    LiveControl4LandFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the stored target first makes a second unbind throw at the check above instead of
    // running twice.
    this.target = null;

    target.mDisplayFunctionControlLandRv = null;
    target.mDisplayLightControlLandFl = null;
    target.mDisplayFunctionRightLandRv = null;
    target.mDisplayPTZControlLandFl = null;
  }
}
