/*
 * Waits until the phone is back on an ordinary Wi-Fi network after the device drops its hotspot.
 * onTaskStart checks once right away, and otherwise registers a network-state receiver that
 * repeats the check on each connect event. checkConnected is the only place that completes the
 * task, and it unregisters the receiver when it does. On timeout one last check runs before a
 * timeout is reported, and the current WifiInfo is the payload in both cases.
 */
package com.dalvafen.device.task.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.dalvafen.bussiness.utils.DeviceTool;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.task.TaskStateHelper;
import com.dalvafen.device.task.base.BaseTask;
import com.dalvafen.device.utils.LogcatUtil;

/**
 * 设备收到 Wi-Fi 信息后会关闭热点，等待手机自动连回用户的 Wi-Fi（与用户 Wi-Fi 同一局域网即可）。
 * 结果与超时时的数据为当前的 WifiInfo。
 */
public class TaskWait4ConnectAuto extends BaseTask {
    private static final String TAG = "MyTaskWait4ConnectAuto";


    private DeviceSetupInfo mSetupInfo;
    private WifiManager mWifiManager;
    private BroadcastReceiver mReceiver;

    public TaskWait4ConnectAuto(Context context, DeviceSetupTag tag, int timeout) {
        super(context, tag, timeout);
    }

    @Override
    protected boolean onTaskInit(Object... args) {
        mSetupInfo = args.length > 0 && args[0] instanceof DeviceSetupInfo ? (DeviceSetupInfo) args[0] : null;
        // Init never fails; without a DeviceSetupInfo, any Wi-Fi that is not a device hotspot
        // counts as success.
        return true;
    }

    @Override
    protected void onTaskStart() {
        mWifiManager = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (checkConnected()) {
            return;
        }
        // The null check keeps a repeated start from registering a second receiver.
        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                    if (mIsRunning && info != null && info.isConnected()) {
                        checkConnected();
                    }
                }
            };
            mContext.registerReceiver(mReceiver, new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        }
    }

    /**
     * 已连上用户的 Wi-Fi（非设备热点）时完成任务
     */
    private boolean checkConnected() {
        String ssid = TaskConnectWifi.getConnectedSSID(mContext);
        LogcatUtil.d(TAG, "connected Wi-Fi: " + ssid);
        // The checks run in order and each failing one records why. No SSID means Wi-Fi is off or
        // not connected, a device SSID means the phone is still on the hotspot, and an SSID other
        // than the user's means another network.
        if (TextUtils.isEmpty(ssid)) {
            updateState(TaskStateHelper.WIFI.DISABLED);
            return false;
        }
        if (DeviceTool.isEseeDevice(ssid)) {
            updateState(TaskStateHelper.WIFI.DEVICE_AP);
            return false;
        }
        String userSsid = mSetupInfo == null ? null : mSetupInfo.getUserWifi().getSSID();
        if (userSsid != null && !userSsid.equals(ssid)) {
            updateState(TaskStateHelper.WIFI.OTHER_WIFI);
            return false;
        }
        updateState(TaskStateHelper.WIFI.CONNECTED);
        // The receiver is dropped before completing, so later broadcasts cannot reach
        // requestComplete again.
        unregisterReceiver();
        requestComplete(getWifiInfo(), true);
        return true;
    }

    private WifiInfo getWifiInfo() {
        return mWifiManager == null ? null : mWifiManager.getConnectionInfo();
    }

    @Override
    protected void onTaskTimeout() {
        // A connection that came up without a broadcast still ends the task as a success here.
        if (!checkConnected()) {
            requestTimeout(getWifiInfo(), true);
        }
    }

    private void unregisterReceiver() {
        if (mReceiver != null) {
            // A receiver that is not registered throws IllegalArgumentException. Ignoring it and
            // clearing the field lets stop, release and completion each call this in any order.
            try {
                mContext.unregisterReceiver(mReceiver);
            } catch (IllegalArgumentException ignored) {
            }
            mReceiver = null;
        }
    }

    @Override
    protected void onTaskStop() {
        unregisterReceiver();
    }

    @Override
    public void release() {
        super.release();
        unregisterReceiver();
    }
}
