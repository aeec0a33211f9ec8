/*
 * Connects the failure screen's view fields and click handlers to the views of its layout. The
 * constructors look up each required view by id and assign it to the activity's field. For the
 * five clickable views they also keep a reference and attach a debouncing listener that calls the
 * matching handler. unbind reverses this and may run at most once, after which the activity's view
 * fields are null.
 */
package com.dalvafen.device.activity.common;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvafen.device.R;

public class AddDeviceFailedV2Activity_ViewBinding implements Unbinder {
    /**
     * The activity being bound; null once unbind has run, which is how a second unbind is
     * detected.
     */
    private AddDeviceFailedV2Activity target;

    /**
     * References to the clickable views, kept only so unbind can remove their listeners.
     */
    private View view2427518, view2427957, view2427992, view2427743, view2427903;

    public AddDeviceFailedV2Activity_ViewBinding(AddDeviceFailedV2Activity target) {
        // Searches the whole window, so it must be called after the activity's content view is
        // set.
        this(target, target.getWindow().getDecorView());
    }

    public AddDeviceFailedV2Activity_ViewBinding(AddDeviceFailedV2Activity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with the given description if the id is absent or of
        // another type, so a layout change surfaces at bind time rather than as a later null
        // field.
        target.mBackFl = Utils.findRequiredViewAsType(source, R.id.common_title_back_fl, "field 'mBackFl'", FrameLayout.class);
        target.mCommonTitleTv = Utils.findRequiredViewAsType(source, R.id.common_title_tv, "field 'mCommonTitleTv'", TextView.class);
        target.mCommonTitleRightTv = Utils.findRequiredViewAsType(source, R.id.common_title_right_tv, "field 'mCommonTitleRightTv'", TextView.class);
        // Clickable views are fetched untyped first so the same view can receive the listener,
        // then cast for the field.
        View view = Utils.findRequiredView(source, R.id.common_title_right_fl, "field 'mCommonTitleRightFl' and method 'onRetryClicked'");
        target.mCommonTitleRightFl = Utils.castView(view, R.id.common_title_right_fl, "field 'mCommonTitleRightFl'", FrameLayout.class);
        view2427518 = view;
        // The debouncing listener drops rapid repeat clicks, so a double tap does not run a
        // handler such as onResetClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onRetryClicked();
            }
        });

        target.mErrorIv = Utils.findRequiredViewAsType(source, R.id.error_iv, "field 'mErrorIv'", ImageView.class);
        target.mErrorTv = Utils.findRequiredViewAsType(source, R.id.error_tv, "field 'mErrorTv'", TextView.class);
        target.mErrorCodeTv = Utils.findRequiredViewAsType(source, R.id.error_code_tv, "field 'mErrorCodeTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.promp_fail_tv, "field 'mPropFailYTv' and method 'onPrompClicked'");
        target.mPropFailYTv = Utils.castView(view, R.id.promp_fail_tv, "field 'mPropFailYTv'", TextView.class);
        view2427957 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPrompClicked();
            }
        });

        view = Utils.findRequiredView(source, R.id.reset_btn, "field 'mRestBtn' and method 'onResetClicked'");
        target.mRestBtn = Utils.castView(view, R.id.reset_btn, "field 'mRestBtn'", TextView.class);
        view2427992 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onResetClicked();
            }
        });

        view = Utils.findRequiredView(source, R.id.help_btn, "field 'mHelpBtn' and method 'onHelpClicked'");
        target.mHelpBtn = Utils.castView(view, R.id.help_btn, "field 'mHelpBtn'", TextView.class);
        view2427743 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onHelpClicked();
            }
        });

        view = Utils.findRequiredView(source, R.id.online_service_btn, "field 'mOnlineServiceBtn' and method 'onOnlineServiceClicked'");
        target.mOnlineServiceBtn = Utils.castView(view, R.id.online_service_btn, "field 'mOnlineServiceBtn'", TextView.class);
        view2427903 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onOnlineServiceClicked();
            }
        });
    }

    @Override
    public void unbind() {
        AddDeviceFailedV2Activity target = this.target;
        // A second call throws instead of silently doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before anything else, so the check above rejects any later call.
        this.target = null;

        target.mBackFl = null;
        target.mCommonTitleTv = null;
        target.mCommonTitleRightTv = null;
        target.mCommonTitleRightFl = null;
        target.mErrorIv = null;
        target.mErrorTv = null;
        target.mErrorCodeTv = null;
        target.mPropFailYTv = null;
        target.mRestBtn = null;
        target.mHelpBtn = null;
        target.mOnlineServiceBtn = null;

        // Removing the listeners stops the views from holding the activity through the anonymous
        // listener classes.
        view2427518.setOnClickListener(null);
        view2427518 = null;
        view2427957.setOnClickListener(null);
        view2427957 = null;
        view2427992.setOnClickListener(null);
        view2427992 = null;
        view2427743.setOnClickListener(null);
        view2427743 = null;
        view2427903.setOnClickListener(null);
        view2427903 = null;
    }
}
