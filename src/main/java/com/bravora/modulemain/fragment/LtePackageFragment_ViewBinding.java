/*
 * Binds LtePackageFragment's recycler view and empty layout from the source view by id, and unbind
 * clears both fields again.
 */
package com.bravora.modulemain.fragment;

import android.view.View;
import android.widget.LinearLayout;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.bravora.commonutils.weight.JARecyclerView;

import com.bravora.modulemain.R;

/**
 * Hand-written binding (no annotation processor here) of the views and clicks LtePackageFragment declares.
 */
public class LtePackageFragment_ViewBinding implements Unbinder {
  private LtePackageFragment target;

  public LtePackageFragment_ViewBinding(final LtePackageFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view has another type; the quoted field name goes into
    // that error message.
    target.mJaRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_package_list, "field 'mJaRecyclerView'", JARecyclerView.class);
    target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.ll_empty_layout, "field 'mEmptyLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    LtePackageFragment target = this.target;
    // Unbinding works once only; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mJaRecyclerView = null;
    target.mEmptyLayout = null;
  }
}
