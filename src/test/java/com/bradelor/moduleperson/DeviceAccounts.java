/*
 * Shares an owner's camera with a second account through the share controller. The owner first
 * requests a share QR code and must get code 1. The receiver is then registered on the server with
 * DisplayTests.PASSWORD. The receiver's token redeems the share through useQRCodeNew, and that
 * call must also return code 1.
 */
package com.bradelor.moduleperson;

import static org.junit.Assert.assertEquals;

import android.net.Uri;

import com.bravora.modulemain.mvpdisplay.DisplayTests;
import com.dalvafen.cloud.CloudApiServer;
import com.dalvafen.http.HttpTestSupport;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.http.pojo.share.ShareQRCodeInfo;

/**
 * Sharing a camera between accounts on the cloud replacement.
 */
public final class DeviceAccounts {

    private DeviceAccounts() {
    }

    /** The owner shares its camera; receiver registers and takes the share. */
    public static void shareTo(CloudApiServer server, String ownerToken, String eseeid, String receiver) throws Exception {
        HttpTestSupport.Result<ShareQRCodeInfo> qr = new HttpTestSupport.Result<>();
        // The last argument multiplies out to 2,592,000; the other numeric arguments go to
        // getQRCode as they stand.
        OpenAPIManager.getInstance().getShareController().getQRCode(ownerToken, eseeid, 3, 600, 30 * 24 * 3600, ShareQRCodeInfo.class, qr);
        // await blocks until the answer arrives; any code other than 1 fails the caller's test
        // here.
        assertEquals(1, qr.await().code);
        String token = HttpTestSupport.register(server, receiver, DisplayTests.PASSWORD);
        HttpTestSupport.Result<DeviceInfo> used = new HttpTestSupport.Result<>();
        // Only the "token" query parameter of the returned URL is passed on; a URL without it
        // would send null.
        OpenAPIManager.getInstance().getShareController().useQRCodeNew(Uri.parse(qr.value.getUrl()).getQueryParameter("token"),
                token, DeviceInfo.class, used);
        assertEquals(1, used.await().code);
    }
}
