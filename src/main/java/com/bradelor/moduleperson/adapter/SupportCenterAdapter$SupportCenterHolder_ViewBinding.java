/*
 * Binds a SupportCenterHolder to its row view. The constructor finds the company name and device
 * text views and the row layout, and sends clicks on that layout to onClickItemBg. unbind clears
 * these fields and the listener once, and throws if called again.
 */
package com.bradelor.moduleperson.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradelor.moduleperson.R;

public class SupportCenterAdapter$SupportCenterHolder_ViewBinding implements Unbinder {
    private SupportCenterAdapter.SupportCenterHolder target;

    private View view7f0b02b1;

    public SupportCenterAdapter$SupportCenterHolder_ViewBinding(SupportCenterAdapter.SupportCenterHolder target,
            View source) {
        this.target = target;

        View view;
        target.mCompanyNameTv = Utils.findRequiredViewAsType(source, R.id.company_name_tv, "field 'mCompanyNameTv'", TextView.class);
        target.mDeviceMsgTv = Utils.findRequiredViewAsType(source, R.id.device_msg_tv, "field 'mDeviceMsgTv'", TextView.class);
        // The row layout is kept as a plain View in view7f0b02b1 as well as cast into mCompanyLl,
        // so unbind can detach its click listener.
        view = Utils.findRequiredView(source, R.id.company_ll, "field 'mCompanyLl' and method 'onClickItemBg'");
        target.mCompanyLl = Utils.castView(view, R.id.company_ll, "field 'mCompanyLl'", LinearLayout.class);
        view7f0b02b1 = view;
        // The debouncing listener drops closely repeated clicks, so one tap reaches onClickItemBg
        // only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickItemBg();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SupportCenterAdapter.SupportCenterHolder target = this.target;
        // target is cleared on the first unbind, so this check turns a second call into an
        // exception.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCompanyNameTv = null;
        target.mDeviceMsgTv = null;
        target.mCompanyLl = null;

        view7f0b02b1.setOnClickListener(null);
        view7f0b02b1 = null;
    }
}
