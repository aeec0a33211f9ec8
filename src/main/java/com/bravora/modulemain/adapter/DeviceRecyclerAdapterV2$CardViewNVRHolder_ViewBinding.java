/*
 * Binds the NVR card holder on top of the common device binding: it adds the play icon, the
 * update-fail banner with its click handler, and a background click handler on the card view. The
 * constructor runs the parent binding first, and unbind clears these fields and listeners before
 * calling the parent unbind. The four-channel NVR binding extends this one, so its constructor and
 * unbind wrap these steps.
 */
package com.bravora.modulemain.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

public class DeviceRecyclerAdapterV2$CardViewNVRHolder_ViewBinding extends DeviceRecyclerAdapterV2$CommonDeviceViewHolder_ViewBinding {
    private DeviceRecyclerAdapterV2.CardViewNVRHolder target;
    private View viewItemCardView;
    private View viewUpdateFailLayout;

    public DeviceRecyclerAdapterV2$CardViewNVRHolder_ViewBinding(final DeviceRecyclerAdapterV2.CardViewNVRHolder target, View source) {
        super(target, source);
        this.target = target;
        target.itemPlayIv = Utils.findRequiredViewAsType(source, R.id.item_play_iv, "field 'itemPlayIv'", ImageView.class);
        // The update-fail layout is both a holder field and a click target, so the one looked-up
        // view is cast for the field and also kept here for unbind.
        View view = Utils.findRequiredView(source, R.id.update_fail_layout, "field 'updateFailLayout' and method 'onUpdateFailClicked'");
        target.updateFailLayout = Utils.castView(view, R.id.update_fail_layout, "field 'updateFailLayout'", LinearLayout.class);
        this.viewUpdateFailLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onUpdateFailClicked(p0);
            }
        });
        target.updateFailTv = Utils.findRequiredViewAsType(source, R.id.update_fail_tv, "field 'updateFailTv'", TextView.class);
        View view2 = Utils.findRequiredView(source, R.id.item_card_view, "method 'onBgClicked'");
        this.viewItemCardView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBgClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        DeviceRecyclerAdapterV2.CardViewNVRHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.itemPlayIv = null;
        target.updateFailLayout = null;
        target.updateFailTv = null;
        this.viewUpdateFailLayout.setOnClickListener(null);
        this.viewUpdateFailLayout = null;
        this.viewItemCardView.setOnClickListener(null);
        this.viewItemCardView = null;
        // Runs the common binding's unbind last, which in turn clears the offline views.
        super.unbind();
    }
}
