/*
 * Connects AddPrepareActivity's annotated view fields to the views with matching ids and routes
 * clicks on the ready button to onPrepareClicked; unbind reverses both and may run only once.
 */
package com.dalvafen.device.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvafen.device.R;

public class AddPrepareActivity_ViewBinding implements Unbinder {
  private AddPrepareActivity target;

  private View prepareClickView;

  public AddPrepareActivity_ViewBinding(AddPrepareActivity target) {
    // Uses the window's decor view as the root the ids are looked up in.
    this(target, target.getWindow().getDecorView());
  }

  public AddPrepareActivity_ViewBinding(final AddPrepareActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an exception naming the field if the id is absent or the view has a
    // different type.
    target.mAddTip1Tv = Utils.findRequiredViewAsType(source, R.id.add_tip_1_tv, "field 'mAddTip1Tv'", TextView.class);
    target.mAddPic1Iv = Utils.findRequiredViewAsType(source, R.id.add_pic_1_iv, "field 'mAddPic1Iv'", ImageView.class);
    target.mAddTip2Tv = Utils.findRequiredViewAsType(source, R.id.add_tip_2_tv, "field 'mAddTip2Tv'", TextView.class);
    target.mAddPic2Iv = Utils.findRequiredViewAsType(source, R.id.add_pic_2_iv, "field 'mAddPic2Iv'", ImageView.class);
    target.mAddTip3Tv = Utils.findRequiredViewAsType(source, R.id.add_tip_3_tv, "field 'mAddTip3Tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.add_prepare_tv, "field 'mAddPrepareTv' and method 'onPrepareClicked'");
    target.mAddPrepareTv = Utils.castView(view, R.id.add_prepare_tv, "field 'mAddPrepareTv'", TextView.class);
    prepareClickView = view;
    // The debouncing listener filters out rapid repeated clicks before calling the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onPrepareClicked();
      }
    });
  }

  @Override
  public void unbind() {
    AddPrepareActivity target = this.target;
    // A second unbind fails here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAddTip1Tv = null;
    target.mAddPic1Iv = null;
    target.mAddTip2Tv = null;
    target.mAddPic2Iv = null;
    target.mAddTip3Tv = null;
    target.mAddPrepareTv = null;

    // Removing the listener drops its reference to the activity.
    prepareClickView.setOnClickListener(null);
    prepareClickView = null;
  }
}
