/*
 * Binds PersonCenterFragment02's recycler view and person-center layout from the source view by
 * id, and unbind clears both fields.
 */
package com.bravora.modulemain.fragment;

import android.view.View;
import android.widget.LinearLayout;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.bravora.commonutils.weight.JARecyclerView;

import com.bravora.modulemain.R;

/**
 * Hand-written binding (no annotation processor here) of the views and clicks PersonCenterFragment02 declares.
 */
public class PersonCenterFragment02_ViewBinding implements Unbinder {
  private PersonCenterFragment02 target;

  public PersonCenterFragment02_ViewBinding(final PersonCenterFragment02 target, View source) {
    this.target = target;

    View view;
    // A missing view or a view of the wrong type throws here, and the error names the field.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", JARecyclerView.class);
    target.personCenterLl = Utils.findRequiredViewAsType(source, R.id.person_center_ll, "field 'personCenterLl'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PersonCenterFragment02 target = this.target;
    // Clearing is one-shot: target is nulled just below, so a repeated unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mRecyclerView = null;
    target.personCenterLl = null;
  }
}
