/*
 * Binds the activity's views by id from a root view, which defaults to the window's decor view. It
 * fills the five step TextViews and the settings TextView, and routes debounced clicks on the
 * settings view to onSettingClicked.
 */
package com.dalvafen.device.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvafen.device.R;

public class ConnectDeviceHostActivity_ViewBinding implements Unbinder {
    private ConnectDeviceHostActivity target;

    private View wifiSettingView;

    public ConnectDeviceHostActivity_ViewBinding(ConnectDeviceHostActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each findRequired call fails with the quoted field name if the layout lacks that id or the
     * view has the wrong type.
     */
    public ConnectDeviceHostActivity_ViewBinding(final ConnectDeviceHostActivity target, View source) {
        this.target = target;

        View view;
        target.mStep1Tv = Utils.findRequiredViewAsType(source, R.id.step_1_tv, "field 'mStep1Tv'", TextView.class);
        target.mStep2Tv = Utils.findRequiredViewAsType(source, R.id.step_2_tv, "field 'mStep2Tv'", TextView.class);
        target.mStep3Tv = Utils.findRequiredViewAsType(source, R.id.step_3_tv, "field 'mStep3Tv'", TextView.class);
        target.mStep4Tv = Utils.findRequiredViewAsType(source, R.id.step_4_tv, "field 'mStep4Tv'", TextView.class);
        target.mStep5Tv = Utils.findRequiredViewAsType(source, R.id.step_5_tv, "field 'mStep5Tv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.wifi_setting_tv, "field 'mWifiSettingTv' and method 'onSettingClicked'");
        target.mWifiSettingTv = Utils.castView(view, R.id.wifi_setting_tv, "field 'mWifiSettingTv'", TextView.class);
        wifiSettingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onSettingClicked();
            }
        });
    }

    /**
     * Nulls the target first so a second call throws, then clears every bound field and removes
     * the click listener.
     */
    @Override
    public void unbind() {
        ConnectDeviceHostActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mStep1Tv = null;
        target.mStep2Tv = null;
        target.mStep3Tv = null;
        target.mStep4Tv = null;
        target.mStep5Tv = null;
        target.mWifiSettingTv = null;

        wifiSettingView.setOnClickListener(null);
        wifiSettingView = null;
    }
}
