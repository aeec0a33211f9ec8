/*
 * Binds PreViewDeviceVideoActivity's views. The constructor looks each view up in the given root,
 * or in the window's decor view by default, and assigns it to the matching activity field,
 * checking its type. The local and remote add-type views both call onAddTypeClicked with the
 * clicked view, so that one method must tell them apart by the view it receives. unbind nulls
 * every bound field, detaches both click listeners and throws if called a second time.
 */
package com.dalvafen.device.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.jagles.view.JAGLSurfaceView;
import com.dalvafen.device.R;
import com.bravora.commonutils.weight.JAProcessView;

public class PreViewDeviceVideoActivity_ViewBinding implements Unbinder {
    private PreViewDeviceVideoActivity target;

    /**
     * The two clickable views are kept here so unbind can remove their listeners after the
     * activity fields are cleared.
     */
    private View addTypeLocalView;
    private View addTypeRemoteView;

    public PreViewDeviceVideoActivity_ViewBinding(PreViewDeviceVideoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public PreViewDeviceVideoActivity_ViewBinding(final PreViewDeviceVideoActivity target, View source) {
        this.target = target;

        target.mDeviceWifiTv = Utils.findRequiredViewAsType(source, R.id.device_wifi_tv, "field 'mDeviceWifiTv'", TextView.class);
        target.mVideoGvd = Utils.findRequiredViewAsType(source, R.id.video_gvd, "field 'mVideoGvd'", JAGLSurfaceView.class);
        target.mDescriptionLl = Utils.findRequiredViewAsType(source, R.id.description_ll, "field 'mDescriptionLl'", LinearLayout.class);
        // Found once and used both for the mAddTypeLocalTv field and for attaching the click
        // handler.
        View addTypeLocalTv = Utils.findRequiredView(source, R.id.add_type_local_tv, "field 'mAddTypeLocalTv' and method 'onAddTypeClicked'");
        target.mAddTypeLocalTv = Utils.castView(addTypeLocalTv, R.id.add_type_local_tv, "field 'mAddTypeLocalTv'", TextView.class);
        addTypeLocalView = addTypeLocalTv;
        addTypeLocalTv.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Passes the clicked view through, which is how the shared onAddTypeClicked knows
                // which option was chosen.
                target.onAddTypeClicked(p0);
            }
        });
        View addTypeRemoteTv = Utils.findRequiredView(source, R.id.add_type_remote_tv, "field 'mAddTypeRemoteTv' and method 'onAddTypeClicked'");
        target.mAddTypeRemoteTv = Utils.castView(addTypeRemoteTv, R.id.add_type_remote_tv, "field 'mAddTypeRemoteTv'", TextView.class);
        addTypeRemoteView = addTypeRemoteTv;
        addTypeRemoteTv.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Same handler as the local option; the view argument is the only difference
                // between the two calls.
                target.onAddTypeClicked(p0);
            }
        });
        target.mConnectTipTv = Utils.findRequiredViewAsType(source, R.id.connect_tip_tv, "field 'mConnectTipTv'", TextView.class);
        // mDefaultBg is bound as a plain View, so no type cast is applied.
        target.mDefaultBg = Utils.findRequiredView(source, R.id.default_bg, "field 'mDefaultBg'");
        target.mProcessPv = Utils.findRequiredViewAsType(source, R.id.process_pv, "field 'mProcessPv'", JAProcessView.class);
    }

    @Override
    public void unbind() {
        PreViewDeviceVideoActivity target = this.target;
        // Guards against a second unbind, since target is set to null below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.mDeviceWifiTv = null;
        target.mVideoGvd = null;
        target.mDescriptionLl = null;
        target.mAddTypeLocalTv = null;
        target.mAddTypeRemoteTv = null;
        target.mConnectTipTv = null;
        target.mDefaultBg = null;
        target.mProcessPv = null;

        addTypeLocalView.setOnClickListener(null);
        addTypeLocalView = null;
        addTypeRemoteView.setOnClickListener(null);
        addTypeRemoteView = null;

    }
}
