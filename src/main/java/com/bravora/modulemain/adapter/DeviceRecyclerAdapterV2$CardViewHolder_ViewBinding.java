/*
 * Extends the common device row binding with the card layout's thumbnail, video service, PIR
 * switch, no-flow and TF-card parts. The constructor first runs the parent binding on the same
 * holder and source, then fills its own fields and attaches five debounced click handlers. unbind
 * clears its own fields and listeners and only then calls the parent unbind. Because this class
 * keeps its own typed target, the parent's released check is separate from the one here.
 */
package com.bravora.modulemain.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.commonutils.weight.JAImageView;
import com.bravora.commonutils.weight.SwitchButton;
import com.bravora.modulemain.R;

public class DeviceRecyclerAdapterV2$CardViewHolder_ViewBinding extends DeviceRecyclerAdapterV2$CommonDeviceViewHolder_ViewBinding {
    /**
     * Typed copy of the holder so subclass-only fields can be set; the parent binding keeps its
     * own reference.
     */
    private DeviceRecyclerAdapterV2.CardViewHolder target;
    private View viewItemCardView;
    private View viewNoFlowTipLl;
    private View viewItemVideoServiceBtn;
    private View viewPirCheckboxCb;
    private View viewTfcardExLl;

    public DeviceRecyclerAdapterV2$CardViewHolder_ViewBinding(final DeviceRecyclerAdapterV2.CardViewHolder target, View source) {
        // The parent must bind first: it sets the shared offline fields, and its required lookups
        // fail before any listener here is attached.
        super(target, source);
        this.target = target;
        target.itemThumbIv = Utils.findRequiredViewAsType(source, R.id.item_thumb_iv, "field 'itemThumbIv'", JAImageView.class);
        target.itemPlayIv = Utils.findRequiredViewAsType(source, R.id.item_play_iv, "field 'itemPlayIv'", ImageView.class);
        target.itemVsLl = Utils.findRequiredViewAsType(source, R.id.item_video_service_ll, "field 'itemVsLl'", LinearLayout.class);
        target.itemVsTv = Utils.findRequiredViewAsType(source, R.id.item_video_service_tv, "field 'itemVsTv'", TextView.class);
        target.itemVsSubTv = Utils.findRequiredViewAsType(source, R.id.item_video_service_sub_tv, "field 'itemVsSubTv'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.item_video_service_btn, "field 'itemVsBtn' and method 'onVideoServiceClicked'");
        target.itemVsBtn = Utils.castView(view, R.id.item_video_service_btn, "field 'itemVsBtn'", Button.class);
        this.viewItemVideoServiceBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onVideoServiceClicked(p0);
            }
        });
        target.itemPIRLl = Utils.findRequiredViewAsType(source, R.id.pir_ll, "field 'itemPIRLl'", LinearLayout.class);
        // The PIR switch is bound as a click target, not through a check-change listener, so
        // onPIRClicked runs on each tap the debouncer lets through.
        View view2 = Utils.findRequiredView(source, R.id.pir_checkbox_cb, "field 'itemPIRSwitch' and method 'onPIRClicked'");
        target.itemPIRSwitch = Utils.castView(view2, R.id.pir_checkbox_cb, "field 'itemPIRSwitch'", SwitchButton.class);
        this.viewPirCheckboxCb = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPIRClicked(p0);
            }
        });
        // Optional view: itemApIv, itemNoFlowTv and itemTfCardExTv stay null when the inflated
        // layout lacks them, while every other lookup here throws instead.
        target.itemApIv = Utils.findOptionalViewAsType(source, R.id.ap_iv, "field 'itemApIv'", ImageView.class);

        View view1 = Utils.findRequiredView(source, R.id.no_flow_tip_ll, "method 'onNoFlowClicked'");
        // castView throws IllegalStateException if the view under no_flow_tip_ll is not a
        // LinearLayout.
        target.itemNoFlowLl = Utils.castView(view1, R.id.no_flow_tip_ll, "field 'itemNoFlowLl'", LinearLayout.class);
        this.viewNoFlowTipLl = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onNoFlowClicked(p0);
            }
        });
        target.itemNoFlowTv = Utils.findOptionalViewAsType(source, R.id.no_flow_tip_tv, "field 'itemNoFlowTv'", TextView.class);

        View view4 = Utils.findRequiredView(source, R.id.tfcard_ex_ll, "method 'onTfCardExClicked'");
        target.itemTfCardExLl = Utils.castView(view4, R.id.tfcard_ex_ll, "field 'itemTfCardExLl'", LinearLayout.class);
        this.viewTfcardExLl = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTfCardExClicked(p0);
            }
        });
        target.itemTfCardExTv = Utils.findOptionalViewAsType(source, R.id.tfcard_ex_tv, "field 'itemTfCardExTv'", TextView.class);
        target.itemTfCardExiv = Utils.findRequiredViewAsType(source, R.id.tfcard_ex_iv, "field 'itemTfCardExiv'", ImageView.class);

        // Bound only for clicks, so the holder has no field for the card view and unbind is the
        // sole place its listener is removed.
        View view3 = Utils.findRequiredView(source, R.id.item_card_view, "method 'onBgClicked'");
        this.viewItemCardView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBgClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        DeviceRecyclerAdapterV2.CardViewHolder target = this.target;
        if (target == null) {
            // Calling unbind twice throws here, before the parent unbind can run a second time.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.itemThumbIv = null;
        target.itemPlayIv = null;
        target.itemVsLl = null;
        target.itemVsTv = null;
        target.itemVsSubTv = null;
        target.itemVsBtn = null;
        target.itemPIRLl = null;
        target.itemPIRSwitch = null;
        target.itemApIv = null;
        target.itemNoFlowLl = null;
        target.itemNoFlowTv = null;
        target.itemTfCardExLl = null;
        target.itemTfCardExTv = null;
        target.itemTfCardExiv = null;
        // Each listener is cleared before its reference is dropped, since this field is the only
        // way back to the view.
        this.viewItemVideoServiceBtn.setOnClickListener(null);
        this.viewItemVideoServiceBtn = null;
        this.viewPirCheckboxCb.setOnClickListener(null);
        this.viewPirCheckboxCb = null;
        this.viewNoFlowTipLl.setOnClickListener(null);
        this.viewNoFlowTipLl = null;
        this.viewTfcardExLl.setOnClickListener(null);
        this.viewTfcardExLl = null;
        this.viewItemCardView.setOnClickListener(null);
        this.viewItemCardView = null;
        // Parent unbind runs last, mirroring the constructor's order, so the parent releases the
        // shared offline fields after this class has cleared its own.
        super.unbind();
    }
}
