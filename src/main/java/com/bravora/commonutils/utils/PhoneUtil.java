/*
 * Returns the device model, brand and Android release string, each read unchanged from
 * android.os.Build.
 */
package com.bravora.commonutils.utils;

import android.os.Build;

/**
 * 手机信息
 */
public class PhoneUtil {

    /** 手机型号 */
    public static String getModel() {
        return Build.MODEL;
    }

    /** 手机品牌 */
    public static String getBrand() {
        return Build.BRAND;
    }

    /** 系统版本 */
    public static String getVersion() {
        return Build.VERSION.RELEASE;
    }
}
