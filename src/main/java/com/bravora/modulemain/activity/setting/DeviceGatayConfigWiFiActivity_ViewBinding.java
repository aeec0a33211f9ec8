/*
 * Connects the Wi-Fi configuration activity to its layout. The constructor finds the loading and
 * error containers with their icons and texts by id and stores each in the activity's field. It
 * sends clicks on the end text to the activity's onClick. unbind clears those fields and the click
 * listener, and it throws if it runs a second time.
 */
package com.bravora.modulemain.activity.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

public class DeviceGatayConfigWiFiActivity_ViewBinding implements Unbinder {
    private DeviceGatayConfigWiFiActivity target;

    private View endTvView;

    /**
     * Uses the window's decor view as the search root, so the content view must be set before
     * binding.
     */
    public DeviceGatayConfigWiFiActivity_ViewBinding(DeviceGatayConfigWiFiActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public DeviceGatayConfigWiFiActivity_ViewBinding(final DeviceGatayConfigWiFiActivity target, View source) {
        this.target = target;

        // Each required lookup throws when the id is missing or the view has another type, and the
        // field name goes into the message.
        target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loadingLayout'", LinearLayout.class);
        target.loadingIv = Utils.findRequiredViewAsType(source, R.id.loading_iv, "field 'loadingIv'", ImageView.class);
        target.loadingTvDs = Utils.findRequiredViewAsType(source, R.id.loading_tv_ds, "field 'loadingTvDs'", TextView.class);
        target.loadingTv = Utils.findRequiredViewAsType(source, R.id.loading_tv, "field 'loadingTv'", TextView.class);
        target.errorLayout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'errorLayout'", LinearLayout.class);
        target.errorIv = Utils.findRequiredViewAsType(source, R.id.error_iv, "field 'errorIv'", ImageView.class);
        target.errorTvTitle = Utils.findRequiredViewAsType(source, R.id.error_tv_title, "field 'errorTvTitle'", TextView.class);
        target.errorTvDs = Utils.findRequiredViewAsType(source, R.id.error_tv_ds, "field 'errorTvDs'", TextView.class);
        View view;
        // The end view is found once, stored as a TextView field and also kept here, so unbind can
        // remove its listener after the field is cleared.
        view = Utils.findRequiredView(source, R.id.end_tv, "field 'endTv' and method 'onClick'");
        target.endTv = Utils.castView(view, R.id.end_tv, "field 'endTv'", TextView.class);
        endTvView = view;
        // The click is debounced: a repeat click that arrives before the main thread has finished
        // with the previous one is ignored, so finish is not requested twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        DeviceGatayConfigWiFiActivity target = this.target;
        // Clearing target right after this check makes any later call to unbind fail it.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.loadingLayout = null;
        target.loadingIv = null;
        target.loadingTvDs = null;
        target.loadingTv = null;
        target.errorLayout = null;
        target.errorIv = null;
        target.errorTvTitle = null;
        target.errorTvDs = null;
        target.endTv = null;

        endTvView.setOnClickListener(null);
        endTvView = null;
    }
}
