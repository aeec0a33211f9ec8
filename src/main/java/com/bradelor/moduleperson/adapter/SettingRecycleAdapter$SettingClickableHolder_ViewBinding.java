/*
 * Binds a SettingClickableHolder to its row view. The constructor finds the title, value and
 * arrow-container views by id and stores them in the holder's fields, then sends clicks on the row
 * layout to onClickItem. unbind undoes this once; a second call throws because target is already
 * null.
 */
package com.bradelor.moduleperson.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradelor.moduleperson.R;

public class SettingRecycleAdapter$SettingClickableHolder_ViewBinding implements Unbinder {
    private SettingRecycleAdapter.SettingClickableHolder target;

    private View view7f0b0a69;

    public SettingRecycleAdapter$SettingClickableHolder_ViewBinding(SettingRecycleAdapter.SettingClickableHolder target, View source) {
        this.target = target;

        View view;
        target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.setting_item_title_tv, "field 'mTitleTv'", TextView.class);
        target.mNextFl = Utils.findRequiredViewAsType(source, R.id.setting_item_img_fl, "field 'mNextFl'", FrameLayout.class);
        target.mValueTv = Utils.findRequiredViewAsType(source, R.id.setting_item_value_tv, "field 'mValueTv'", TextView.class);
        // The row layout is first found as a plain View so the same reference can be cast into
        // mSettingItem and also kept in view7f0b0a69, which unbind needs later to remove the
        // listener.
        view = Utils.findRequiredView(source, R.id.setting_item_ll, "field 'mSettingItem' and method 'onClickItem'");
        target.mSettingItem = Utils.castView(view, R.id.setting_item_ll, "field 'mSettingItem'", LinearLayout.class);
        view7f0b0a69 = view;
        // A debouncing listener drops closely repeated clicks, so a quick double tap does not run
        // onClickItem twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickItem(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SettingRecycleAdapter.SettingClickableHolder target = this.target;
        // Clearing target first marks the binding as released, and this check turns a second
        // unbind into an IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleTv = null;
        target.mNextFl = null;
        target.mValueTv = null;
        target.mSettingItem = null;

        // The click listener is removed before the view reference is dropped, so the row can no
        // longer call into the released holder.
        view7f0b0a69.setOnClickListener(null);
        view7f0b0a69 = null;
    }
}
