/*
 * Connects the phone to a target Wi-Fi through the older WifiManager API, where the tag picks
 * either the device hotspot or the user's Wi-Fi from the DeviceSetupInfo given to onTaskInit.
 * onTaskStart turns Wi-Fi on if needed and finishes at once when the phone is already on the
 * target. Otherwise it registers a network-state receiver, adds a configuration built by
 * createConfig, enables it and asks for a reconnect. Completion comes from the receiver or from
 * onTaskTimeout, both comparing the target SSID with getConnectedSSID. mReceiver holds the single
 * receiver, which is removed on completion, stop and release.
 */
package com.dalvafen.device.task.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.dalvafen.bussiness.utils.DeviceTool;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.task.TaskErrorParam;
import com.dalvafen.device.task.TaskStateHelper;
import com.dalvafen.device.task.base.BaseTask;
import com.dalvafen.device.utils.LogcatUtil;

/**
 * 让手机连接 Wi-Fi：标识为 CONNECT_DEVICE_AP 时连接设备热点（未给热点名时为手机已连的设备热点），
 * 否则连接用户的 Wi-Fi。
 * 连上目标 Wi-Fi 后完成；Wi-Fi 无法打开时报告 -22。
 */
public class TaskConnectWifi extends BaseTask {
    private static final String TAG = "MyTaskConnectWifi";

    private DeviceSetupInfo mSetupInfo;
    /** 连接前先断开当前 Wi-Fi */
    private boolean mDisconnectFirst;
    private WifiManager mWifiManager;
    private BroadcastReceiver mReceiver;

    public TaskConnectWifi(Context context, DeviceSetupTag tag, int timeout) {
        super(context, tag, timeout);
    }

    @Override
    protected boolean onTaskInit(Object... args) {
        // Only a DeviceSetupInfo in the first argument is accepted; anything else leaves
        // mSetupInfo null, which makes init fail below.
        mSetupInfo = args.length > 0 && args[0] instanceof DeviceSetupInfo ? (DeviceSetupInfo) args[0] : null;
        // The optional second argument must be exactly Boolean.TRUE; a missing, null or any other
        // value means no disconnect.
        mDisconnectFirst = args.length > 1 && Boolean.TRUE.equals(args[1]);
        // mSetupInfo is checked first because getTargetWifi dereferences it. Example: tag
        // CONNECT_DEVICE_AP, an empty hotspot name and DeviceTool.isConnectOnIPC true, so the
        // current SSID is written into the hotspot config and later comparisons match at once.
        if (mSetupInfo != null && getTag() == DeviceSetupTag.CONNECT_DEVICE_AP
                && TextUtils.isEmpty(getTargetWifi().getSSID()) && DeviceTool.isConnectOnIPC(mContext)) {
            // 用户已手动连上设备热点（未记录热点名）：目标就是当前热点
            getTargetWifi().setSSID(getConnectedSSID(mContext));
        }
        // Init succeeds only with setup info and a non-empty target SSID, so later code can call
        // getSSID().equals(...) without a null check.
        return mSetupInfo != null && !TextUtils.isEmpty(getTargetWifi().getSSID());
    }

    /**
     * Any tag other than CONNECT_DEVICE_AP selects the user's Wi-Fi; mSetupInfo must be non-null
     * here.
     */
    private DeviceSetupInfo.WifiConfig getTargetWifi() {
        return getTag() == DeviceSetupTag.CONNECT_DEVICE_AP ? mSetupInfo.getDeviceAP() : mSetupInfo.getUserWifi();
    }

