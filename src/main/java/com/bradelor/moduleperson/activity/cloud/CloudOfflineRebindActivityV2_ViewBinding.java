/*
 * Connects CloudOfflineRebindActivityV2's rebind button and device list to views found under a
 * source view, and undoes that link in unbind. The one-argument constructor searches the
 * activity's window decor view, so it works only once the content view is set. Each required
 * lookup throws if its id is missing or the view has the wrong type. Clicks on the button reach
 * onClickRebind through a debouncing listener.
 */
package com.bradelor.moduleperson.activity.cloud;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradelor.moduleperson.R;

public class CloudOfflineRebindActivityV2_ViewBinding implements Unbinder {
  private CloudOfflineRebindActivityV2 target;

  /**
   * Holds the button view apart from target.mRebindBtn so unbind can still detach its listener
   * after target has been cleared.
   */
  private View rebindBtnView;

  public CloudOfflineRebindActivityV2_ViewBinding(CloudOfflineRebindActivityV2 target) {
    this(target, target.getWindow().getDecorView());
  }

  public CloudOfflineRebindActivityV2_ViewBinding(final CloudOfflineRebindActivityV2 target,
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
    CloudOfflineRebindActivityV2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means a second unbind call fails the null check above instead of
    // touching the views again.
    this.target = null;

    target.mRebindBtn = null;
    target.mDeviceRv = null;

    rebindBtnView.setOnClickListener(null);
    rebindBtnView = null;
  }
}
