/*
 * Connects a delete row holder to its views. The constructor looks up three required child views
 * under the given view and stores them in the holder's fields. Clicks on the outer layout are
 * routed to onClickDelete. unbind reverses this once, clearing the fields and the listener; a
 * second call throws.
 */
package com.bradelor.moduleperson.activity.share;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradelor.moduleperson.R;

public class DeviceShareManageActivity$DeleteHolder_ViewBinding implements Unbinder {
  private DeviceShareManageActivity.DeleteHolder target;

  /**
   * Held so unbind can detach the click listener after the holder reference has been dropped.
   */
  private View deleteLlView;

  public DeviceShareManageActivity$DeleteHolder_ViewBinding(DeviceShareManageActivity.DeleteHolder target,
      View view) {
    this.target = target;

    View deleteLl = Utils.findRequiredView(view, R.id.delete_ll, "field 'mDeleteLl' and method 'onClickDelete'");
    target.mDeleteLl = Utils.castView(deleteLl, R.id.delete_ll, "field 'mDeleteLl'", LinearLayout.class);
    deleteLlView = deleteLl;
    // Debounced, so taps that arrive before the listener re-enables itself are ignored rather than
    // calling onClickDelete again.
    deleteLl.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDelete(p0);
      }
    });
    target.mDeleteIv = Utils.findRequiredViewAsType(view, R.id.delete_iv, "field 'mDeleteIv'", ImageView.class);
    target.mDeleteTv = Utils.findRequiredViewAsType(view, R.id.delete_tv, "field 'mDeleteTv'", TextView.class);
  }

  @Override
  public void unbind() {
    DeviceShareManageActivity.DeleteHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDeleteLl = null;
    target.mDeleteIv = null;
    target.mDeleteTv = null;

    deleteLlView.setOnClickListener(null);
    deleteLlView = null;
  }
}
