/*
 * Base binding for the IP add screen and, through subclasses, for the ID screen and both variants.
 * The constructor looks up the title texts, the title-right frame, the device list and the
 * not-found text under root. Butterknife's required lookups throw when an id is absent, so every
 * layout used along this chain must contain all of these views. The frame and the not-found text
 * get debouncing listeners for onCompleteClicked and onNotFoundClicked. unbind nulls every field
 * and detaches both listeners; it ends each subclass unbind chain.
 */
package com.dalvafen.device.activity.server;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvafen.device.R;
import com.bravora.commonutils.weight.JARecyclerView;

public class AddIPDeviceActivity_ViewBinding implements Unbinder {

    private AddIPDeviceActivity target;

    private View commonTitleRightFlView;
    private View notFoundTvView;

    /**
     * The decor view is the search root, so the activity's content view must be set before this
     * runs.
     */
    public AddIPDeviceActivity_ViewBinding(AddIPDeviceActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public AddIPDeviceActivity_ViewBinding(final AddIPDeviceActivity target, View root) {
        this.target = target;
        View view;

        target.mCommonTitleTv = Utils.findRequiredViewAsType(root, R.id.common_title_tv, "field 'mCommonTitleTv'", TextView.class);
        target.mCommonTitleRightTv = Utils.findRequiredViewAsType(root, R.id.common_title_right_tv, "field 'mCommonTitleRightTv'", TextView.class);
        // castView checks that the view is a FrameLayout; the description string only feeds its
        // error message.
        view = Utils.findRequiredView(root, R.id.common_title_right_fl, "field 'mCommonTitleRightFl' and method 'onCompleteClicked'");
        target.mCommonTitleRightFl = Utils.castView(view, R.id.common_title_right_fl, "field 'mCommonTitleRightFl'", FrameLayout.class);
        this.commonTitleRightFlView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCompleteClicked();
            }
        });

        target.mDevItemRv = Utils.findRequiredViewAsType(root, R.id.dev_item_rv, "field 'mDevItemRv'", JARecyclerView.class);

        // The ID screen's binding looks up this same id again and replaces the listener set here.
        view = Utils.findRequiredView(root, R.id.not_found_tv, "field 'mNotFoundTv' and method 'onNotFoundClicked'");
        target.mNotFoundTv = Utils.castView(view, R.id.not_found_tv, "field 'mNotFoundTv'", TextView.class);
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
        AddIPDeviceActivity target = this.target;
        // Guards against a second unbind; target is nulled before the fields are cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCommonTitleTv = null;
        target.mCommonTitleRightTv = null;
        target.mCommonTitleRightFl = null;

        target.mDevItemRv = null;
        target.mNotFoundTv = null;

        // Listeners are removed because each anonymous listener holds the final target reference
        // captured in the constructor.
        commonTitleRightFlView.setOnClickListener(null);
        commonTitleRightFlView = null;

        notFoundTvView.setOnClickListener(null);
        notFoundTvView = null;
    }
}
