/*
 * Binds the portrait live-control panel's eleven typed views plus one untyped view into the
 * fragment, and nulls them all on unbind. No click handlers are attached here. Every lookup is
 * required, so the layout passed as source must contain all twelve ids with matching view classes,
 * or binding throws IllegalStateException naming the field.
 */
package com.bravora.modulemain.mvpdisplay.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulemain.R;

/**
 * Binds the view fields and handlers of LiveControlFragment, written from its @BindView and @OnClick
 * annotations (no annotation processor in this build).
 */
public class LiveControlFragment_ViewBinding implements Unbinder {
  private LiveControlFragment target;

  public LiveControlFragment_ViewBinding(final LiveControlFragment target, View source) {
    this.target = target;

    // Typed lookups like this one, and the RecyclerView and FrameLayout lookups after it, fail
    // binding if the layout holds a different class at that id.
    target.mDisplayFunctionControlLl = Utils.findRequiredViewAsType(source, R.id.display_function_control_ll, "field 'mDisplayFunctionControlLl'", LinearLayout.class);
    target.mDisplayFunctionControlRv = Utils.findRequiredViewAsType(source, R.id.display_function_control_rv, "field 'mDisplayFunctionControlRv'", JARecyclerView.class);
    target.mDisplayFunctionControl2Rv = Utils.findRequiredViewAsType(source, R.id.display_function_control2_rv, "field 'mDisplayFunctionControl2Rv'", JARecyclerView.class);
    target.mDisplayFunctionControl3Rv = Utils.findRequiredViewAsType(source, R.id.display_function_control3_rv, "field 'mDisplayFunctionControl3Rv'", JARecyclerView.class);
    target.mDisplayFunctionPTZFl = Utils.findRequiredViewAsType(source, R.id.display_function_ptz_fl, "field 'mDisplayFunctionPTZFl'", FrameLayout.class);
    target.mDisplayFunctionControl2Fl = Utils.findRequiredViewAsType(source, R.id.display_function_control2_fl, "field 'mDisplayFunctionControl2Fl'", FrameLayout.class);
    target.mDisplayFunctionTalkFl = Utils.findRequiredViewAsType(source, R.id.display_function_talk_fl, "field 'mDisplayFunctionTalkFl'", FrameLayout.class);
    target.mDisplayFunctionTalkRv = Utils.findRequiredViewAsType(source, R.id.display_function_talk_rv, "field 'mDisplayFunctionTalkRv'", JARecyclerView.class);
    target.mDisplayFunctionLightFl = Utils.findRequiredViewAsType(source, R.id.display_function_light_fl, "field 'mDisplayFunctionLightFl'", FrameLayout.class);
    target.mDisplayLiveControlFl = Utils.findRequiredViewAsType(source, R.id.live_control_fl, "field 'mDisplayLiveControlFl'", FrameLayout.class);
    target.mDisplayFunctionMediaFl = Utils.findRequiredViewAsType(source, R.id.display_function_media_fl, "field 'mDisplayFunctionMediaFl'", FrameLayout.class);
    // mView01 is bound without a cast, so any view class at b_1 is accepted; it is the only lookup
    // here that cannot fail on type.
    target.mView01 = Utils.findRequiredView(source, R.id.b_1, "field 'mView01'");
  }

  @Override
  public void unbind() {
    LiveControlFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means unbind can succeed only once; a repeated call
    // throws.
    this.target = null;

    // After this point the fragment's view fields are null, so code running after unbind must
    // check them before use.
    target.mDisplayFunctionControlLl = null;
    target.mDisplayFunctionControlRv = null;
    target.mDisplayFunctionControl2Rv = null;
    target.mDisplayFunctionControl3Rv = null;
    target.mDisplayFunctionPTZFl = null;
    target.mDisplayFunctionControl2Fl = null;
    target.mDisplayFunctionTalkFl = null;
    target.mDisplayFunctionTalkRv = null;
    target.mDisplayFunctionLightFl = null;
    target.mDisplayLiveControlFl = null;
    target.mDisplayFunctionMediaFl = null;
    target.mView01 = null;
  }
}
