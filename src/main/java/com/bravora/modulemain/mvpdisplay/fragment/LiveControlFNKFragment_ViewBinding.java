/*
 * Binds LiveControlFNKFragment's view fields to the views with matching ids under the source root,
 * and clears them again in unbind. It only looks views up and attaches no click or other
 * listeners, so unbind only has to null the fields. Every lookup is required: a missing id or a
 * wrong view type throws during construction, with a message naming the field.
 */
package com.bravora.modulemain.mvpdisplay.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulemain.R;
import com.bravora.modulemain.widget.JARemoteSensorV2;

public class LiveControlFNKFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null to detect a second call.
   */
  private LiveControlFNKFragment target;

  public LiveControlFNKFragment_ViewBinding(LiveControlFNKFragment target, View source) {
    this.target = target;

    target.mDisplayLiveControlFl = Utils.findRequiredViewAsType(source, R.id.display_live_control_fl, "field 'mDisplayLiveControlFl'", FrameLayout.class);
    target.mDisplayFunctionControlLl = Utils.findRequiredViewAsType(source, R.id.display_function_control_ll, "field 'mDisplayFunctionControlLl'", LinearLayout.class);
    target.mDisplayFunctionSensorFl = Utils.findRequiredViewAsType(source, R.id.display_function_sensor_fl, "field 'mDisplayFunctionSensorFl'", FrameLayout.class);
    // The typed lookups cast to the project's own sensor widget and recycler views, so the layout
    // must declare those classes or subclasses of them.
    target.mDisplayPTZControlSensor = Utils.findRequiredViewAsType(source, R.id.display_ptz_control_sensor_v, "field 'mDisplayPTZControlSensor'", JARemoteSensorV2.class);
    target.mDisplayFunctionControlRv = Utils.findRequiredViewAsType(source, R.id.display_function_control_rv, "field 'mDisplayFunctionControlRv'", JARecyclerView.class);
    target.mDisplayFunctionControl2Rv = Utils.findRequiredViewAsType(source, R.id.display_function_control2_rv, "field 'mDisplayFunctionControl2Rv'", JARecyclerView.class);
    target.mDisplayFunctionControl2Fl = Utils.findRequiredViewAsType(source, R.id.display_function_control2_fl, "field 'mDisplayFunctionControl2Fl'", FrameLayout.class);
    target.mDisplayFunctionControl3Rv = Utils.findRequiredViewAsType(source, R.id.display_function_control3_rv, "field 'mDisplayFunctionControl3Rv'", JARecyclerView.class);
    target.mDisplayFunctionMediaFl = Utils.findRequiredViewAsType(source, R.id.display_function_media_fl, "field 'mDisplayFunctionMediaFl'", FrameLayout.class);
    target.mDisplayFunctionTalkRv = Utils.findRequiredViewAsType(source, R.id.display_function_talk_rv, "field 'mDisplayFunctionTalkRv'", JARecyclerView.class);
    target.mDisplayFunctionTalkFl = Utils.findRequiredViewAsType(source, R.id.display_function_talk_fl, "field 'mDisplayFunctionTalkFl'", FrameLayout.class);
    target.mDisplayFunctionLightFl = Utils.findRequiredViewAsType(source, R.id.display_function_light_fl, "field 'mDisplayFunctionLightFl'", FrameLayout.class);
    target.mDisplayFunctionPresetFl = Utils.findRequiredViewAsType(source, R.id.display_function_preset_fl, "field 'mDisplayFunctionPresetFl'", FrameLayout.class);
    // mView01 is bound as a plain View, so any view type with this id is accepted.
    target.mView01 = Utils.findRequiredView(source, R.id.display_view_01, "field 'mView01'");
  }

  @Override
  public void unbind() {
    LiveControlFNKFragment target = this.target;
    // A second call to unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the fragment from referencing its old views after unbinding.
    target.mDisplayLiveControlFl = null;
    target.mDisplayFunctionControlLl = null;
    target.mDisplayFunctionSensorFl = null;
    target.mDisplayPTZControlSensor = null;
    target.mDisplayFunctionControlRv = null;
    target.mDisplayFunctionControl2Rv = null;
    target.mDisplayFunctionControl2Fl = null;
    target.mDisplayFunctionControl3Rv = null;
    target.mDisplayFunctionMediaFl = null;
    target.mDisplayFunctionTalkRv = null;
    target.mDisplayFunctionTalkFl = null;
    target.mDisplayFunctionLightFl = null;
    target.mDisplayFunctionPresetFl = null;
    target.mView01 = null;
  }
}
