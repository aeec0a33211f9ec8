package com.dalvafen.device.activity.smartscan;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.bravora.commonutils.utils.SmartScanUtil;
import com.chenenyu.router.Router;
import com.dalvafen.device.DeviceTestSupport;
import com.dalvafen.device.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * B3: the smart scan screen, opened as the home screen opens it, lays out its scan view with the
 * scan line; the scanner's licence isn't granted here (no id/key configured), so the kit stays
 * unusable.
 */
@RunWith(RobolectricTestRunner.class)
public class SmartScanActivityTest {

    @Test
    public void theScreenOpensWithItsScanLine() throws Exception {
        DeviceTestSupport.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        Router.build("com.dalvafen.device.activity.smartscan.SmartScanActivity")
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).go(home);
        SmartScanActivity scan = DeviceTestSupport.next(home, SmartScanActivity.class);
        DeviceTestSupport.waitFor("the first layout", () -> scan.findViewById(R.id.scan_view).getWidth() > 0);

        // the scan view's own scan line (tag "1002") is laid out: its fields were set before init
        assertNotNull(scan.findViewById(R.id.scan_view).findViewWithTag("1002"));
        assertFalse(scan.isFinishing());
        assertFalse(SmartScanUtil.qBarCodeKitCanUse());
    }
}
