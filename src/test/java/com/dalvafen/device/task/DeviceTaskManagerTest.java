/*
 * Shows the home list's refresh moving a camera kept on the phone into the cloud account. The test
 * registers a user, records the camera for that user the way a local pairing does, and only then
 * signs in. Since nothing else runs between sign-in and the check, the ID can only reach the
 * account list through the refresh.
 */
package com.dalvafen.device.task;

import static org.junit.Assert.assertEquals;

import com.bravora.modulemain.mvpdisplay.DisplayTests;
import com.dalvafen.device.DeviceTestSupport;
import com.dalvafen.http.HttpTestSupport;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.pojo.base.BaseInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * B17: another module runs a device task chain: the home list's refresh runs the SYNC_TEMP chain,
 * which moves a camera kept on the phone only (a local QR pairing) into the cloud account.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceTaskManagerTest {

    @Test
    public void theHomeListMovesAPhoneOnlyCameraToTheAccount() throws Exception {
        // A fresh server and a registered user supply the token that the call below is made with.
        String token = HttpTestSupport.register(HttpTestSupport.start(), DeviceTestSupport.USER, DisplayTests.PASSWORD);
        DeviceTestSupport.camera("987654321");
        // as the local QR pairing keeps its camera on the phone for this account
        HttpTestSupport.Result<BaseInfo> kept = new HttpTestSupport.Result<>();
        OpenAPIManager.getInstance().getDeviceController().addDeviceWithType(token,
                "987654321", null, "admin", "", "Porch", 0, 1, null, null, 0, null, true,
                DeviceTestSupport.USER, BaseInfo.class, kept);
        // await blocks until the call answers; the test stops here unless the answer code is 1.
        assertEquals(1, kept.await().code);

        // The user signs in; the home screen the login opens refreshes its list.
        DeviceTestSupport.home();
        // The refresh runs asynchronously after sign-in, so the account list is polled until the
        // ID appears.
        DeviceTestSupport.waitFor("the camera in the account", () -> DeviceTestSupport.accountDevices().contains("987654321"));
    }
}
