package com.dalvafen.device.receiver.wifi;

import android.content.Intent;
import android.net.NetworkInfo;

/**
 * WifiEventReceiver 的回调，默认为空实现
 */
public abstract class JAWifiReceiverAbs {

    /**
     * 已连接到 Wi-Fi
     */
    public void onWifiConnected(Intent intent, NetworkInfo networkInfo) {
    }

    /**
     * Wi-Fi 已断开
     */
    public void onWifiDisconnected(Intent intent, NetworkInfo networkInfo) {
    }

    /**
     * Wi-Fi 扫描结果已更新
     */
    public void onWifiScan(Intent intent) {
    }

    /**
     * Wi-Fi 开关状态改变
     */
    public void onWifiStateChanged(Intent intent, int state) {
    }
}
