/*
 * Binds a CardViewNVR16 holder. The parent binding first fills the fields common to the NVR cards,
 * then sixteen thumbnail views, item_thumb_0_iv through item_thumb_15_iv, are put into
 * itemThumbIvs in id order. unbind releases the list, then lets the parent release its fields, and
 * a repeated unbind throws.
 */
package com.bravora.modulemain.adapter;

import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.bravora.commonutils.weight.JAImageView;

import com.bravora.modulemain.R;

/**
 * Hand-written binding (no annotation processor here) of the views and clicks CardViewNVR16 declares.
 */
public class DeviceRecyclerAdapterV2$CardViewNVR16_ViewBinding extends DeviceRecyclerAdapterV2$CardViewNVRHolder_ViewBinding {
  private DeviceRecyclerAdapterV2.CardViewNVR16 target;

  public DeviceRecyclerAdapterV2$CardViewNVR16_ViewBinding(final DeviceRecyclerAdapterV2.CardViewNVR16 target, View source) {
    // The shared NVR views are bound by the parent before the thumbnails are gathered here.
    super(target, source);
    this.target = target;

    View view;
    // Every lookup is required, so a layout lacking any of the sixteen ids fails with the quoted
    // field name rather than producing a shorter list. Position in the list follows the id number:
    // index 0 is item_thumb_0_iv and index 15 is item_thumb_15_iv. Code that indexes itemThumbIvs
    // by channel relies on this order.
    target.itemThumbIvs = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.item_thumb_0_iv, "field 'itemThumbIvs'", JAImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.item_thumb_1_iv, "field 'itemThumbIvs'", JAImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.item_thumb_2_iv, "field 'itemThumbIvs'", JAImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.item_thumb_3_iv, "field 'itemThumbIvs'", JAImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.item_thumb_4_iv, "field 'itemThumbIvs'", JAImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.item_thumb_5_iv, "field 'itemThumbIvs'", JAImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.item_thumb_6_iv, "field 'itemThumbIvs'", JAImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.item_thumb_7_iv, "field 'itemThumbIvs'", JAImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.item_thumb_8_iv, "field 'itemThumbIvs'", JAImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.item_thumb_9_iv, "field 'itemThumbIvs'", JAImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.item_thumb_10_iv, "field 'itemThumbIvs'", JAImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.item_thumb_11_iv, "field 'itemThumbIvs'", JAImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.item_thumb_12_iv, "field 'itemThumbIvs'", JAImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.item_thumb_13_iv, "field 'itemThumbIvs'", JAImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.item_thumb_14_iv, "field 'itemThumbIvs'", JAImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.item_thumb_15_iv, "field 'itemThumbIvs'", JAImageView.class));
  }

  @Override
  public void unbind() {
    DeviceRecyclerAdapterV2.CardViewNVR16 target = this.target;
    // unbind may run only once; a null target means the bindings are already gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    // The thumbnail list is dropped before super.unbind clears the shared fields, the reverse of
    // binding.
    target.itemThumbIvs = null;
    super.unbind();
  }
}
