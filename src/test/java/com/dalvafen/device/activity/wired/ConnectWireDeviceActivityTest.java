package com.dalvafen.device.activity.wired;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.EditText;

import com.dalvafen.device.DeviceTestSupport;
import com.dalvafen.device.R;
import com.dalvafen.device.WifiStandIn;
import com.dalvafen.device.activity.SelectWifiSetActivity;
import com.dalvafen.device.activity.server.AddDeviceSuccessActivity;
import com.dalvafen.device.dev.DeviceSetupType;
import com.dalvafen.device.lan.LanCameraStandIn;
import com.dalvafen.device.pojo.DeviceSetupInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * B11: the Wi-Fi screen of the cable path hears from the camera; a camera on the cable gets the
 * home Wi-Fi over the LAN, is found again on the LAN and reached through the cloud; the set-up
 * ends on the success page.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectWireDeviceActivityTest {

    private LanCameraStandIn mCamera;

    @After
    public void tearDown() {
        if (mCamera != null) {
            mCamera.stop();
        }
    }

    /** The Wi-Fi screen of the cable path asks the camera for its Wi-Fi abilities before it offers the networks. */
    @Test
    public void theWifiScreenOffersTheNetworksOnceTheCameraAnswers() throws Exception {
        DeviceTestSupport.start();
        DeviceTestSupport.camera("987654321");
        new WifiStandIn().inRange("HomeNet", "[WPA2-PSK-CCMP][ESS]").join("HomeNet");

        // as the confirm screen hands a camera on the cable over (ConfirmScanDeviceV3Activity.addCommonDevice)
        DeviceSetupInfo setup = new DeviceSetupInfo();
        setup.setEseeId("987654321");
        setup.setDeviceId("987654321");
        setup.setSerialId("JA987654321");
        setup.getDeviceAP().setSSID("IPC987654321");
        setup.getDeviceAP().setCapabilities("[WPA-PSK-CCMP][WPA2-PSK-CCMP]");
        setup.getDeviceAP().setPassword("11111111");
        setup.setType(DeviceSetupType.WIRED);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SelectWifiSetActivity.class);
        open.putExtra("INTENT_SETUP_INFO", setup);
        SelectWifiSetActivity wifi = Robolectric.buildActivity(SelectWifiSetActivity.class, open).setup().get();

        DeviceTestSupport.waitFor("the network list", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("HomeNet", ((EditText) wifi.findViewById(R.id.ssid_edt)).getText().toString());
    }

    @Test
    public void theCabledCameraIsSetUpOverTheLan() throws Exception {
        DeviceTestSupport.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        mCamera = new LanCameraStandIn("987654321", null, 1, 0).start();
        DeviceTestSupport.camera("987654321");
        new WifiStandIn().inRange("HomeNet", "[WPA2-PSK-CCMP][ESS]").join("HomeNet");

        // as the Wi-Fi screen of the cable path hands it over
        DeviceSetupInfo setup = new DeviceSetupInfo();
        setup.setType(DeviceSetupType.WIRED);
        setup.setEseeId("987654321");
        setup.setDeviceId("987654321");
        setup.setSerialId("JA987654321");
        setup.setTutkIdWritten("987654321");
        setup.setDeviceUser("admin");
        setup.setDevicePassword("");
        setup.getUserWifi().setSSID("HomeNet");
        setup.getUserWifi().setPassword("homepass1");
        setup.getUserWifi().setCapabilities("[WPA2-PSK-CCMP][ESS]");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ConnectWireDeviceActivity.class);
        open.putExtra("INTENT_SETUP_INFO", setup);
        ConnectWireDeviceActivity setupScreen = Robolectric.buildActivity(ConnectWireDeviceActivity.class, open).setup().get();

        DeviceTestSupport.waitFor("the set-up to end", () -> shadowOf(setupScreen).peekNextStartedActivity() != null);
        assertEquals("homepass1", mCamera.getReceivedPassword());
        Intent success = shadowOf(setupScreen).getNextStartedActivity();
        DeviceSetupInfo ended = (DeviceSetupInfo) success.getSerializableExtra("INTENT_SETUP_INFO");
        assertEquals(ended.getCode() + " " + ended.getTestStr(), AddDeviceSuccessActivity.class.getName(), success.getComponent().getClassName());
        assertEquals("987654321", ((DeviceSetupInfo) success.getSerializableExtra("INTENT_SETUP_INFO")).getEseeId());
    }
}
