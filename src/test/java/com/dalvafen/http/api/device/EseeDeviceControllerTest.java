/*
 * Drives the device controller against the cloud replacement, for accounts registered through
 * HttpTestSupport. Helpers add a device and list an account's devices. One test chains add, list,
 * rename and delete on a single account; another adds the same device id from two accounts; a
 * third raises an alarm on the server and reads it back through the device's push node. Each call
 * waits for its Result before the next, since the controller answers asynchronously.
 */
package com.dalvafen.http.api.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalvafen.cloud.CloudApiServer;
import com.dalvafen.http.HttpTestSupport;
import com.dalvafen.http.HttpTestSupport.Result;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.api.base.BaseDeviceController;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.device.AddDeviceInfo;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.http.pojo.device.DeviceListInfo;
import com.dalvafen.http.pojo.device.PushNodeInfo;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EseeDeviceControllerTest {

    private CloudApiServer mServer;
    private BaseDeviceController mDevices;

    @Before
    public void setUp() throws Exception {
        mServer = HttpTestSupport.start();
        mDevices = OpenAPIManager.getInstance().getDeviceController();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    /**
     * Adds a device with fixed credentials and the name "Door"; the 4 reappears as the size of the
     * listed device's camera list.
     */
    private Result<AddDeviceInfo> add(String token, String eseeid) throws InterruptedException {
        Result<AddDeviceInfo> result = new Result<>();
        mDevices.addDevice(token, eseeid, null, "admin", "123456", "Door", 0, 4, null, null, true, AddDeviceInfo.class, result);
        return result.await();
    }

    /**
     * Requires code 1, so callers get the value directly.
     */
    private DeviceListInfo list(String token) throws InterruptedException {
        Result<DeviceListInfo> result = new Result<>();
        mDevices.getDeviceListV3(token, "", 1, false, false, DeviceListInfo.class, result);
        assertEquals(1, result.await().code);
        return result.value;
    }

    @Test
    public void addListRenameAndDeleteADeviceOfTheAccount() throws Exception {
        String token = HttpTestSupport.register(mServer, "eve@example.com", "pw");
        Result<AddDeviceInfo> added = add(token, "123456789");
        assertEquals(1, added.code);
        // Code 1 only says an answer arrived; the ack "200" carried in the value is checked
        // separately.
        assertEquals("200", added.value.getAck());

        // A freshly registered account has only this device, so index 0 is it.
        DeviceInfo device = list(token).getList().get(0);
        assertEquals("123456789", device.getEseeid());
        assertEquals(4, device.getCameralist().size());

        Result<BaseInfo> renamed = new Result<>();
        // Only the nickname argument is set; the list read afterwards shows that the new name took
        // effect on the server.
        mDevices.modifyDevice(token, device.getDevice_id(), null, null, null, "Garden", 0, 0, null, false, BaseInfo.class, renamed);
        assertEquals(1, renamed.await().code);
        assertEquals("Garden", list(token).getList().get(0).getNickname());

        Result<BaseInfo> deleted = new Result<>();
        // Deletes by the device_id of the listed entry, not by its eseeid.
        mDevices.deleteDevice(token, device.getDevice_id(), false, BaseInfo.class, deleted);
        assertEquals(1, deleted.await().code);
        assertEquals(0, list(token).getList().size());
    }

    @Test
    public void aDeviceBoundToAnotherAccountReportsItsErrorCode() throws Exception {
        // The first account binds 222333444; its result is left unchecked because only the second
        // add is under test.
        add(HttpTestSupport.register(mServer, "fay@example.com", "pw"), "222333444");
        Result<AddDeviceInfo> second = add(HttpTestSupport.register(mServer, "gus@example.com", "pw"), "222333444");
        // userAddDevice answers 1 and maps the ack to an error code for the caller.
        assertEquals(1, second.code);
        // The refusal shows as ack "603" and error 3803 inside the value, not as a different
        // listener code.
        assertEquals("603", second.value.getAck());
        assertEquals(3803, second.value.getError());
    }

    @Test
    public void alarmMessagesOfADeviceComeFromItsPushNode() throws Exception {
        String token = HttpTestSupport.register(mServer, "hal@example.com", "pw");
        add(token, "555666777");
        // Records one alarm on the server before any query, so the message list below holds
        // exactly that one.
        mServer.deviceAlarm("555666777", 1, "motion");

        Result<PushNodeInfo> node = new Result<>();
        // Asks which push node serves the device; the pmnode of the first entry is where the alarm
        // messages are queried.
        mDevices.getPushNodeServer(new String[]{"555666777"}, "", PushNodeInfo.class, node);
        assertEquals(1, node.await().code);
        String pmnode = node.value.getList().get(0).getPmnode();

        Result<BaseInfo> messages = new Result<>();
        mDevices.getAlertMessagesWithPushNode(pmnode, "555666777", null, 0, 20, null, null, 0, 0, BaseInfo.class, messages);
        assertEquals(1, messages.await().code);
        // The messages are read from the JSON text that the value's toString gives, taking its
        // "list" array.
        JSONArray list = new JSONObject(messages.value.toString()).getJSONArray("list");
        assertEquals(1, list.length());
        assertEquals("motion", list.getJSONObject(0).getString("type"));
        // Only a positive time is checked, since its exact value is the server's.
        assertTrue(list.getJSONObject(0).getLong("time") > 0);
    }
}
