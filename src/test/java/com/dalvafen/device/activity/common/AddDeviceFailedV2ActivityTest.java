package com.dalvafen.device.activity.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.TextView;

import com.bravora.modulesrc.SrcStringManager;
import com.dalvafen.device.DeviceTestSupport;
import com.dalvafen.device.R;
import com.dalvafen.device.WifiStandIn;
import com.dalvafen.device.activity.connect.ConnectDeviceV2Activity;
import com.dalvafen.device.lan.LanCameraStandIn;
import com.dalvafen.device.pojo.DeviceSetupInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * B13: a set-up whose camera never comes online through the cloud ends on the failure page,
 * which reads the failed step back out of the set-up's error code.
 */
@RunWith(RobolectricTestRunner.class)
public class AddDeviceFailedV2ActivityTest {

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
        DeviceTestSupport.home();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        mCamera = new LanCameraStandIn("987654321", null, 1, 0).start();
        DeviceTestSupport.camera("987654321").online = false;
        WifiStandIn wifi = new WifiStandIn().inRange("HomeNet", "[WPA2-PSK-CCMP][ESS]")
                .inRange("IPC987654321", "[WPA2-PSK-CCMP][ESS]");
        wifi.join("HomeNet");

        // as the Wi-Fi screen starts the set-up
        DeviceSetupInfo setup = new DeviceSetupInfo();
        setup.setEseeId("987654321");
        setup.setDeviceId("987654321");
        setup.setSerialId("JA987654321");
        setup.getDeviceAP().setSSID("IPC987654321");
        setup.getDeviceAP().setPassword("11111111");
        setup.getUserWifi().setSSID("HomeNet");
        setup.getUserWifi().setPassword("homepass1");
        setup.getUserWifi().setCapabilities("[WPA2-PSK-CCMP][ESS]");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ConnectDeviceV2Activity.class);
        open.putExtra("INTENT_SETUP_INFO", setup);
        ConnectDeviceV2Activity setupScreen = Robolectric.buildActivity(ConnectDeviceV2Activity.class, open).setup().get();

        DeviceTestSupport.waitFor("joining the hotspot", () -> "IPC987654321".equals(wifi.requested()));
        wifi.join("IPC987654321");
        DeviceTestSupport.waitFor("the camera to get the Wi-Fi", () -> mCamera.getReceivedPassword() != null);
        wifi.join("HomeNet");
        DeviceTestSupport.waitFor("the set-up to end", () -> shadowOf(setupScreen).peekNextStartedActivity() != null);

        AddDeviceFailedV2Activity failed = DeviceTestSupport.next(setupScreen, AddDeviceFailedV2Activity.class);
        assertEquals(failed.getString(SrcStringManager.SRC_connection_timeout),
                ((TextView) failed.findViewById(R.id.error_tv)).getText().toString());
    }
}
