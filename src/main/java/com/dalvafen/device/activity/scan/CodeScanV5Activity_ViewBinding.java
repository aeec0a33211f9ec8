/*
 * Adds the V5 scroll container, online-service link and light row to the V4 bindings. unbind
 * clears the V5 fields and then calls the V4 unbind, so each level checks and clears only its own
 * fields.
 */
package com.dalvafen.device.activity.scan;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.internal.Utils;

import com.dalvafen.device.R;

/**
 * The V4 bindings are applied in super first; this class adds the V5 container and online-service
 * link.
 */
public class CodeScanV5Activity_ViewBinding extends CodeScanV4Activity_ViewBinding {
    /**
     * Separate from the V4 binding's reference, so a second unbind throws here before the parent
     * is touched.
     */
    private CodeScanV5Activity target;

    public CodeScanV5Activity_ViewBinding(CodeScanV5Activity target) {
        this(target, target.getWindow().getDecorView());
    }

    public CodeScanV5Activity_ViewBinding(CodeScanV5Activity target, View source) {
        // Every V4 lookup has to succeed before the V5 views are looked up.
        super(target, source);
        this.target = target;

        target.mContainerNsv = Utils.findRequiredViewAsType(source, R.id.container_nsv, "field 'mContainerNsv'", NestedScrollView.class);
        target.mOnlineServiceTv = Utils.findRequiredViewAsType(source, R.id.online_service_tv, "field 'mOnlineServiceTv'", TextView.class);
        target.mLightLl = Utils.findRequiredViewAsType(source, R.id.light_ll, "field 'mLightLl'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        CodeScanV5Activity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mContainerNsv = null;
        target.mOnlineServiceTv = null;
        target.mLightLl = null;

        // Called after the V5 fields are nulled, so the V4 unbind runs its own already-cleared
        // check last.
        super.unbind();
    }
}
