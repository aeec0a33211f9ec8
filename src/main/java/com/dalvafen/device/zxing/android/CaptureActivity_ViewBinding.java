/*
 * Wires CaptureActivity's scan-frame fields to views by id and clears them again in unbind.
 */
package com.dalvafen.device.zxing.android;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvafen.device.R;
import com.dalvafen.device.zxing.view.ViewfinderView;

/**
 * Binds the scan frame views of CaptureActivity; the scan screens' bindings extend it.
 */
public class CaptureActivity_ViewBinding implements Unbinder {
    private CaptureActivity target;

    /**
     * Uses the window's decor view as the root, so the ids are searched across the whole activity
     * layout.
     */
    public CaptureActivity_ViewBinding(CaptureActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public CaptureActivity_ViewBinding(CaptureActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type, with the quoted
        // field name in the message. The activity must have its layout set before this runs.
        target.mCommonTitlBgFl = Utils.findRequiredViewAsType(source, R.id.fl_common_title_bg, "field 'mCommonTitlBgFl'", FrameLayout.class);
        target.mLightIv = Utils.findRequiredViewAsType(source, R.id.iv_light, "field 'mLightIv'", ImageView.class);
        target.mRootFl = Utils.findRequiredViewAsType(source, R.id.fl_root, "field 'mRootFl'", FrameLayout.class);
        target.mPromptTv = Utils.findRequiredViewAsType(source, R.id.tv_prompt, "field 'mPromptTv'", TextView.class);
        target.mFunctionBtnLl = Utils.findRequiredViewAsType(source, R.id.ln_function_panel, "field 'mFunctionBtnLl'", LinearLayout.class);
        target.mFinderView = Utils.findRequiredViewAsType(source, R.id.vv_finder, "field 'mFinderView'", ViewfinderView.class);
    }

    @Override
    public void unbind() {
        CaptureActivity target = this.target;
        // A cleared target marks the binding as used, so a second unbind throws instead of
        // repeating.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to the views.
        target.mCommonTitlBgFl = null;
        target.mLightIv = null;
        target.mRootFl = null;
        target.mPromptTv = null;
        target.mFunctionBtnLl = null;
        target.mFinderView = null;
    }
}
