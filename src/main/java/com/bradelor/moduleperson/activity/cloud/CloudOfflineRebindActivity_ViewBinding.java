/*
 * Connects CloudOfflineRebindActivity's rebind button and device RecyclerView to views under a
 * source view, and releases them in unbind. With one argument, the constructor searches the window
 * decor view, so the content view must already be set. A required lookup throws when an id is
 * missing or has the wrong type. Button clicks pass through a debouncing listener to
 * onClickRebind.
 */
package com.bradelor.moduleperson.activity.cloud;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradelor.moduleperson.R;

public class CloudOfflineRebindActivity_ViewBinding implements Unbinder {
  private CloudOfflineRebindActivity target;

  /**
   * Kept so unbind can remove the click listener even after the target's own field has been set to
   * null.
   */
  private View rebindBtnView;

  public CloudOfflineRebindActivity_ViewBinding(CloudOfflineRebindActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CloudOfflineRebindActivity_ViewBinding(final CloudOfflineRebindActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.rebind_btn, "field 'mRebindBtn' and method 'onClickRebind'");
    target.mRebindBtn = Utils.castView(view, R.id.rebind_btn, "field 'mRebindBtn'", Button.class);
    rebindBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickRebind(clicked);
      }
    });
    target.mDeviceRv = Utils.findRequiredViewAsType(source, R.id.cloud_offline_service_rv, "field 'mDeviceRv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CloudOfflineRebindActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the field resets turns a repeated unbind into the
    // IllegalStateException above.
    this.target = null;

    target.mRebindBtn = null;
    target.mDeviceRv = null;

    rebindBtnView.setOnClickListener(null);
    rebindBtnView = null;
  }
}