    @Override
    protected void onTaskStart() {
        mWifiManager = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (!mWifiManager.isWifiEnabled()) {
            // setWifiEnabled is tried once and the state is read again right away; if Wi-Fi is
            // still reported off, the task fails with WIFI_DISABLED instead of waiting for the
            // switch.
            mWifiManager.setWifiEnabled(true);
            if (!mWifiManager.isWifiEnabled()) {
                updateState(TaskStateHelper.WIFI.DISABLED);
                requestError(TaskErrorParam.Constants.WIFI_DISABLED);
                return;
            }
        }
        final String target = getTargetWifi().getSSID();
        // target is non-null from init, so it is the receiver of equals; a null connected SSID
        // simply fails the comparison.
        if (target.equals(getConnectedSSID(mContext))) {
            updateState(TaskStateHelper.WIFI.CONNECTED);
            requestComplete(mSetupInfo, true);
            return;
        }
        // The receiver is registered before disconnect and addNetwork so that broadcasts caused by
        // those calls are seen; registerReceiver does nothing if a receiver already exists.
        registerReceiver(target);
        if (mDisconnectFirst) {
            mWifiManager.disconnect();
        }
        // addNetwork returns -1 on failure; no error is requested in that case, so the task stays
        // running.
        int networkId = mWifiManager.addNetwork(createConfig(getTargetWifi()));
        if (networkId == -1) {
            updateState(TaskStateHelper.WIFI.CONFIG_FAILED);
            LogcatUtil.d(TAG, "addNetwork failed: " + target, true);
            return;
        }
        // enableNetwork with true also disables the other configured networks, which steers the
        // phone to the target.
        if (!mWifiManager.enableNetwork(networkId, true)) {
            updateState(TaskStateHelper.WIFI.ENABLE_FAILED);
            return;
        }
        mWifiManager.reconnect();
        updateState(TaskStateHelper.WIFI.INVOKE_FAILED);
    }

    private void registerReceiver(final String target) {
        if (mReceiver != null) {
            return;
        }
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                // Missing or not-yet-connected network info, and broadcasts that arrive while
                // mIsRunning is false, are ignored; only an established connection is checked.
                if (!mIsRunning || info == null || !info.isConnected()) {
                    return;
                }
                String ssid = getConnectedSSID(mContext);
                // A connection to any other network only sets the state to OTHER_WIFI, and the
                // receiver keeps listening.
                if (target.equals(ssid)) {
                    updateState(TaskStateHelper.WIFI.CONNECTED);
                    unregisterReceiver();
                    requestComplete(mSetupInfo, true);
                } else {
                    updateState(TaskStateHelper.WIFI.OTHER_WIFI);
                }
            }
        };
        mContext.registerReceiver(mReceiver, new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION));
    }

    private void unregisterReceiver() {
        if (mReceiver != null) {
            // IllegalArgumentException for a receiver that is already unregistered is swallowed,
            // and mReceiver is cleared either way, so both stop and release can call this.
            try {
                mContext.unregisterReceiver(mReceiver);
            } catch (IllegalArgumentException ignored) {
            }
            mReceiver = null;
        }
    }

    @Override
    protected void onTaskTimeout() {
        // This is a last check at timeout: if the phone reached the target but the broadcast was
        // missed, the task completes instead of timing out.
        if (getTargetWifi().getSSID().equals(getConnectedSSID(mContext))) {
            updateState(TaskStateHelper.WIFI.CONNECTED);
            unregisterReceiver();
            requestComplete(mSetupInfo, true);
            return;
        }
        requestTimeout(mSetupInfo, true);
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

    /**
     * Builds the config for addNetwork, with the SSID and key wrapped in double quotes as the
     * platform expects for text values. An empty password, or capabilities naming neither WPA nor
     * WEP, gives an open network. A password with null capabilities gives a pre-shared key.
     * Example: password abc with capabilities [WPA2-PSK-CCMP] sets preSharedKey to abc in quotes.
     */
    static WifiConfiguration createConfig(DeviceSetupInfo.WifiConfig wifi) {
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = "\"" + wifi.getSSID() + "\"";
        if (!TextUtils.isEmpty(wifi.getBSSID())) {
            config.BSSID = wifi.getBSSID();
        }
        String capabilities = wifi.getCapabilities();
        if (TextUtils.isEmpty(wifi.getPassword())
                || (capabilities != null && !capabilities.contains("WPA") && !capabilities.contains("WEP"))) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else {
            config.preSharedKey = "\"" + wifi.getPassword() + "\"";
        }
        return config;
    }

    /**
     * 当前连接的 Wi-Fi 名称（去掉引号），未连接时为 null
     */
    public static String getConnectedSSID(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
        // Network id -1 means no configured network is active, so it is treated as not connected.
        if (info == null || info.getNetworkId() == -1) {
            return null;
        }
        String ssid = info.getSSID();
        // UNKNOWN_SSID is what the platform reports when the name is unavailable; it is also
        // mapped to null.
        if (ssid == null || WifiManager.UNKNOWN_SSID.equals(ssid)) {
            return null;
        }
        // Only a name enclosed in quotes is stripped, and the length check keeps a lone quote from
        // being cut. Example: "Home" with its quotes becomes Home.
        if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }
}
