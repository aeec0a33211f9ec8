/*
 * Connects to the device hotspot on Android Q and later by asking ConnectivityManager for a Wi-Fi
 * network that matches the hotspot SSID and an optional WPA2 passphrase. onTaskStart completes at
 * once if the phone is already on that SSID. Otherwise it files a request whose callback completes
 * the task on onAvailable or reports an error on onUnavailable. mCallback holds the single
 * outstanding request; releaseRequest withdraws it before a new one is filed, and on stop and
 * release.
 */
package com.dalvafen.device.task.wifi;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.WifiNetworkSpecifier;
import android.text.TextUtils;

import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.task.TaskErrorParam;
import com.dalvafen.device.task.TaskStateHelper;
import com.dalvafen.device.task.base.BaseTask;

/**
 * Android Q 以上连接设备热点：向系统请求该 Wi-Fi 网络，用户同意并连上后完成；
 * 用户拒绝时报告 -31。
 */
public class TaskConnectWifiQ extends BaseTask {

    private DeviceSetupInfo mSetupInfo;
    private ConnectivityManager mConnectivityManager;
    private ConnectivityManager.NetworkCallback mCallback;

    public TaskConnectWifiQ(Context context, DeviceSetupTag tag, int timeout) {
        super(context, tag, timeout);
    }

    @Override
    protected boolean onTaskInit(Object... args) {
        mSetupInfo = args.length > 0 && args[0] instanceof DeviceSetupInfo ? (DeviceSetupInfo) args[0] : null;
        // Init fails without setup info or a hotspot SSID; unlike TaskConnectWifi, the tag is not
        // consulted and the current SSID is never filled in.
        return mSetupInfo != null && !TextUtils.isEmpty(mSetupInfo.getDeviceAP().getSSID());
    }

    @Override
    protected void onTaskStart() {
        DeviceSetupInfo.WifiConfig ap = mSetupInfo.getDeviceAP();
        // getConnectedSSID may return null, so the non-null hotspot SSID is the receiver of
        // equals.
        if (ap.getSSID().equals(TaskConnectWifi.getConnectedSSID(mContext))) {
            updateState(TaskStateHelper.WIFI.CONNECTED);
            requestComplete(mSetupInfo, true);
            return;
        }
        WifiNetworkSpecifier.Builder builder = new WifiNetworkSpecifier.Builder().setSsid(ap.getSSID());
        // Without a password the specifier describes an open network.
        if (!TextUtils.isEmpty(ap.getPassword())) {
            builder.setWpa2Passphrase(ap.getPassword());
        }
        // Removing NET_CAPABILITY_INTERNET lets the request match a hotspot that has no internet
        // access.
        NetworkRequest request = new NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .setNetworkSpecifier(builder.build())
                .build();
        mConnectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Any callback left from an earlier start is unregistered first, so at most one request is
        // outstanding.
        releaseRequest();
        mCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                // Both callbacks check mIsRunning, so results that arrive after stop are dropped.
                if (mIsRunning) {
                    updateState(TaskStateHelper.WIFI.DEVICE_AP);
                    requestComplete(mSetupInfo, true);
                }
            }

            @Override
            public void onUnavailable() {
                if (mIsRunning) {
                    updateState(TaskStateHelper.WIFI.USER_REFUSE_WIFI_REQUEST);
                    requestError(TaskErrorParam.Constants.USER_REFUSE_WIFI_REQUEST);
                }
            }
        };
        mConnectivityManager.requestNetwork(request, mCallback);
    }

    private void releaseRequest() {
        if (mConnectivityManager != null && mCallback != null) {
            try {
                // unregisterNetworkCallback throws IllegalArgumentException for a callback that is
                // not registered. That exception is ignored and mCallback is cleared, so repeated
                // calls are harmless.
                mConnectivityManager.unregisterNetworkCallback(mCallback);
            } catch (IllegalArgumentException ignored) {
            }
        }
        mCallback = null;
    }

    @Override
    protected void onTaskStop() {
        releaseRequest();
    }

    @Override
    public void release() {
        super.release();
        releaseRequest();
    }
}
