/*
 * Waits for the phone to join the right Wi-Fi by opening the system Wi-Fi settings and listening
 * for network-state broadcasts. onTaskStart first checks the current SSID. If it is not yet right,
 * the task registers a receiver once and launches the settings screen. Each connected broadcast
 * runs checkConnected again, which completes and unregisters on a match. The receiver is also
 * removed on stop and on release.
 */
package com.dalvafen.device.task.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import com.dalvafen.bussiness.utils.DeviceTool;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.task.TaskStateHelper;
import com.dalvafen.device.task.base.BaseTask;
import com.dalvafen.device.task.wifi.TaskConnectWifi;

/**
 * Android Q 以上应用不能直接切换 Wi-Fi：打开系统 Wi-Fi 设置，等待用户连回自己的 Wi-Fi 后完成。
 * 参数 setupInfo 可省略（有线流程不传）：此时连上任一非设备热点的 Wi-Fi 即完成。
 */
public class TaskShowConnectWifi extends BaseTask {

    private DeviceSetupInfo mSetupInfo;
    private BroadcastReceiver mReceiver;

    public TaskShowConnectWifi(Context context, DeviceSetupTag tag, int timeout) {
        super(context, tag, timeout);
    }

    @Override
    protected boolean onTaskInit(Object... args) {
        mSetupInfo = args.length > 0 && args[0] instanceof DeviceSetupInfo ? (DeviceSetupInfo) args[0] : null;
        // Init always succeeds. Without a setup info, checkConnected accepts any Wi-Fi that is not
        // a device hotspot.
        return true;
    }

    @Override
    protected void onTaskStart() {
        // If the phone is already on the target network, the task completes without opening
        // settings.
        if (checkConnected()) {
            return;
        }
        // The null check keeps a restart from registering a second receiver.
        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                    // Broadcasts for disconnects, or ones arriving after the task has stopped, are
                    // ignored.
                    if (mIsRunning && info != null && info.isConnected()) {
                        checkConnected();
                    }
                }
            };
            mContext.registerReceiver(mReceiver, new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        }
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    private boolean checkConnected() {
        String ssid = TaskConnectWifi.getConnectedSSID(mContext);
        String userSsid = mSetupInfo == null ? null : mSetupInfo.getUserWifi().getSSID();
        // With a user SSID the match is exact. Without one, an SSID for which
        // DeviceTool.isEseeDevice is true is rejected and any other SSID is accepted.
        if (ssid != null && (userSsid != null ? userSsid.equals(ssid) : !DeviceTool.isEseeDevice(ssid))) {
            updateState(TaskStateHelper.WIFI.CONNECTED);
            unregisterReceiver();
            requestComplete(mSetupInfo, true);
            return true;
        }
        // OTHER_WIFI is reported on every miss, including when no SSID is available.
        updateState(TaskStateHelper.WIFI.OTHER_WIFI);
        return false;
    }

    private void unregisterReceiver() {
        if (mReceiver != null) {
            try {
                // The IllegalArgumentException thrown for a receiver that is not registered is
                // swallowed, and the field is cleared either way.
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
