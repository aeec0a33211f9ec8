/*
 * Runs the cable path's Wi-Fi set-up from its Wi-Fi screen to a named camera on the account. The
 * test signs in, grants location, starts a LAN camera and joins "HomeNet". It then opens
 * SelectWifiSetActivity with a wired DeviceSetupInfo. The password typed there must reach the
 * camera, ConnectWireDeviceActivity must end on the success screen, and the nickname saved there
 * must show up on the account.
 */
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
 * B11: Wi-Fi over the cable, from the Wi-Fi screen of the cable path to the camera on the account.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectWireDeviceActivityTest {

    /**
     * Held so that tearDown can stop the camera's LAN service whatever the outcome.
     */
    private LanCameraStandIn mCamera;

    @After
    public void tearDown() {
        if (mCamera != null) {
            mCamera.stop();
        }
    }

    /**
     * The Wi-Fi screen of the cable path asks the camera for its Wi-Fi abilities before it offers
     * the networks; the network picked there goes to the camera, which the set-up then finds on the
     * LAN and reaches through the cloud (still connected from the Wi-Fi screen), and the named
     * camera is saved to the account.
     */
    @Test
    public void theCabledCameraGetsThePickedWifiAndIsSaved() throws Exception {
        DeviceTestSupport.start();
        // Called for the signed-in session it leaves behind; the returned home activity is not
        // used.
        DeviceTestSupport.home();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The camera is started before the Wi-Fi screen opens, so it can answer that screen's
        // abilities query.
        mCamera = new LanCameraStandIn("987654321", null, 1, 0).start();
        DeviceTestSupport.camera("987654321");
        new WifiStandIn().inRange("HomeNet", "[WPA2-PSK-CCMP][ESS]").join("HomeNet");

        // as the confirm screen hands a camera on the cable over (ConfirmScanDeviceV3Activity.addCommonDevice);
        // no screen of this build reaches the cable's Wi-Fi screen: CodeScanV3Activity asks the confirm screen for
        // it and opens AddCommonDeviceV3Activity, which also does, but nothing opens CodeScanV3Activity (nor
        // AddCommonDeviceV2Activity, the other one that does), so the Wi-Fi screen comes after the sign-in
        DeviceSetupInfo setup = new DeviceSetupInfo();
        // The cloud ID and device ID both match the running camera and the ID checked on the
        // account at the end.
        setup.setEseeId("987654321");
        setup.setDeviceId("987654321");
        setup.setSerialId("JA987654321");
        setup.getDeviceAP().setSSID("IPC987654321");
        setup.getDeviceAP().setCapabilities("[WPA-PSK-CCMP][WPA2-PSK-CCMP]");
        setup.getDeviceAP().setPassword("11111111");
        // WIRED selects the cable path, which is why the Wi-Fi screen leads to
        // ConnectWireDeviceActivity.
        setup.setType(DeviceSetupType.WIRED);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SelectWifiSetActivity.class);
        // putExtra accepts this object only as a Serializable or Parcelable, so DeviceSetupInfo
        // travels as one.
        open.putExtra("INTENT_SETUP_INFO", setup);
        // setup() takes the activity through create, start and resume, which begins the abilities
        // query.
        SelectWifiSetActivity wifi = Robolectric.buildActivity(SelectWifiSetActivity.class, open).setup().get();

        // The latest dialog is the wait for the abilities; once it is hidden, the network list is
        // filled and the SSID field holds the joined network.
        DeviceTestSupport.waitFor("the network list", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("HomeNet", ((EditText) wifi.findViewById(R.id.ssid_edt)).getText().toString());
        ((EditText) wifi.findViewById(R.id.password_edt)).setText("homepass1");
        DeviceTestSupport.click(wifi, R.id.common_title_right_fl);
        // The set-up screen is started only after the camera has taken the network, so the test
        // waits for it.
        DeviceTestSupport.waitFor("the set-up screen", () -> shadowOf(wifi).peekNextStartedActivity() != null);
        ConnectWireDeviceActivity setupScreen = DeviceTestSupport.next(wifi, ConnectWireDeviceActivity.class);

        DeviceTestSupport.waitFor("the set-up to end", () -> shadowOf(setupScreen).peekNextStartedActivity() != null);
        // The password typed on the Wi-Fi screen is what the camera received.
        assertEquals("homepass1", mCamera.getReceivedPassword());
        AddDeviceSuccessActivity success = DeviceTestSupport.next(setupScreen, AddDeviceSuccessActivity.class);
        ((EditText) success.findViewById(R.id.nick_edt)).setText("Porch");
        DeviceTestSupport.click(success, R.id.common_title_right_fl);
        // accountDeviceNames maps device ID to nickname; the wait needs the key to exist, and the
        // next line checks its value.
        DeviceTestSupport.waitFor("the save", () -> DeviceTestSupport.accountDeviceNames().containsKey("987654321"));
        assertEquals("Porch", DeviceTestSupport.accountDeviceNames().get("987654321"));
    }
}
