package com.dalvafen.device.activity.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.dalvafen.device.DeviceTestSupport;
import com.dalvafen.device.R;
import com.dalvafen.device.pojo.DeviceSetupInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * B12/B13: on the success page after a set-up the user names the camera and it is saved to the
 * account under that name.
 */
@RunWith(RobolectricTestRunner.class)
public class AddDeviceSuccessV2ActivityTest {

    @Test
    public void theNamedCameraIsSavedToTheAccount() throws Exception {
        DeviceTestSupport.start();
        DeviceTestSupport.camera("987654321");
        // as the Wi-Fi set-up hands over a camera it has reached
        DeviceSetupInfo setup = new DeviceSetupInfo();
        setup.setEseeId("987654321");
        setup.setDeviceId("987654321");
        setup.setSerialId("JA987654321");
        setup.setChannelCount(1);
        setup.setDeviceUser("admin");
        setup.setDevicePassword("");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AddDeviceSuccessV2Activity.class);
        open.putExtra("INTENT_SETUP_INFO", setup);
        AddDeviceSuccessV2Activity success = Robolectric.buildActivity(AddDeviceSuccessV2Activity.class, open).setup().get();

        DeviceTestSupport.click(success, R.id.success_btn);
        Dialog names = ShadowDialog.getLatestDialog();
        ((EditText) names.findViewById(R.id.device_dialog_name_et)).setText("Garden");
        names.findViewById(R.id.device_dialog_commit_btn).performClick();
        DeviceTestSupport.waitFor("the save", () -> DeviceTestSupport.accountDeviceNames().containsKey("987654321"));

        assertEquals("Garden", DeviceTestSupport.accountDeviceNames().get("987654321"));
    }
}
