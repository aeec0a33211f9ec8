/*
 * Answers questions about the device's connectivity from ConnectivityManager, WifiManager,
 * TelephonyManager and the network interfaces, and can bind the whole process to a Wi-Fi network.
 * Most methods are stateless reads. The only shared state is sForcedNetwork, which
 * forceWifiConnection sets when binding succeeds, cancelForceWifiConnection clears and
 * hasForceWifiConnection reports. Missing data comes back as TYPE_NONE, null, false, 0 or an empty
 * string.
 */
package com.bravora.commonutils.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 网络状态工具
 */
public class NetworkUtil {

    /** 网络类型：0 无网络，1 WiFi，2 2G，3 3G，4 4G 及以上 */
    public static final int TYPE_NONE = 0;
    public static final int TYPE_WIFI = 1;
    public static final int TYPE_2G = 2;
    public static final int TYPE_3G = 3;
    public static final int TYPE_4G = 4;

    /** 绑定到 WiFi 的网络（Android Q 以上连接设备热点时使用） */
    private static Network sForcedNetwork;

    private static ConnectivityManager cm(Context context) {
        // Uses the application Context so the system service is not tied to an Activity.
        return (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = cm(context).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 当前使用移动网络
     */
    public static boolean isMobile(Context context) {
        NetworkInfo info = cm(context).getActiveNetworkInfo();
        // Requires a connected active network, so a mobile network that is still connecting counts
        // as not mobile.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    public static int getNetWorkType(Context context) {
        NetworkInfo info = cm(context).getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return TYPE_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return TYPE_WIFI;
        }
        // Only connected non-Wi-Fi networks reach this switch; subtypes not listed, including LTE
        // and unknown ones, fall to the default and count as TYPE_4G.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return TYPE_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return TYPE_3G;
            default:
                return TYPE_4G;
        }
    }

    /**
     * 两个 WiFi 名（可带引号）是否看作同一局域网
     */
    public static boolean isLookAsLanNetwork(String ssid1, String ssid2) {
        // Removes every quote, not just the outer ones, so "\"Home\"" and "Home" match; the
        // comparison is case-sensitive and null on either side gives false.
        return ssid1 != null && ssid2 != null && ssid1.replace("\"", "").equals(ssid2.replace("\"", ""));
    }

    /**
     * 当前连接的 WiFi：{SSID（不带引号）, BSSID}；未连接 WiFi 时返回 null
     */
    public static Object[] getCurrentConnectWifi(Context context) {
        String[] info = getCurrentWifiConnectedInfo(context);
        // Same data as getCurrentWifiConnectedInfo, copied into an Object array.
        return info == null ? null : new Object[]{info[0], info[1]};
    }

    /**
     * 当前连接的 WiFi：{SSID（不带引号）, BSSID}；未连接 WiFi 时返回 null
     */
    public static String[] getCurrentWifiConnectedInfo(Context context) {
        NetworkInfo network = cm(context).getActiveNetworkInfo();
        // Returns null unless the active network is a connected Wi-Fi network, even when Wi-Fi is
        // associated but another network is active.
        if (network == null || !network.isConnected() || network.getType() != ConnectivityManager.TYPE_WIFI) {
            return null;
        }
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wm == null ? null : wm.getConnectionInfo();
        if (info == null || info.getSSID() == null) {
            return null;
        }
        String ssid = info.getSSID();
        // The length check stops a lone quote from passing both tests and making substring(1, 0)
        // throw; "\"Home\"" becomes Home, while an unquoted name stays as it is.
        if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return new String[]{ssid, info.getBSSID()};
    }

    /**
     * 让应用的网络请求走 WiFi（即使该 WiFi 不能上网）
     */
    public static void forceWifiConnection(Context context) {
        ConnectivityManager manager = cm(context);
        // Takes the first network with Wi-Fi transport in getAllNetworks order.
        for (Network network : manager.getAllNetworks()) {
            NetworkCapabilities caps = manager.getNetworkCapabilities(network);
            if (caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                // bindProcessToNetwork routes all new sockets of this process through that
                // network; sForcedNetwork is set only when it returns true.
                if (manager.bindProcessToNetwork(network)) {
                    sForcedNetwork = network;
                }
                // Stops at the first Wi-Fi network even when binding failed; other Wi-Fi networks
                // are not tried.
                return;
            }
        }
    }

    public static boolean hasForceWifiConnection() {
        return sForcedNetwork != null;
    }

    public static void cancelForceWifiConnection(Context context) {
        // Passing null clears the binding so traffic follows the default network again.
        cm(context).bindProcessToNetwork(null);
        sForcedNetwork = null;
    }

    /**
     * 本应用累计收发的流量（字节）
     */
    public static long getDataTrafficValue(Context context) {
        int uid = context.getApplicationInfo().uid;
        long rx = TrafficStats.getUidRxBytes(uid);
        long tx = TrafficStats.getUidTxBytes(uid);
        // TrafficStats returns a negative value when per-uid counts are unsupported; clamping each
        // to 0 keeps the sum non-negative.
        return Math.max(rx, 0) + Math.max(tx, 0);
    }

    /**
     * WiFi 网卡 MAC 地址，取不到时为空串
     */
    public static String getAddressMAC(Context context) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Only the interface named wlan0 is considered; the others are skipped.
                if (!"wlan0".equalsIgnoreCase(ni.getName())) {
                    continue;
                }
                byte[] mac = ni.getHardwareAddress();
                if (mac == null) {
                    return "";
                }
                StringBuilder builder = new StringBuilder();
                for (byte b : mac) {
                    // %02X on a byte prints its unsigned two-digit hex, e.g. -1 becomes FF,
                    // followed by a colon.
                    builder.append(String.format("%02X:", b));
                }
                if (builder.length() > 0) {
                    // Drops the trailing colon, giving colon-separated groups such as 0A:1B:2C.
                    builder.deleteCharAt(builder.length() - 1);
                }
                return builder.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getNetWorkOperatorName(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        // Empty when there is no telephony service or no operator name.
        return tm == null || tm.getNetworkOperatorName() == null ? "" : tm.getNetworkOperatorName();
    }

    /**
     * 本机第一个非回环的 IPv4 地址，没有时为空串
     */
    @SuppressLint("DefaultLocale")
    public static String getIPAddress(Context context) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    // Four address bytes means IPv4; the first match in interface order wins,
                    // whichever interface that is.
                    if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 系统的 WLAN+（信号差时自动切到移动数据）是否开启：读系统设置 wifi_pro_enabled，没有该项视为关闭
     */
    public static boolean isWifiProEnabled(Context context) {
        // Only the value 1 counts as enabled.
        return Settings.System.getInt(context.getContentResolver(), "wifi_pro_enabled", 0) == 1;
    }

    /**
     * 系统的 WLAN 助理是否开启：读系统设置 wifi_assistant_enabled，没有该项视为关闭
     */
    public static boolean isWifiAssistantEnabled(Context context) {
        return Settings.System.getInt(context.getContentResolver(), "wifi_assistant_enabled", 0) == 1;
    }
}
