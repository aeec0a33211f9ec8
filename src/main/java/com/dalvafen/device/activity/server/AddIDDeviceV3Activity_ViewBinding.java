/*
 * Adds the confirm button binding on top of the ID screen's bindings. The parent constructor binds
 * every inherited view first; then complete_btn is found, cast to Button, stored in mCompleteBtn
 * and given a listener that calls clickComplete with the clicked view. unbind clears this level
 * and then calls the parent's unbind, so teardown runs in the reverse order of construction.
 */
package com.dalvafen.device.activity.server;

import android.view.View;
import android.widget.Button;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvafen.device.R;

public class AddIDDeviceV3Activity_ViewBinding extends AddIDDeviceActivity_ViewBinding {

    private AddIDDeviceV3Activity target;

    private View completeBtnView;

    public AddIDDeviceV3Activity_ViewBinding(AddIDDeviceV3Activity target) {
        this(target, target.getWindow().getDecorView());
    }

    public AddIDDeviceV3Activity_ViewBinding(final AddIDDeviceV3Activity target, View root) {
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
        AddIDDeviceV3Activity target = this.target;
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
