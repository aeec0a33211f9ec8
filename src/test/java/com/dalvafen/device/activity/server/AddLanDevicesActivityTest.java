package com.dalvafen.device.activity.server;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvafen.device.DeviceTestSupport;
import com.dalvafen.device.R;
import com.dalvafen.device.WifiStandIn;
import com.dalvafen.device.adapter.LanDevicesRecyclerAdapter;
import com.dalvafen.device.lan.LanCameraStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Local adding from the camera's hotspot: the camera found there is added to the account with the
 * name typed into the add screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AddLanDevicesActivityTest {

    private LanCameraStandIn mCamera;

    @After
    public void tearDown() {
        if (mCamera != null) {
            mCamera.stop();
        }
    }

    @Test
    public void theAccountGetsTheNameAsTheScreenTidiesIt() throws Exception {
        DeviceTestSupport.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        mCamera = new LanCameraStandIn("987654321", null, 1, 0).start();
        DeviceTestSupport.camera("987654321");
        WifiStandIn wifi = new WifiStandIn().inRange("HomeNet", "[WPA2-PSK-CCMP][ESS]")
                .inRange("IPC987654321", "[WPA2-PSK-CCMP][ESS]");
        wifi.join("HomeNet");

        // on the camera's hotspot the user picks local adding in its preview
        Activity preview = DeviceTestSupport.apPreview(wifi, "IPC987654321");
        DeviceTestSupport.click(preview, R.id.add_type_local_tv);
        AddLanDevicesActivity add = DeviceTestSupport.next(preview, AddLanDevicesActivity.class);
        RecyclerView devices = add.findViewById(R.id.list_rv);
        LanDevicesRecyclerAdapter adapter = (LanDevicesRecyclerAdapter) devices.getAdapter();
        // the screen fills in a default name when the account's names are in; the user types over it
        DeviceTestSupport.waitFor("the name typed", () -> {
            DeviceTestSupport.type(devices.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_rv), 1, " Porch ");
            return " Porch ".equals(adapter.getData().get(0).getDeviceNick());
        });
        DeviceTestSupport.click(add, R.id.common_title_right_tv);

        // back on the home Wi-Fi, the home screen's list refresh moves the camera into the account
        wifi.join("HomeNet");
        DeviceTestSupport.home();
        DeviceTestSupport.waitFor("the camera in the account", () -> DeviceTestSupport.accountDeviceNames().containsKey("987654321"));
        assertEquals("Porch", DeviceTestSupport.accountDeviceNames().get("987654321"));
    }
}
