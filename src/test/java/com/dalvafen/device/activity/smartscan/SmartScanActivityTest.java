/*
 * Checks the fallback when the scanner's licence is not granted. The test signs in, grants the
 * camera permission, and opens the add-type screen from the home "+". It takes the ID entry and
 * presses the scan key of the ID row. Only CodeScanActivity may be started, and SmartScanUtil must
 * report the kit as unusable.
 */
package com.dalvafen.device.activity.smartscan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.bravora.commonutils.utils.SmartScanUtil;
import com.dalvafen.device.DeviceTestSupport;
import com.dalvafen.device.R;
import com.dalvafen.device.activity.common.AddDeviceTypeActivity;
import com.dalvafen.device.activity.scan.CodeScanActivity;
import com.dalvafen.device.activity.server.AddIDDeviceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * B3: the smart scan screen opens only once the scanner's licence is granted. It isn't granted here
 * (no id/key configured), so the scan key of the ID entry, reached from the home screen's "+", opens
 * the code-scan screen instead.
 */
@RunWith(RobolectricTestRunner.class)
public class SmartScanActivityTest {

    @Test
    public void aRefusedLicenceOpensTheCodeScanScreen() throws Exception {
        DeviceTestSupport.start();
        // The camera permission is granted first, as the scan key leads to a camera screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        AddDeviceTypeActivity types = DeviceTestSupport.add(com.bravora.modulemain.R.id.main_menu_add_tv, AddDeviceTypeActivity.class);
        // Idling lays out the bottom list, so position 0 has a view holder for the click below.
        DeviceTestSupport.idle();
        // the ID entry below the add methods
        DeviceTestSupport.click(((RecyclerView) types.findViewById(R.id.add_device_bottom_rv))
                .findViewHolderForAdapterPosition(0).itemView, R.id.type_tv);
        AddIDDeviceActivity add = DeviceTestSupport.next(types, AddIDDeviceActivity.class);
        RecyclerView form = add.findViewById(R.id.dev_item_rv);
        // The ID form's rows are laid out here for the same reason: row 0 must exist before its
        // scan key is clicked.
        DeviceTestSupport.idle();

        // the scan key of the ID row
        DeviceTestSupport.click(form.findViewHolderForAdapterPosition(0).itemView, R.id.image_iv);
        Intent opened = shadowOf(add).getNextStartedActivity();
        // Only one start is expected: the first queued intent is the code-scan screen.
        assertEquals(CodeScanActivity.class.getName(), opened.getComponent().getClassName());
        // Since getNextStartedActivity consumes each intent, a null here shows that no second
        // screen was started after the code-scan one.
        assertNull(shadowOf(add).getNextStartedActivity());
        // This confirms that the code-scan screen came from the refused-licence branch.
        assertFalse(SmartScanUtil.qBarCodeKitCanUse());
    }
}
