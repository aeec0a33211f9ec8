/*
 * Fills UpdateFWDialog's image, text and row fields from a view tree, and unbind nulls them again;
 * a second unbind throws, because target is cleared on the first.
 */
package com.bravora.modulemain.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

/**
 * Hand-written binding (no annotation processor here) of the views and clicks UpdateFWDialog declares.
 */
public class UpdateFWDialog_ViewBinding implements Unbinder {
  private UpdateFWDialog target;

  public UpdateFWDialog_ViewBinding(UpdateFWDialog target) {
    // Looks the views up in the dialog window's decor view, so the dialog's content must be set
    // before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public UpdateFWDialog_ViewBinding(final UpdateFWDialog target, View source) {
    this.target = target;

    View view;
    // Each lookup throws when its id is missing from source or names a view of another type.
    target.mFwIv = Utils.findRequiredViewAsType(source, R.id.update_fw_iv, "field 'mFwIv'", ImageView.class);
    target.mFwTv = Utils.findRequiredViewAsType(source, R.id.update_fw_tv, "field 'mFwTv'", TextView.class);
    target.mFwLl = Utils.findRequiredViewAsType(source, R.id.update_fw_ll, "field 'mFwLl'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    UpdateFWDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mFwIv = null;
    target.mFwTv = null;
    target.mFwLl = null;
  }
}
