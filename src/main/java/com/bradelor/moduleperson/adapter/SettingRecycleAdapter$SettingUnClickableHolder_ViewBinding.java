/*
 * Assigns the title, description, switch, switch frame and row layout of a
 * SettingRecycleAdapter.SettingUnClickableHolder from its row view, and nulls them again on
 * unbind.
 */
package com.bradelor.moduleperson.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bradelor.moduleperson.R;
import com.bravora.commonutils.weight.SwitchButton;

/**
 * Binds the switch holder's views by id. The holder itself listens to its switch.
 */
public class SettingRecycleAdapter$SettingUnClickableHolder_ViewBinding implements Unbinder {
    private SettingRecycleAdapter.SettingUnClickableHolder target;

    /**
     * source is the holder's row view, and every lookup is confined to it.
     */
    public SettingRecycleAdapter$SettingUnClickableHolder_ViewBinding(SettingRecycleAdapter.SettingUnClickableHolder target, View source) {
        this.target = target;

        // Each lookup throws with the field name if its id is missing from the row layout or the
        // view has another type. All five ids must therefore exist in any layout this holder is
        // used with.
        target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.setting_item_title_tv, "field 'mTitleTv'", TextView.class);
        target.mDescripTv = Utils.findRequiredViewAsType(source, R.id.tips_tv, "field 'mDescripTv'", TextView.class);
        target.mSettingCb = Utils.findRequiredViewAsType(source, R.id.setting_item_checkbox, "field 'mSettingCb'", SwitchButton.class);
        target.mCheckBoxFl = Utils.findRequiredViewAsType(source, R.id.setting_item_cb_fl, "field 'mCheckBoxFl'", FrameLayout.class);
        target.mSettingItem = Utils.findRequiredViewAsType(source, R.id.setting_item_ll, "field 'mSettingItem'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SettingRecycleAdapter.SettingUnClickableHolder target = this.target;
        // Calling unbind twice throws. After it, the holder's five fields are null and must not be
        // used.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleTv = null;
        target.mDescripTv = null;
        target.mSettingCb = null;
        target.mCheckBoxFl = null;
        target.mSettingItem = null;
    }
}
