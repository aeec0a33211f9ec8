/*
 * Drives Robolectric's WifiManager and ConnectivityManager shadows from the test. inRange adds
 * scan results. join sets the connection info and the active network, then broadcasts the
 * network-state change. requested reads back which configured network the app last enabled. Each
 * instance keeps its own scan list but writes into the application's shared services, so a later
 * instance replaces what an earlier one set.
 */
package com.dalvafen.device;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's Wi-Fi as the tests play it on Robolectric's Wi-Fi service: networks in range, and
 * joining a network the way the system does once the app has asked for it.
 */
public final class WifiStandIn {
    private final Context mContext = RuntimeEnvironment.getApplication();
    private final WifiManager mWifi = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
    /**
     * Networks are only added, never removed, and the whole list is handed to the shadow again on
     * each inRange call.
     */
    private final List<ScanResult> mInRange = new ArrayList<>();

    public WifiStandIn inRange(String ssid, String capabilities) {
        ScanResult result = new ScanResult();
        result.SSID = ssid;
        // BSSIDs differ by position: the first network added gets suffix 01 and the second gets
        // 02.
        result.BSSID = "02:00:00:00:00:" + String.format("%02x", mInRange.size() + 1);
        result.capabilities = capabilities;
        result.frequency = 2437;
        result.level = -40;
        mInRange.add(result);
        shadowOf(mWifi).setScanResults(mInRange);
        return this;
    }

    /** The phone is (now) on this network: connection info, the active network and the system's broadcast. */
    public void join(String ssid) {
        mWifi.setWifiEnabled(true);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        // The network id is the scan-list size plus one, so with two networks in range every join
        // gets id 3, whichever SSID it names.
        shadowOf(info).setNetworkId(mInRange.size() + 1);
        shadowOf(mWifi).setConnectionInfo(info);
        NetworkInfo network = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ConnectivityManager connectivity = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(network);
        Intent intent = new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intent.putExtra(WifiManager.EXTRA_NETWORK_INFO, network);
        // Sent as the system sends it, so receivers registered for NETWORK_STATE_CHANGED_ACTION
        // learn that the phone is connected, with the NetworkInfo set above as the extra.
        mContext.sendBroadcast(intent);
    }

    /** The network the app last asked the system to join, or null. */
    public String requested() {
        // The pair holds the network id and disableOthers flag from the app's last enableNetwork
        // call, or null if the app made none.
        android.util.Pair<Integer, Boolean> last = shadowOf(mWifi).getLastEnabledNetwork();
        if (last == null) {
            return null;
        }
        for (WifiConfiguration config : mWifi.getConfiguredNetworks()) {
            if (config.networkId == last.first) {
                // Configured SSIDs are stored in quotes. Removing the quotes lets callers compare
                // plain names.
                return config.SSID == null ? null : config.SSID.replace("\"", "");
            }
        }
        return null;
    }
}
