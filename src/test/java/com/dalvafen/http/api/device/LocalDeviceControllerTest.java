/*
 * Exercises the device controller in its local mode and its cached cloud list. With local mode on,
 * devices are added, listed and deleted without a token. With it off, a cloud list fetched once is
 * served again after the server stops. The manager is shared through getInstance, so tearDown
 * switches local mode off again before stopping the server.
 */
package com.dalvafen.http.api.device;

import static org.junit.Assert.assertEquals;

import com.dalvafen.cloud.CloudApiServer;
import com.dalvafen.http.HttpTestSupport;
import com.dalvafen.http.HttpTestSupport.Result;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.api.base.BaseDeviceController;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.http.pojo.device.DeviceListInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocalDeviceControllerTest {

    private CloudApiServer mServer;
    private BaseDeviceController mDevices;

    @Before
    public void setUp() throws Exception {
        mServer = HttpTestSupport.start();
        mDevices = OpenAPIManager.getInstance().getDeviceController();
    }

    @After
    public void tearDown() {
        OpenAPIManager.getInstance().enableLocalAPI(false);
        mServer.stop();
    }

    /**
     * onlyCache is passed straight through as the fifth argument; the fourth is always true here.
     */
    private Result<DeviceListInfo> list(boolean onlyCache) throws InterruptedException {
        Result<DeviceListInfo> result = new Result<>();
        mDevices.getDeviceListV3("local-token", "", 1, true, onlyCache, DeviceListInfo.class, result);
        return result.await();
    }

    @Test
    public void localModeAddsListsAndDeletesDevicesInTheLocalDatabase() throws Exception {
        // Set before any call, so every controller call below goes through local mode.
        OpenAPIManager.getInstance().enableLocalAPI(true);

        Result<BaseInfo> added = new Result<>();
        // No token is given; the 2 reappears as two cameras on the listed device.
        mDevices.addDeviceWithType(null, "987654321", null, "admin", "pw", "Porch", 0, 2, null, null, 0, null, false, null, BaseInfo.class, added);
        assertEquals(1, added.await().code);

        Result<DeviceListInfo> listed = list(false);
        assertEquals(1, listed.code);
        DeviceInfo device = listed.value.getList().get(0);
        assertEquals("987654321", device.getEseeid());
        assertEquals(2, device.getCameralist().size());
        // The camera at index 1 is named "Porch:2": the nickname followed by a number that counts
        // from 1.
        assertEquals("Porch:2", device.getCameralist().get(1).getName());

        Result<BaseInfo> deleted = new Result<>();
        // Deletes by the device_id the local list gave, again without a token.
        mDevices.deleteDevice(null, device.getDevice_id(), false, BaseInfo.class, deleted);
        assertEquals(1, deleted.await().code);
        assertEquals(0, list(false).value.getList().size());
    }

    @Test
    public void theCloudListIsCachedAndServedWhenTheServerIsGone() throws Exception {
        // Cloud mode applies here, since HttpTestSupport.start left local mode off.
        String token = HttpTestSupport.register(mServer, "ivy@example.com", "pw");
        Result<BaseInfo> added = new Result<>();
        mDevices.addDevice(token, "111222333", null, "admin", "pw", "Hall", 0, 1, null, null, false, BaseInfo.class, added);
        assertEquals(1, added.await().code);

        Result<DeviceListInfo> online = new Result<>();
        // The online list, fetched with the fourth argument true, is what gets kept; the offline
        // call below relies on it having run first.
        mDevices.getDeviceListV3(token, "", 1, true, false, DeviceListInfo.class, online);
        assertEquals(1, online.await().code);

        // Stopped before the second list, so that answer cannot come from the server.
        mServer.stop();
        Result<DeviceListInfo> offline = new Result<>();
        mDevices.getDeviceListV3(token, "", 1, true, false, DeviceListInfo.class, offline);
        // Still code 1 and the same eseeid: the list is answered from what the online call kept.
        assertEquals(1, offline.await().code);
        assertEquals("111222333", offline.value.getList().get(0).getEseeid());
    }
}
