/*
 * Guesses whether the app runs on an emulator by matching the static Build fields against known
 * emulator markers; it keeps no state.
 */
package com.bravora.commonutils.utils;

import android.content.Context;
import android.os.Build;

/**
 * 模拟器检测
 */
public class CheckSimulator {

    /**
     * 按系统编译信息判断是否运行在模拟器上
     */
    public static boolean isSimulator3(Context context) {
        // The checks are ORed, so one hit returns true; the BRAND and DEVICE prefixes only count
        // when both match.
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.startsWith("unknown")
                || Build.HARDWARE.contains("goldfish")
                || Build.HARDWARE.contains("ranchu")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.MANUFACTURER.contains("Genymotion")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || "google_sdk".equals(Build.PRODUCT)
                || Build.PRODUCT.startsWith("sdk");
    }
}
