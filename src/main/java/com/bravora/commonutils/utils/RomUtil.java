/*
 * Maps the device manufacturer to its vendor ROM family; any unlisted manufacturer gives Other.
 */
package com.bravora.commonutils.utils;

import android.os.Build;

import java.util.Locale;

/**
 * 手机 ROM 类型（按厂商判断）
 */
public class RomUtil {

    public enum ROM {
        MIUI, EMUI, Flyme, ColorOS, RealmeUI, H2OS, FuntouchOS, Other
    }

    public static ROM getRomType() {
        // Lower-casing with Locale.US turns "Xiaomi" or "XIAOMI" into "xiaomi" whatever the device
        // locale; null becomes "" and falls through to Other.
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(Locale.US);
        switch (manufacturer) {
            case "xiaomi":
            case "redmi":
                return ROM.MIUI;
            case "huawei":
            case "honor":
                return ROM.EMUI;
            case "meizu":
                return ROM.Flyme;
            case "oppo":
                return ROM.ColorOS;
            case "realme":
                return ROM.RealmeUI;
            case "oneplus":
                return ROM.H2OS;
            case "vivo":
                return ROM.FuntouchOS;
            default:
                return ROM.Other;
        }
    }
}
