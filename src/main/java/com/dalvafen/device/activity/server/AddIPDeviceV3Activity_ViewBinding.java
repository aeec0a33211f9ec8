/*
 * Adds the confirm button binding on top of the IP screen's bindings. The parent constructor binds
 * every inherited view first; then complete_btn is found, cast to Button, stored in mCompleteBtn
 * and given a listener that calls clickComplete with the clicked view. unbind clears this level
 * and then calls the parent's unbind, which ends the chain.
 */
package com.dalvafen.device.activity.server;

import android.view.View;
import android.widget.Button;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvafen.device.R;

public class AddIPDeviceV3Activity_ViewBinding extends AddIPDeviceActivity_ViewBinding {

    private AddIPDeviceV3Activity target;

    private View completeBtnView;

    public AddIPDeviceV3Activity_ViewBinding(AddIPDeviceV3Activity target) {
        this(target, target.getWindow().getDecorView());
    }

    public AddIPDeviceV3Activity_ViewBinding(final AddIPDeviceV3Activity target, View root) {
        super(target, root);
        this.target = target;
        View view;

        view = Utils.findRequiredView(root, R.id.complete_btn, "field 'mCompleteBtn' and method 'clickComplete'");
        target.mCompleteBtn = Utils.castView(view, R.id.complete_btn, "field 'mCompleteBtn'", Button.class);
        this.completeBtnView = view;
        // The debouncing listener suppresses rapid repeated clicks, so one burst of taps starts
        // one completion.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickComplete(p0);
            }
        });
    }

    @Override
    public void unbind() {
        AddIPDeviceV3Activity target = this.target;
        // Throws on a second unbind, because target was nulled by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCompleteBtn = null;

        // Detaching the listener drops the reference that the anonymous listener holds to target.
        completeBtnView.setOnClickListener(null);
        completeBtnView = null;

        super.unbind();
    }
}
