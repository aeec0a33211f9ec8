/*
 * Starts a camera that answers on the local network, opens the LAN search from the add-method list
 * and taps the first found entry. The intent it fires must open the LAN add screen with a list of
 * set-up infos whose cloud ID and device ID are both the camera's.
 */
package com.dalvafen.device.activity.discover;

import com.bravora.modulemain.mvpdisplay.DisplayTests;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvafen.device.DeviceTestSupport;
import com.dalvafen.device.R;
import com.dalvafen.device.activity.server.AddLanDevicesActivityV2;
import com.dalvafen.device.lan.LanCameraStandIn;
import com.dalvafen.device.pojo.DeviceSetupInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/**
 * B6: the LAN search finds the camera that answers on the local network, and picking it hands
 * its IDs to the add screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AddLanDeviceActivityV2Test {

    /**
     * Stopped after each test so the LAN camera does not answer a later test's search.
     */
    private LanCameraStandIn mCamera;

    @After
    public void tearDown() {
        if (mCamera != null) {
            mCamera.stop();
        }
    }

    @Test
    public void theSearchFindsTheCameraOnTheLan() throws Exception {
        DeviceTestSupport.start();
        mCamera = new LanCameraStandIn("987654321", null, 1, 0).start();
        // "LAN"
        AddLanDeviceActivityV2 search = DeviceTestSupport.next(DeviceTestSupport.addMethod(4), AddLanDeviceActivityV2.class);

        RecyclerView list = search.findViewById(R.id.device_add_device_rv);
        // Waits for an item, then idles so the list binds row 0; without that layout pass the view
        // holder lookup returns null.
        DeviceTestSupport.waitFor("the camera in the list", () -> list.getAdapter().getItemCount() > 0);
        DeviceTestSupport.idle();
        DisplayTests.click(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_ll));
        DeviceTestSupport.idle();

        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(AddLanDevicesActivityV2.class.getName(), next.getComponent().getClassName());
        // The extra comes back as a serialized ArrayList, hence the unchecked cast.
        @SuppressWarnings("unchecked")
        ArrayList<DeviceSetupInfo> found = (ArrayList<DeviceSetupInfo>) next.getSerializableExtra("intent_devices_info");
        assertEquals("987654321", found.get(0).getEseeId());
        assertEquals("987654321", found.get(0).getDeviceId());
    }
}
