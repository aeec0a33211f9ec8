/*
 * Follows a device share between two accounts registered on the cloud replacement. The owner adds
 * a device and asks for a share QR code, and the receiver redeems the token found in the code's
 * URL. The receiver's list then shows the device with its share id and status. Deleting the share
 * through the share controller empties the receiver's list, while the owner keeps the device.
 */
package com.dalvafen.http.api.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.net.Uri;

import com.dalvafen.cloud.CloudApiServer;
import com.dalvafen.http.HttpTestSupport;
import com.dalvafen.http.HttpTestSupport.Result;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.api.base.BaseDeviceController;
import com.dalvafen.http.api.base.BaseShareController;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.http.pojo.device.DeviceListInfo;
import com.dalvafen.http.pojo.share.ShareQRCodeInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EseeShareControllerTest {

    private CloudApiServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = HttpTestSupport.start();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    /**
     * Lists an account's devices and requires code 1.
     */
    private DeviceListInfo list(String token) throws InterruptedException {
        Result<DeviceListInfo> result = new Result<>();
        OpenAPIManager.getInstance().getDeviceController().getDeviceListV3(token, "", 1, false, false, DeviceListInfo.class, result);
        assertEquals(1, result.await().code);
        return result.value;
    }

    @Test
    public void aSharedDeviceAppearsForTheReceiverUntilTheShareIsDeleted() throws Exception {
        BaseShareController shares = OpenAPIManager.getInstance().getShareController();
        BaseDeviceController devices = OpenAPIManager.getInstance().getDeviceController();
        String owner = HttpTestSupport.register(mServer, "joe@example.com", "pw");
        Result<BaseInfo> added = new Result<>();
        devices.addDevice(owner, "444555666", null, "admin", "pw", "Shop", 0, 1, null, null, false, BaseInfo.class, added);
        assertEquals(1, added.await().code);

        Result<ShareQRCodeInfo> qr = new Result<>();
        // The numeric arguments go to the server as given; the listed share status below is
        // checked against the same value, 3.
        shares.getQRCode(owner, "444555666", 3, 600, 30 * 24 * 3600, ShareQRCodeInfo.class, qr);
        assertEquals(1, qr.await().code);
        // The share token is only the token query parameter of the returned URL, not the whole
        // URL.
        String shareToken = Uri.parse(qr.value.getUrl()).getQueryParameter("token");

        // A second account, whose list holds only what gets shared with it.
        String receiver = HttpTestSupport.register(mServer, "kim@example.com", "pw");
        Result<DeviceInfo> used = new Result<>();
        shares.useQRCodeNew(shareToken, receiver, DeviceInfo.class, used);
        assertEquals(1, used.await().code);
        assertEquals("444555666", used.value.getEseeid());
        // Requires a share id other than "0"; the receiver's list entry must then carry the same
        // id.
        assertNotEquals("0", used.value.getShare_id());

        DeviceInfo shared = list(receiver).getList().get(0);
        assertEquals(used.value.getShare_id(), shared.getShare_id());
        // Status 3, the same value that was passed to getQRCode.
        assertEquals(3, shared.getShare_status());

        Result<BaseInfo> deleted = new Result<>();
        // The receiver deletes by share id through the share controller, not the device
        // controller.
        shares.deleteDevice(receiver, shared.getShare_id(), 2, BaseInfo.class, deleted);
        assertEquals(1, deleted.await().code);
        assertEquals(0, list(receiver).getList().size());
        // The owner still lists one device: removing the share does not unbind the device.
        assertEquals(1, list(owner).getList().size());
    }
}
