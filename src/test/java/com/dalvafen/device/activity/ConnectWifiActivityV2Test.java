package com.dalvafen.device.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.EditText;

import com.dalvafen.device.DeviceTestSupport;
import com.dalvafen.device.R;
import com.dalvafen.device.WifiStandIn;
import com.dalvafen.device.activity.connect.ConnectDeviceV2Activity;
import com.dalvafen.device.activity.server.AddDeviceSuccessV2Activity;
import com.dalvafen.device.lan.LanCameraStandIn;
import com.dalvafen.device.pojo.DeviceSetupInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * B7: Wi-Fi set-up through the camera's hotspot. The phone joins the camera's AP, finds the
 * camera there, hands it the home Wi-Fi, returns to the home Wi-Fi and reaches the camera
 * through the cloud.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectWifiActivityV2Test {

    private LanCameraStandIn mCamera;

    @After
    public void tearDown() {
        if (mCamera != null) {
            mCamera.stop();
        }
    }

    @Test
    public void theCameraGetsTheHomeWifiThroughItsHotspot() throws Exception {
        DeviceTestSupport.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        mCamera = new LanCameraStandIn("987654321", null, 1, 0).start();
        DeviceTestSupport.camera("987654321");
        WifiStandIn wifi = new WifiStandIn().inRange("HomeNet", "[WPA2-PSK-CCMP][ESS]")
                .inRange("IPC987654321", "[WPA2-PSK-CCMP][ESS]");
        wifi.join("HomeNet");

        // as the device list screen hands a camera found by its hotspot to the Wi-Fi screen
        DeviceSetupInfo setup = new DeviceSetupInfo();
        setup.setEseeId("987654321");
        setup.setDeviceId("987654321");
        setup.setSerialId("JA987654321");
        setup.getDeviceAP().setSSID("IPC987654321");
        setup.getDeviceAP().setCapabilities("[WPA-PSK-CCMP][WPA2-PSK-CCMP]");
        setup.getDeviceAP().setPassword("11111111");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ConnectWifiActivityV2.class);
        open.putExtra("INTENT_SETUP_INFO", setup);
        ConnectWifiActivityV2 form = Robolectric.buildActivity(ConnectWifiActivityV2.class, open).setup().get();

        ((EditText) form.findViewById(R.id.dsc_add_wifi_name_edt)).setText("HomeNet");
        ((EditText) form.findViewById(R.id.dsc_add_wifi_password_edt)).setText("homepass1");
        DeviceTestSupport.click(form, R.id.dsc_add_wifi_select_btn);
        DeviceTestSupport.waitFor("the set-up screen", () -> shadowOf(form).peekNextStartedActivity() != null);
        ConnectDeviceV2Activity setupScreen = DeviceTestSupport.next(form, ConnectDeviceV2Activity.class);

        DeviceTestSupport.waitFor("joining the hotspot", () -> "IPC987654321".equals(wifi.requested()));
        wifi.join("IPC987654321");
        DeviceTestSupport.waitFor("the camera to get the Wi-Fi", () -> mCamera.getReceivedPassword() != null);
        wifi.join("HomeNet");
        DeviceTestSupport.waitFor("the set-up to finish", () -> shadowOf(setupScreen).peekNextStartedActivity() != null);

        assertEquals("homepass1", mCamera.getReceivedPassword());
        Intent success = shadowOf(setupScreen).getNextStartedActivity();
        assertEquals(AddDeviceSuccessV2Activity.class.getName(), success.getComponent().getClassName());
        DeviceSetupInfo done = (DeviceSetupInfo) success.getSerializableExtra("INTENT_SETUP_INFO");
        assertEquals("987654321", done.getEseeId());
        assertTrue(done.getDetail().contains("IPC"));
    }
}
