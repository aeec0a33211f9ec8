package com.bradelor.moduleperson;

import static org.junit.Assert.assertEquals;

import android.net.Uri;

import com.bravora.modulemain.mvpdisplay.DisplayTests;
import com.dalvafen.cloud.CloudApiServer;
import com.dalvafen.http.HttpTestSupport;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.http.pojo.share.ShareQRCodeInfo;

/**
 * Accounts with cameras on the cloud replacement.
 */
public final class DeviceAccounts {

    private DeviceAccounts() {
    }

    /** Registers user with one camera of its own; returns its token. */
    public static String ownerWithCamera(CloudApiServer server, String user, String eseeid) throws Exception {
        String token = HttpTestSupport.register(server, user, DisplayTests.PASSWORD);
        HttpTestSupport.Result<BaseInfo> added = new HttpTestSupport.Result<>();
        OpenAPIManager.getInstance().getDeviceController().addDevice(token, eseeid, null, "admin", "pw", "Gate", 0, 1,
                null, null, false, BaseInfo.class, added);
        assertEquals(1, added.await().code);
        return token;
    }

    /** The owner shares its camera; receiver registers and takes the share. */
    public static void shareTo(CloudApiServer server, String ownerToken, String eseeid, String receiver) throws Exception {
        HttpTestSupport.Result<ShareQRCodeInfo> qr = new HttpTestSupport.Result<>();
        OpenAPIManager.getInstance().getShareController().getQRCode(ownerToken, eseeid, 3, 600, 30 * 24 * 3600, ShareQRCodeInfo.class, qr);
        assertEquals(1, qr.await().code);
        String token = HttpTestSupport.register(server, receiver, DisplayTests.PASSWORD);
        HttpTestSupport.Result<DeviceInfo> used = new HttpTestSupport.Result<>();
        OpenAPIManager.getInstance().getShareController().useQRCodeNew(Uri.parse(qr.value.getUrl()).getQueryParameter("token"),
                token, DeviceInfo.class, used);
        assertEquals(1, used.await().code);
    }
}
