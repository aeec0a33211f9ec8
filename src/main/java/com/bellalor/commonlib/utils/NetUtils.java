/*
 * Reports network state through system services fetched lazily from the application context of
 * Utils.getContext and held in static fields. getNetWorkStatus classifies the active connection as
 * 1 for Wi-Fi, the generation from getNetWorkClass for mobile, or 0 otherwise. It caches its first
 * answer in sCurrNetworkType and returns that until the field is set back to -1. isNetConnected
 * and getOperatorName query the services on every call.
 */
package com.bellalor.commonlib.utils;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.ByteStringDecoder;

/**
 * description：NetUtils
 */
public class NetUtils {
    private static TelephonyManager sTelephonyManager;

    private static ConnectivityManager sConnectivityManager;

    /**
     * -1 means not yet computed; any other value is returned by getNetWorkStatus without asking
     * the system again.
     */
    public static int sCurrNetworkType = -1;

    /**
     * @return 返回移动网络类型  2-2G  3-3G  4-4G  5-5G  0-未知
     */
    public static int getNetWorkClass() {
        // On Android 11 (API level R) and later, a failed permission check returns 0 before the
        // telephony service is touched.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !CheckPermissionUtils.check(Utils.getContext(),
                ByteStringDecoder.decode(new byte[]{}, ""))) {
            return 0;
        }
        int netType = 0;
        checkTelephonyManager();
        if (sTelephonyManager == null) {
            return netType;
        }
        // Maps radio technology to generation: NR 5, LTE 4, the UMTS, HSPA, EVDO and eHRPD family
        // 3, GPRS, EDGE, CDMA, 1xRTT and iDEN 2; any other value, unknown included, stays 0.
        switch (sTelephonyManager.getNetworkType()) {
            case TelephonyManager.NETWORK_TYPE_NR:
                netType = 5;
                break;
            case TelephonyManager.NETWORK_TYPE_LTE:
                netType = 4;
                break;

            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                netType = 3;
                break;

            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                netType = 2;
                break;
            default:
                break;
        }
        return netType;
    }

    private static void checkTelephonyManager() {
        // The service is fetched once; while it is still null, each call tries again.
        if (sTelephonyManager == null) {
            sTelephonyManager = (TelephonyManager) Utils.getContext().getApplicationContext().getSystemService(ByteStringDecoder.decode(new byte[]{}, ""));
        }
    }

    public static int getNetWorkStatus() {
        // The cached result wins, so a later switch from Wi-Fi to mobile is not seen while the
        // cache holds a value.
        if (sCurrNetworkType != -1) {
            return sCurrNetworkType;
        }
        int type = 0;
        checkConnectivityManager();
        NetworkInfo networkInfo = sConnectivityManager.getActiveNetworkInfo();
        // A missing or unconnected network leaves type 0, and so do connected types other than
        // Wi-Fi and mobile, such as Ethernet.
        if (networkInfo != null && networkInfo.isConnected()) {
            int t = networkInfo.getType();
            if (t == ConnectivityManager.TYPE_WIFI) {
                type = 1;
            } else if (t == ConnectivityManager.TYPE_MOBILE) {
                type = getNetWorkClass();
            }
        }
        // Every outcome is cached, 0 included, so if the first call finds no connection, later
        // calls also report 0.
        sCurrNetworkType = type;
        return type;
    }

    private static void checkConnectivityManager() {
        if (sConnectivityManager == null) {
            sConnectivityManager = (ConnectivityManager) Utils.getContext().getApplicationContext().getSystemService(ByteStringDecoder.decode(new byte[]{}, ""));
        }
    }

    /**
     * 获取运营商名称
     */
    public static String getOperatorName() {
        checkTelephonyManager();
        // An unavailable telephony service yields an empty string rather than null.
        if (sTelephonyManager == null) {
            return "";
        } else {
            return sTelephonyManager.getSimOperatorName();
        }
    }

    /**
     * 是否联网
     */
    public static boolean isNetConnected() {
        checkConnectivityManager();
        if (sConnectivityManager != null) {
            NetworkInfo net = sConnectivityManager.getActiveNetworkInfo();
            // Asks the system on each call, ignores the sCurrNetworkType cache, and needs both
            // isConnected and the CONNECTED state.
            return net != null && net.isConnected() && net.getState() == NetworkInfo.State.CONNECTED;
        }
        return false;
    }
}
