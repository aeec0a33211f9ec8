/*
 * Binds the ID-adding screen's extra views onto the activity, layered over the IP screen's
 * bindings. The superclass constructor runs first and fills the inherited fields; this class then
 * looks up the other-device text, the empty area view and the not-found text in the same root.
 * Their clicks go through debouncing listeners to the activity's handlers. unbind clears this
 * level's fields and listeners, then delegates upward.
 */
package com.dalvafen.device.activity.server;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvafen.device.R;

public class AddIDDeviceActivity_ViewBinding extends AddIPDeviceActivity_ViewBinding {

    private AddIDDeviceActivity target;

    private View otherTvView;
    private View notFoundTvView;

    /**
     * Uses the window's decor view as the search root, so the content view must already be set or
     * the required lookups fail.
     */
    public AddIDDeviceActivity_ViewBinding(AddIDDeviceActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public AddIDDeviceActivity_ViewBinding(final AddIDDeviceActivity target, View root) {
        super(target, root);
        this.target = target;
        View view;

        view = Utils.findRequiredView(root, R.id.other_tv, "field 'mOtherTv' and method 'onOtherClicked'");
        target.mOtherTv = Utils.castView(view, R.id.other_tv, "field 'mOtherTv'", TextView.class);
        this.otherTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onOtherClicked();
            }
        });

        target.mEmptyAreaView = Utils.findRequiredView(root, R.id.view_empty, "field 'mEmptyAreaView'");

        // not_found_tv was already given a listener by the superclass; this call replaces it, and
        // both listeners call the same overridable onNotFoundClicked.
        view = Utils.findRequiredView(root, R.id.not_found_tv, "method 'onNotFoundClicked'");
        this.notFoundTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onNotFoundClicked();
            }
        });
    }

    @Override
    public void unbind() {
        AddIDDeviceActivity target = this.target;
        // A second call throws, because the target was nulled by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mOtherTv = null;
        target.mEmptyAreaView = null;

        otherTvView.setOnClickListener(null);
        otherTvView = null;
        notFoundTvView.setOnClickListener(null);
        notFoundTvView = null;

        // The parent keeps its own target field, so its unbind runs its own check and clears the
        // inherited bindings last.
        super.unbind();
    }
}
