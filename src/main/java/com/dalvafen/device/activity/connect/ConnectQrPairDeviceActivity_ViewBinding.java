/*
 * Binds the activity's nine view fields to views looked up by id under a root view, and clears
 * them again on unbind. Each lookup is optional, so an id missing from the layout leaves its field
 * null, which is why the activity null-checks its views. The one-argument constructor uses the
 * window's decor view as the root.
 */
package com.dalvafen.device.activity.connect;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvafen.device.R;
import com.bravora.commonutils.weight.NumberTransferTextView;

public class ConnectQrPairDeviceActivity_ViewBinding implements Unbinder {
    private ConnectQrPairDeviceActivity target;

    public ConnectQrPairDeviceActivity_ViewBinding(ConnectQrPairDeviceActivity target) {
        // The decor view holds the whole window content, so every id in the set layout can be
        // found from it.
        this(target, target.getWindow().getDecorView());
    }

    public ConnectQrPairDeviceActivity_ViewBinding(ConnectQrPairDeviceActivity target, View source) {
        this.target = target;

        target.mConnect1Tv = Utils.findOptionalViewAsType(source, R.id.connect_1_tv, "field 'mConnect1Tv'", TextView.class);
        target.mConnect2Tv = Utils.findOptionalViewAsType(source, R.id.connect_2_tv, "field 'mConnect2Tv'", TextView.class);
        target.mConnect3Tv = Utils.findOptionalViewAsType(source, R.id.connect_3_tv, "field 'mConnect3Tv'", TextView.class);

        target.mScanIv = Utils.findOptionalViewAsType(source, R.id.scan_iv, "field 'mScanIv'", ImageView.class);
        target.mProcessTv = Utils.findOptionalViewAsType(source, R.id.process_tv, "field 'mProcessTv'", NumberTransferTextView.class);
        target.mUnitTv = Utils.findOptionalViewAsType(source, R.id.unit_tv, "field 'mUnitTv'", TextView.class);

        target.mPoint1Tv = Utils.findOptionalViewAsType(source, R.id.point_1_tv, "field 'mPoint1Tv'", TextView.class);
        target.mPoint2Tv = Utils.findOptionalViewAsType(source, R.id.point_2_tv, "field 'mPoint2Tv'", TextView.class);
        target.mPoint3Tv = Utils.findOptionalViewAsType(source, R.id.point_3_tv, "field 'mPoint3Tv'", TextView.class);
    }

    @Override
    public void unbind() {
        ConnectQrPairDeviceActivity target = this.target;
        // target is cleared before the fields, so a second unbind hits this check and throws
        // instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mConnect1Tv = null;
        target.mConnect2Tv = null;
        target.mConnect3Tv = null;

        target.mScanIv = null;
        target.mProcessTv = null;
        target.mUnitTv = null;

        target.mPoint1Tv = null;
        target.mPoint2Tv = null;
        target.mPoint3Tv = null;
    }
}
