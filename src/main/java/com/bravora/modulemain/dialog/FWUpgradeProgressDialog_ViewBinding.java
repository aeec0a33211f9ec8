/*
 * Binds the four progress views of FWUpgradeProgressDialog by id into the dialog's fields and
 * clears them again on unbind. The one-argument constructor searches the dialog window's decor
 * view, so the dialog's content must be set before binding.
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
 * Hand-written binding (no annotation processor here) of the views and clicks FWUpgradeProgressDialog declares.
 */
public class FWUpgradeProgressDialog_ViewBinding implements Unbinder {
  private FWUpgradeProgressDialog target;

  public FWUpgradeProgressDialog_ViewBinding(FWUpgradeProgressDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public FWUpgradeProgressDialog_ViewBinding(final FWUpgradeProgressDialog target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent from source or the view is not of the given type; the quoted text
    // names the field in that error.
    target.mUpdateFwIv = Utils.findRequiredViewAsType(source, R.id.update_fw_iv, "field 'mUpdateFwIv'", ImageView.class);
    target.mUpdateFwTv = Utils.findRequiredViewAsType(source, R.id.update_fw_tv, "field 'mUpdateFwTv'", TextView.class);
    target.mUpdateFwProcessTv = Utils.findRequiredViewAsType(source, R.id.update_fw_process_tv, "field 'mUpdateFwProcessTv'", TextView.class);
    target.mUpdateFwLl = Utils.findRequiredViewAsType(source, R.id.update_fw_ll, "field 'mUpdateFwLl'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    FWUpgradeProgressDialog target = this.target;
    // A second unbind throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    // Nulling the fields drops the dialog's references to its views.
    target.mUpdateFwIv = null;
    target.mUpdateFwTv = null;
    target.mUpdateFwProcessTv = null;
    target.mUpdateFwLl = null;
  }
}
