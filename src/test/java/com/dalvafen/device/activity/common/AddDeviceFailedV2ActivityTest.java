/*
 * Runs an AP set-up whose camera receives the Wi-Fi on the LAN but stays offline in the cloud, and
 * checks that the failure page shows the connection-timeout text as the failed step.
 */
package com.dalvafen.device.activity.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.bravora.modulesrc.SrcStringManager;
import com.dalvafen.device.DeviceTestSupport;
import com.dalvafen.device.R;
import com.dalvafen.device.WifiStandIn;
import com.dalvafen.device.activity.connect.ConnectDeviceV2Activity;
import com.dalvafen.device.lan.LanCameraStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * B13: a set-up whose camera never comes online through the cloud ends on the failure page,
 * which reads the failed step back out of the set-up's error code.
 */
@RunWith(RobolectricTestRunner.class)
public class AddDeviceFailedV2ActivityTest {

    /**
     * The LAN camera started by the test; tearDown stops it so it does not outlast the test into
     * the next one.
     */
    private LanCameraStandIn mCamera;

    @After
    public void tearDown() {
        if (mCamera != null) {
            mCamera.stop();
        }
    }

    @Test
    public void anOfflineCameraEndsOnTheFailurePageWithItsStep() throws Exception {
        DeviceTestSupport.start();
        mCamera = new LanCameraStandIn("987654321", null, 1, 0).start();
        // Marking the cloud camera offline is what makes the set-up fail after the Wi-Fi hand-off
        // has succeeded.
        DeviceTestSupport.camera("987654321").online = false;
        WifiStandIn wifi = new WifiStandIn().inRange("HomeNet", "[WPA2-PSK-CCMP][ESS]")
                .inRange("IPC987654321", "[WPA2-PSK-CCMP][ESS]");
        wifi.join("HomeNet");

        ConnectDeviceV2Activity setupScreen = DeviceTestSupport.apSetup(wifi, "IPC987654321", "HomeNet", "homepass1");

        DeviceTestSupport.waitFor("the camera to get the Wi-Fi", () -> mCamera.getReceivedPassword() != null);
        // The phone joins the home network again once the camera has the password, so the set-up
        // goes on to wait for the camera in the cloud.
        wifi.join("HomeNet");
        DeviceTestSupport.waitFor("the set-up to end", () -> shadowOf(setupScreen).peekNextStartedActivity() != null);

        AddDeviceFailedV2Activity failed = DeviceTestSupport.next(setupScreen, AddDeviceFailedV2Activity.class);
        assertEquals(failed.getString(SrcStringManager.SRC_connection_timeout),
                ((TextView) failed.findViewById(R.id.error_tv)).getText().toString());
    }
}
