/*
 * Wires the two extra views of the V3 success screen on top of everything the V2 binding already
 * sets. The constructor runs the parent binding first, then looks up this screen's own fields.
 * unbind clears these fields and then delegates to the parent, so the whole chain is released in
 * one call.
 */
package com.dalvafen.device.activity.server;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import com.bravora.commonutils.weight.JAProcessView;
import com.dalvafen.device.R;

/**
 * Binds the views of AddDeviceSuccessV3Activity (written by hand in the style of ButterKnife's generated bindings).
 */
public class AddDeviceSuccessV3Activity_ViewBinding extends AddDeviceSuccessV2Activity_ViewBinding {
  private AddDeviceSuccessV3Activity target;

  public AddDeviceSuccessV3Activity_ViewBinding(AddDeviceSuccessV3Activity target) {
    // Without an explicit root view, the lookup uses the activity window's decor view, so the
    // content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public AddDeviceSuccessV3Activity_ViewBinding(final AddDeviceSuccessV3Activity target, View source) {
    // The parent binding must bind its fields first, since the V3 activity inherits them.
    super(target, source);

    this.target = target;

    target.mProcessPv = Utils.findRequiredViewAsType(source, R.id.process_pv, "field 'mProcessPv'", JAProcessView.class);
    target.mGuideLl = Utils.findRequiredViewAsType(source, R.id.guide_ll, "field 'mGuideLl'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AddDeviceSuccessV3Activity target = this.target;
    // A second unbind fails loudly rather than clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProcessPv = null;
    target.mGuideLl = null;

    // The parent's fields are cleared last, after this level's own references.
    super.unbind();
  }
}
