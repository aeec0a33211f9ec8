/*
 * Binds an FWUpgradePromptDialog to its content. The one-argument constructor searches the
 * window's decor view, so it must run after setContentView. The confirm view is stored in
 * mUpdateFwOkTv and gets a click listener that calls onConfirmClicked, which dismisses the dialog.
 * unbind clears the fields and the listener, and fails on a second call.
 */
package com.bravora.modulemain.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

public class FWUpgradePromptDialog_ViewBinding implements Unbinder {
    private FWUpgradePromptDialog target;

    private View view2131430569;

    public FWUpgradePromptDialog_ViewBinding(FWUpgradePromptDialog dialog) {
        this(dialog, dialog.getWindow().getDecorView());
    }

    public FWUpgradePromptDialog_ViewBinding(final FWUpgradePromptDialog target, View source) {
        this.target = target;

        View view;
        target.mUpdateFwTv = Utils.findRequiredViewAsType(source, R.id.update_fw_tv, "field 'mUpdateFwTv'", TextView.class);
        // One lookup serves both the field and the click handler, and castView checks that the
        // view is a TextView.
        view = Utils.findRequiredView(source, R.id.update_fw_ok_tv, "field 'mUpdateFwOkTv' and method 'onConfirmClicked'");
        target.mUpdateFwOkTv = Utils.castView(view, R.id.update_fw_ok_tv, "field 'mUpdateFwOkTv'", TextView.class);
        view2131430569 = view;
        // The debouncing listener filters out rapid repeat taps, so a double tap calls
        // onConfirmClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onConfirmClicked();
            }
        });
    }

    @Override
    public void unbind() {
        FWUpgradePromptDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mUpdateFwTv = null;
        target.mUpdateFwOkTv = null;

        // Removing the listener drops the dialog reference it captured through target.
        view2131430569.setOnClickListener(null);
        view2131430569 = null;
    }
}
