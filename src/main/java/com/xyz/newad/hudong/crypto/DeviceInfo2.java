/*
 * Takes a one-time snapshot of device and display properties in the constructor. The values come
 * from device2 helpers, android.os.Build, the default display's metrics, the default locale and a
 * stored preference, and each has a getter. Nothing is refreshed later, so every value reflects
 * the moment of construction, and platform is always "2".
 */
package com.xyz.newad.hudong.crypto;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.util.Locale;

public final class DeviceInfo2 {
    /**
     * This is the preference key that getUid reads the stored uid from.
     */
    private static String uidKeyName = "SDK_UID_KEY_NEW";

    private String appId;
    private String deviceId;
    private String osVersion;
    private String screenSize;
    private String screenInches;
    private String manufacturer;
    private String brand;
    private String cpuAbi;
    private String density;
    private String language;
    private String platform = "2";
    private String uid;

    public DeviceInfo2(Context context) {
        // appId is filled from getDeviceType.
        appId = com.xyz.newad.hudong.device2.DeviceInfo2.getDeviceType(context);
        deviceId = com.xyz.newad.hudong.device2.DeviceUtil.getDeviceId(context);
        osVersion = com.xyz.newad.hudong.device2.DeviceInfo2.getOsVersion();
        manufacturer = android.os.Build.MANUFACTURER;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        // Width and height in pixels are joined by an underscore, for example 1080_1920.
        screenSize = dm.widthPixels + "_" + dm.heightPixels;
        // Pixels divided by dots per inch give each side in inches, and Pythagoras gives the
        // diagonal. For example, 1080 px at 400 xdpi is 2.7 in and 1920 px at 400 ydpi is 4.8 in,
        // so sqrt(7.29 + 23.04) ≈ 5.5073.
        double xy = Math.sqrt(((float) dm.heightPixels / dm.ydpi) * ((float) dm.heightPixels / dm.ydpi) + ((float) dm.widthPixels / dm.xdpi) * ((float) dm.widthPixels / dm.xdpi));
        // diagonal in inches, rounded to two decimals
        double v1 = Math.pow(10, 2);
        // Multiplying by 100, rounding, then dividing by 100 keeps two decimals: 5.5073 becomes
        // 550.73, rounds to 551, and ends as 5.51.
        double round = Math.round(xy * v1);
        double v3 = round / v1;
        // String.format uses the default locale, so some locales produce a comma separator, such
        // as 5,51.
        screenInches = String.format("%.2f", v3);
        // The density scale factor is converted to text; for example, 2.75 becomes "2.75".
        density = context.getResources().getDisplayMetrics().density + "";
        language = Locale.getDefault().getLanguage();
        cpuAbi = com.xyz.newad.hudong.device2.DeviceInfo2.getSystemProperty("ro.product.cpu.abi");
        brand = com.xyz.newad.hudong.device2.DeviceInfo2.getBrand();
        uid = getUid(context);
    }

    @SuppressWarnings("all")
    private String getUid(Context context) {
        String key = uidKeyName;
        // Returns the value stored under uidKeyName in a private preferences file, or an empty
        // string if none was written. The null branch runs only if getSharedPreferences returns
        // null.
        SharedPreferences sp = context.getSharedPreferences("adhubsdk_config", Context.MODE_PRIVATE);
        if (sp != null) {
            return sp.getString(key, "");
        }
        return null;
    }

    public final String getUid() {
        return uid;
    }

    public final String getDeviceId() {
        return deviceId;
    }

    public final String getPlatform() {
        return platform;
    }

    public final String getAppId() {
        return appId;
    }

    public final String getOsVersion() {
        return osVersion;
    }

    public final String getManufacturer() {
        return manufacturer;
    }

    public final String getScreenSize() {
        return screenSize;
    }

    public final String getScreenInches() {
        return screenInches;
    }

    public final String getLanguage2() {
        return language;
    }

    public final String getDensity() {
        return density;
    }

    public final String getCpuAbi() {
        return cpuAbi;
    }

    public final String getBrand() {
        return brand;
    }

}
