/*
 * Fills DemoCenterFragment2's list and swipe-refresh fields from the fragment's view, and unbind
 * nulls them again. A second unbind throws, because target is cleared on the first call.
 */
package com.bravora.modulemain.fragment;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

/**
 * Hand-written binding (no annotation processor here) of the views and clicks DemoCenterFragment2 declares.
 */
public class DemoCenterFragment2_ViewBinding implements Unbinder {
  private DemoCenterFragment2 target;

  public DemoCenterFragment2_ViewBinding(final DemoCenterFragment2 target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing from source or its view has another
    // type, so the layout must hold both ids.
    target.mDemoRecycler = Utils.findRequiredViewAsType(source, R.id.demo_center_list, "field 'mDemoRecycler'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    DemoCenterFragment2 target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mDemoRecycler = null;
    target.mSwipeRefreshLayout = null;
  }
}
