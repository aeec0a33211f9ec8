/*
 * Links CloudRebindActivity's JARecyclerView and rebind button to views under a source view, and
 * clears them again in unbind. With one argument, the constructor reads the window decor view, so
 * it needs the content view in place. Missing or mistyped ids make the required lookups throw.
 * Debounced clicks on the button call onClickRebind.
 */
package com.bradelor.moduleperson.activity.cloud;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradelor.moduleperson.R;
import com.bravora.commonutils.weight.JARecyclerView;

public class CloudRebindActivity_ViewBinding implements Unbinder {
  private CloudRebindActivity target;

  /**
   * Lets unbind remove the listener without going through the target's field.
   */
  private View rebindBtnView;

  public CloudRebindActivity_ViewBinding(CloudRebindActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CloudRebindActivity_ViewBinding(final CloudRebindActivity target, View source) {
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
    CloudRebindActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target here makes unbind usable only once.
    this.target = null;

    target.mRecyclerView = null;
    target.mRebindBtn = null;

    rebindBtnView.setOnClickListener(null);
    rebindBtnView = null;
  }
}
