/*
 * Runs the AP set-up flow from start to end. It uses the cloud server and account from
 * DeviceTestSupport, a LanCameraStandIn started for ID 987654321, and a WifiStandIn with both the
 * home network and the camera's hotspot in range. apSetup drives the screens up to
 * ConnectDeviceV2Activity. The test then waits for the camera to receive the home password, puts
 * the phone back on HomeNet, takes the success screen, names the device and checks the account's
 * list for that name. tearDown stops the camera even when an assertion fails.
 */
package com.dalvafen.device.activity;

import com.bravora.modulemain.mvpdisplay.DisplayTests;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.widget.EditText;

import com.dalvafen.device.DeviceTestSupport;
import com.dalvafen.device.R;
import com.dalvafen.device.WifiStandIn;
import com.dalvafen.device.activity.connect.ConnectDeviceV2Activity;
import com.dalvafen.device.activity.server.AddDeviceSuccessV2Activity;
import com.dalvafen.device.lan.LanCameraStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * B7/B12: Wi-Fi set-up through the camera's hotspot, picked on the add-method screen. The user
 * joins the camera's AP, the app finds the camera there and hands it the home Wi-Fi; back on the
 * home Wi-Fi it reaches the camera through the cloud, and the named camera is saved to the account.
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
    public void theCameraOnItsHotspotGetsTheHomeWifiAndIsSaved() throws Exception {
        DeviceTestSupport.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        mCamera = new LanCameraStandIn("987654321", null, 1, 0).start();
        // Gives the connector's camera for the same ID a model and firmware to report once it is
        // reached through the cloud.
        DeviceTestSupport.camera("987654321");
        WifiStandIn wifi = new WifiStandIn().inRange("HomeNet", "[WPA2-PSK-CCMP][ESS]")
                .inRange("IPC987654321", "[WPA2-PSK-CCMP][ESS]");
        // The phone starts on the home network, and apSetup later moves it onto the hotspot.
        wifi.join("HomeNet");

        ConnectDeviceV2Activity setupScreen = DeviceTestSupport.apSetup(wifi, "IPC987654321", "HomeNet", "homepass1");

        DeviceTestSupport.waitFor("the camera to get the Wi-Fi", () -> mCamera.getReceivedPassword() != null);
        assertEquals("homepass1", mCamera.getReceivedPassword());
        // the camera leaves its hotspot for the home Wi-Fi, and so does the phone
        wifi.join("HomeNet");
        // The set-up screen starts the success screen only when it is done, so the looper is
        // advanced until that intent appears.
        DeviceTestSupport.waitFor("the set-up to finish", () -> shadowOf(setupScreen).peekNextStartedActivity() != null);
        AddDeviceSuccessV2Activity success = DeviceTestSupport.next(setupScreen, AddDeviceSuccessV2Activity.class);

        DeviceTestSupport.click(success, R.id.success_btn);
        // The success button opens a naming dialog, taken here as the latest dialog shown.
        Dialog names = ShadowDialog.getLatestDialog();
        ((EditText) names.findViewById(R.id.device_dialog_name_et)).setText("Garden");
        DisplayTests.click(names.findViewById(R.id.device_dialog_commit_btn));
        // The save goes to the cloud without blocking, so the account list is polled until the ID
        // appears, and only then is its nickname checked.
        DeviceTestSupport.waitFor("the save", () -> DeviceTestSupport.accountDeviceNames().containsKey("987654321"));
        assertEquals("Garden", DeviceTestSupport.accountDeviceNames().get("987654321"));
    }
}
