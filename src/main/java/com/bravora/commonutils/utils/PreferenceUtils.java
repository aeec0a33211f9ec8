/*
 * Reads and writes single values in one private SharedPreferences file. Every call looks the file
 * up again by name, so any Context of the app reaches the same data.
 */
package com.bravora.commonutils.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 简单键值存储（"preference_utils" SharedPreferences）
 */
public class PreferenceUtils {

    private static final String SP_NAME = "preference_utils";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static void setString(Context context, String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a following
        // getString already sees the new value.
        sp(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return sp(context).getString(key, defValue);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return sp(context).getBoolean(key, defValue);
    }
}
