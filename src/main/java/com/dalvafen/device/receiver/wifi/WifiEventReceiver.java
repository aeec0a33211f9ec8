/*
 * Maps Wi-Fi broadcasts onto the callbacks of one JAWifiReceiverAbs. Network state changes become
 * connected or disconnected calls, scan result broadcasts become onWifiScan, and Wi-Fi on/off
 * changes become onWifiStateChanged with the new state.
 */
package com.dalvafen.device.receiver.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

/**
 * Wi-Fi 连接、扫描与开关状态的广播，转给 JAWifiReceiverAbs
 */
public class WifiEventReceiver extends BroadcastReceiver {

    private JAWifiReceiverAbs mListener;

    public void setListener(JAWifiReceiverAbs listener) {
        mListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null action must be caught here, because a switch on a null String throws a
        // NullPointerException.
        if (mListener == null || intent == null || intent.getAction() == null) {
            return;
        }
        switch (intent.getAction()) {
            case WifiManager.NETWORK_STATE_CHANGED_ACTION:
                NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (info != null) {
                    // In-between states such as connecting are ignored; only a connected network
                    // or the DISCONNECTED state produces a callback.
                    if (info.isConnected()) {
                        mListener.onWifiConnected(intent, info);
                    } else if (info.getState() == NetworkInfo.State.DISCONNECTED) {
                        mListener.onWifiDisconnected(intent, info);
                    }
                }
                break;
            case WifiManager.SCAN_RESULTS_AVAILABLE_ACTION:
                mListener.onWifiScan(intent);
                break;
            case WifiManager.WIFI_STATE_CHANGED_ACTION:
                mListener.onWifiStateChanged(intent,
                        intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN));
                break;
            default:
                break;
        }
    }
}
