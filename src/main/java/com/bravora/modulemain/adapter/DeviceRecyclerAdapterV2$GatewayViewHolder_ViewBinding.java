/*
 * Looks up four required views in a gateway row's inflated layout and stores them in the
 * GatewayViewHolder's fields, after the superclass binding has been built with the same holder and
 * source. unbind works in the reverse order: it clears this class's own fields first and then
 * calls the superclass unbind. A second call to unbind throws, because the kept target is already
 * null.
 */
package com.bravora.modulemain.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.bravora.commonutils.weight.JARecyclerView;

import com.bravora.modulemain.R;

/**
 * Hand-written binding (no annotation processor here) of the views and clicks GatewayViewHolder declares.
 */
public class DeviceRecyclerAdapterV2$GatewayViewHolder_ViewBinding extends DeviceRecyclerAdapterV2$CommonDeviceViewHolder_ViewBinding {
  private DeviceRecyclerAdapterV2.GatewayViewHolder target;

  public DeviceRecyclerAdapterV2$GatewayViewHolder_ViewBinding(final DeviceRecyclerAdapterV2.GatewayViewHolder target, View source) {
    // The superclass binding is constructed first, with the same holder and source view, before
    // the gateway-specific fields are filled.
    super(target, source);
    this.target = target;

    View view;
    // Each ButterKnife lookup throws with the quoted field name in its message when the id is
    // missing or the view is of another type.
    target.itemRecyclerView = Utils.findRequiredViewAsType(source, R.id.item_recycler_view, "field 'itemRecyclerView'", JARecyclerView.class);
    target.itemTfCardExiv = Utils.findRequiredViewAsType(source, R.id.item_tfcardex_iv, "field 'itemTfCardExiv'", ImageView.class);
    target.itemTfCardExLl = Utils.findRequiredViewAsType(source, R.id.item_tfcardex_ll, "field 'itemTfCardExLl'", LinearLayout.class);
    target.itemTfCardExTv = Utils.findRequiredViewAsType(source, R.id.item_tfcardex_tv, "field 'itemTfCardExTv'", TextView.class);
  }

  @Override
  public void unbind() {
    DeviceRecyclerAdapterV2.GatewayViewHolder target = this.target;
    // A null target marks an already unbound binding, so a double unbind fails loudly instead of
    // passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.itemRecyclerView = null;
    target.itemTfCardExiv = null;
    target.itemTfCardExLl = null;
    target.itemTfCardExTv = null;
    // The superclass unbind runs last, after this class has dropped its own target and fields.
    super.unbind();
  }
}
