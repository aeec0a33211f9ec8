/*
 * Single shared entry point for binding a device to a third-party platform account, or for adding
 * a shared device from a QR code. Both requests end the same way: the callback's onFailure is
 * posted to the main thread, and no other callback method is ever invoked.
 */
package com.dalvafen.bussiness.thirdService;

import android.os.Handler;
import android.os.Looper;

import com.dalvafen.bussiness.thirdService.listener.BindDeviceCallback;

/**
 * 第三方物联网平台（LinkVisual）的设备绑定和分享设备添加。
 * 这个平台的客户端不在本程序中，请求无法发出，结果以 onFailure 回调。
 */
public final class ThirdServiceManager {
    private static final ThirdServiceManager sInstance = new ThirdServiceManager();
    /**
     * The handler runs on the main looper, so failure callbacks reach UI code on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private ThirdServiceManager() {
    }

    public static ThirdServiceManager getInstance() {
        return sInstance;
    }

    /**
     * 把设备绑定到平台账号
     */
    public void bindDevice(String eseeId, String productKey, String deviceName, BindDeviceCallback callback) {
        fail(callback);
    }

    /**
     * 用平台的分享二维码添加设备
     */
    public void addShareDev(String qrCode, BindDeviceCallback callback) {
        fail(callback);
    }

    private void fail(final BindDeviceCallback callback) {
        if (callback != null) {
            // Posting instead of calling directly means onFailure runs after bindDevice or
            // addShareDev has returned, never inside it. A null callback is ignored.
            mHandler.post(callback::onFailure);
        }
    }
}
