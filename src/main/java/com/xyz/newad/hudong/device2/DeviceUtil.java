/*
 * Static readers of device, network and app properties, mostly wrapping Android system services or
 * handing off to DeviceInfo2. The telephony and Wi-Fi identifier lookups catch exceptions and turn
 * null into an empty string, so callers get text without checking permissions or hardware first.
 */
package com.xyz.newad.hudong.device2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.util.Locale;
import java.util.TimeZone;

/**
 * 设备信息读取；读不到（无权限、无硬件）时返回空串或默认值
 */
public final class DeviceUtil {

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getDeviceId(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A null service and a null id both become "". A SecurityException thrown when the
            // phone permission is missing is caught below.
            String id = tm == null ? null : tm.getDeviceId();
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getMacAddress(Context context) {
        try {
            // The Wi-Fi service comes from the application context. A missing service, connection
            // info or address at any step yields "".
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm == null ? null : wm.getConnectionInfo();
            String mac = info == null ? null : info.getMacAddress();
            return mac == null ? "" : mac;
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        // This call is not inside a try, so an exception from the resolver reaches the caller;
        // only a null id is mapped to "".
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** 宽x高（像素） */
    public static String getScreenResolution(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // For example, a 1080 by 2340 display gives "1080x2340". The values come from the current
        // resources, so they swap when orientation changes.
        return dm.widthPixels + "x" + dm.heightPixels;
    }

    public static int getScreenDensity(Context context) {
        return context.getResources().getDisplayMetrics().densityDpi;
    }

    public static String getCpuModel(Context context) {
        // Returns the device's first, preferred ABI, such as arm64-v8a, or "" if the list is
        // empty.
        return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
    }

    /** "yes" 为已 root */
    public static String getRootStatus(Context context) {
        return DeviceInfo2.isRooted();
    }

    /** 电量百分比 */
    public static int getBatteryLevel(Context context) {
        // The float level is rounded to the nearest int, so 57.5 gives 58.
        return Math.round(DeviceInfo2.getBatteryLevel(context));
    }

    /** 4 Wi-Fi，6 2G，1 3G，2 4G，5 其他 */
    public static int getNetworkType(Context context) {
        try {
            // Any exception from the lookup maps to 5, the same code as other networks.
            return DeviceInfo2.getNetworkClass(context);
        } catch (Exception e) {
            return 5;
        }
    }

    /** 1 移动，2 联通，3 电信，0 未知 */
    public static int getIspName(Context context) {
        return DeviceInfo2.getOperatorType(context);
    }

    /** 模拟器为 true */
    public static boolean getSimulatorFlag(Context context) {
        // Returns true as soon as any one of these build markers matches, for example a PRODUCT
        // containing "sdk".
        return Build.FINGERPRINT.startsWith("generic") || Build.MODEL.contains("Emulator")
                || Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu")
                || Build.PRODUCT.contains("sdk");
    }

    public static String getLanguageCode(Context context) {
        // Returns only the language part of the default locale, for example "zh" for zh_CN.
        return Locale.getDefault().getLanguage();
    }

    public static String getTimeZone(Context context) {
        // Returns the id of the process default zone, such as Asia/Shanghai.
        return TimeZone.getDefault().getID();
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static String getDeviceModel(Context context) {
        return DeviceInfo2.getModel();
    }

    public static String getOsVersion(Context context) {
        return DeviceInfo2.getOsVersion();
    }

    public static String getCarrierName(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Returns the network operator display name, or "" when there is no telephony service.
        String name = tm == null ? null : tm.getNetworkOperatorName();
        return name == null ? "" : name;
    }

    public static int getAppVersionCode(Context context) {
        return DeviceInfo2.getVersionCode(context);
    }
}
