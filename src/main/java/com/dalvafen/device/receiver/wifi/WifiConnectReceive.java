/*
 * Wi-Fi callback base that can also start a scan; the results come back through onWifiScan when a
 * WifiEventReceiver forwards to it.
 */
package com.dalvafen.device.receiver.wifi;

import android.content.Context;
import android.net.wifi.WifiManager;

/**
 * 带 WifiManager 的 Wi-Fi 回调，可发起扫描
 */
public abstract class WifiConnectReceive extends JAWifiReceiverAbs {

    protected Context mContext;
    protected WifiManager mWifiManager;

    public WifiConnectReceive(Context context) {
        mContext = context;
    }

    /**
     * Gets the WifiManager from the application context, lazily and only once.
     */
    public void init() {
        if (mWifiManager == null) {
            mWifiManager = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        }
    }

    /**
     * 发起 Wi-Fi 扫描，结果由 onWifiScan 回调
     */
    public boolean startScan() {
        init();
        // Returns false when no WifiManager is available or the system refuses to start the scan.
        return mWifiManager != null && mWifiManager.startScan();
    }
}
