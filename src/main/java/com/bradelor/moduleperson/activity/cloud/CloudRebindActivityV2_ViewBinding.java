/*
 * Links CloudRebindActivityV2's JARecyclerView and rebind button to views under a source view, and
 * reverses those links in unbind. The single-argument constructor uses the window decor view, so
 * setContentView must have run first. Each lookup throws if its id is missing or the view has a
 * different type. The button forwards debounced clicks to onClickRebind.
 */
package com.bradelor.moduleperson.activity.cloud;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradelor.moduleperson.R;
import com.bravora.commonutils.weight.JARecyclerView;

public class CloudRebindActivityV2_ViewBinding implements Unbinder {
  private CloudRebindActivityV2 target;

  /**
   * Separate reference to the clickable view, so unbind can detach its listener once target is
   * gone.
   */
  private View rebindBtnView;

  public CloudRebindActivityV2_ViewBinding(CloudRebindActivityV2 target) {
    this(target, target.getWindow().getDecorView());
  }

  public CloudRebindActivityV2_ViewBinding(final CloudRebindActivityV2 target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.cloud_recyclerview, "field 'mRecyclerView'", JARecyclerView.class);
    view = Utils.findRequiredView(source, R.id.rebind_btn, "field 'mRebindBtn' and method 'onClickRebind'");
    target.mRebindBtn = Utils.castView(view, R.id.rebind_btn, "field 'mRebindBtn'", Button.class);
    rebindBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickRebind(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    CloudRebindActivityV2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Once target is null, any later unbind call fails the check above and throws.
    this.target = null;

    target.mRecyclerView = null;
    target.mRebindBtn = null;

    rebindBtnView.setOnClickListener(null);
    rebindBtnView = null;
  }
}
