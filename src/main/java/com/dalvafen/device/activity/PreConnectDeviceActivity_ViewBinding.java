/*
 * Binds PreConnectDeviceActivity's views. The constructor looks each view up in the given root, or
 * in the window's decor view by default, and assigns it to the matching activity field. It routes
 * clicks on the settings text to onSettingClicked through a debouncing listener. unbind clears
 * those fields and the listener.
 */
package com.dalvafen.device.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvafen.device.R;

public class PreConnectDeviceActivity_ViewBinding implements Unbinder {
    private PreConnectDeviceActivity target;

    /**
     * Kept so unbind can detach the click listener after the activity field is cleared.
     */
    private View settingView;

    public PreConnectDeviceActivity_ViewBinding(PreConnectDeviceActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public PreConnectDeviceActivity_ViewBinding(final PreConnectDeviceActivity target, View source) {
        this.target = target;

        target.mTip1Tv = Utils.findRequiredViewAsType(source, R.id.tip_1_tv, "field 'mTip1Tv'", TextView.class);
        target.mTip2Tv = Utils.findRequiredViewAsType(source, R.id.tip_2_tv, "field 'mTip2Tv'", TextView.class);
        target.mTip3Tv = Utils.findRequiredViewAsType(source, R.id.tip_3_tv, "field 'mTip3Tv'", TextView.class);
        target.mTip4Tv = Utils.findRequiredViewAsType(source, R.id.tip_4_tv, "field 'mTip4Tv'", TextView.class);

        // One lookup serves both the field and the click handler; the cast into mSettingTv happens
        // on the next line.
        View setting_tv = Utils.findRequiredView(source, R.id.setting_tv, "field 'mSettingTv' and method 'onSettingClicked'");
        target.mSettingTv = Utils.castView(setting_tv, R.id.setting_tv, "field 'mSettingTv'", TextView.class);
        settingView = setting_tv;
        setting_tv.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSettingClicked();
            }
        });
        target.mTip1Iv = Utils.findRequiredViewAsType(source,R.id.tip_1_iv,"field 'mTip1Iv'",ImageView.class);
    }

    @Override
    public void unbind() {
        PreConnectDeviceActivity target = this.target;
        // unbind works only once; a second call throws because target has already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.mTip1Tv = null;
        target.mTip2Tv = null;
        target.mTip3Tv = null;
        target.mTip4Tv = null;
        target.mSettingTv = null;
        target.mTip1Iv = null;

        settingView.setOnClickListener(null);
        settingView = null;

    }
}
