/*
 * Fills NativeResourcesActivity02's four view fields from its layout and makes the photo and video
 * tabs clickable; a debounced listener sends each tap to onClickPhotoTab or onClickVideoTab. Each
 * tab view is both a field and a click target, so it is looked up once and reused, and the two
 * tabs are kept in view0 and view1 for unbind. The activity calls ButterKnife.bind in onCreate
 * before it touches these fields. unbind nulls all of them, so any later access finds null.
 */
package com.bradelor.moduleperson.activity.resource;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradelor.moduleperson.R;
import com.bravora.commonutils.weight.JARecyclerView;

/**
 * Binds NativeResourcesActivity02's tabs, list and empty text.
 */
public class NativeResourcesActivity02_ViewBinding implements Unbinder {
  private NativeResourcesActivity02 target;

  private View view0;

  private View view1;

  public NativeResourcesActivity02_ViewBinding(NativeResourcesActivity02 target) {
    // The decor view is the search root, so ids anywhere in the activity's content can be found.
    this(target, target.getWindow().getDecorView());
  }

  public NativeResourcesActivity02_ViewBinding(final NativeResourcesActivity02 target, View source) {
    this.target = target;

    View view;
    // The description string only feeds the error thrown when the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.photo_tab_tv, "field 'mPhotoTabTv' and method 'onClickPhotoTab'");
    target.mPhotoTabTv = Utils.castView(view, R.id.photo_tab_tv, "field 'mPhotoTabTv'", TextView.class);
    view0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPhotoTab(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.video_tab_tv, "field 'mVideoTabTv' and method 'onClickVideoTab'");
    target.mVideoTabTv = Utils.castView(view, R.id.video_tab_tv, "field 'mVideoTabTv'", TextView.class);
    view1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickVideoTab(p0);
      }
    });
    target.mResourceRv = Utils.findRequiredViewAsType(source, R.id.resource_rv, "field 'mResourceRv'", JARecyclerView.class);
    target.mEmptyTv = Utils.findRequiredViewAsType(source, R.id.empty_tv, "field 'mEmptyTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying target into a local first lets this.target be nulled at once, so a repeated unbind
    // throws instead of clearing the fields again.
    NativeResourcesActivity02 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPhotoTabTv = null;
    target.mVideoTabTv = null;
    target.mResourceRv = null;
    target.mEmptyTv = null;

    view0.setOnClickListener(null);
    view0 = null;
    view1.setOnClickListener(null);
    view1 = null;
  }
}
