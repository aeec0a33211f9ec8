/*
 * Wires an add-entry row holder to its item layout: the constructor looks up five views by id,
 * stores them in the holder's fields, and hooks two of them to holder click methods, while unbind
 * reverses all of it. The binding keeps its own references to the two clickable views so unbind
 * can detach their listeners after the holder's fields are cleared.
 */
package com.bravora.modulemain.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

public class DeviceRecyclerAdapterV2$AddViewHolder_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null here marks the binding as already released.
     */
    private DeviceRecyclerAdapterV2.AddViewHolder target;
    private View viewItemBgLl;
    private View viewItemTeachTv;

    public DeviceRecyclerAdapterV2$AddViewHolder_ViewBinding(final DeviceRecyclerAdapterV2.AddViewHolder target, View source) {
        this.target = target;
        // Throws IllegalStateException naming the field and method if the layout lacks this id, so
        // a layout missing the teach view fails at bind time rather than on first click.
        View view = Utils.findRequiredView(source, R.id.item_teach_tv, "field 'itemTeachTv' and method 'onTeachClicked'");
        target.itemTeachTv = Utils.castView(view, R.id.item_teach_tv, "field 'itemTeachTv'", TextView.class);
        this.viewItemTeachTv = view;
        // The debouncing listener drops a second tap that arrives before it re-enables, so a quick
        // double tap calls onTeachClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTeachClicked(p0);
            }
        });
        target.itemAddTv = Utils.findRequiredViewAsType(source, R.id.item_add_tv, "field 'itemAddTv'", TextView.class);
        View view2 = Utils.findRequiredView(source, R.id.item_bg_ll, "field 'itemBgLl' and method 'onAClicked'");
        target.itemBgLl = Utils.castView(view2, R.id.item_bg_ll, "field 'itemBgLl'", LinearLayout.class);
        this.viewItemBgLl = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAClicked(p0);
            }
        });
        target.itemAddIv = Utils.findRequiredViewAsType(source, R.id.item_add_iv, "field 'itemAddIv'", ImageView.class);
        // Optional lookup: the field stays null when the layout has no item_tip_tv, so the holder
        // must null-check it.
        target.mOdmItemTipTv = Utils.findOptionalViewAsType(source, R.id.item_tip_tv, "field 'mOdmItemTipTv'", TextView.class);
    }

    @Override
    public void unbind() {
        DeviceRecyclerAdapterV2.AddViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.itemTeachTv = null;
        target.itemAddTv = null;
        target.itemBgLl = null;
        target.itemAddIv = null;
        target.mOdmItemTipTv = null;
        this.viewItemTeachTv.setOnClickListener(null);
        this.viewItemTeachTv = null;
        this.viewItemBgLl.setOnClickListener(null);
        this.viewItemBgLl = null;
    }
}
