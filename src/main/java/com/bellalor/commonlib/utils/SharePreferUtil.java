/*
 * Reads and writes typed values in one private preferences file. Every call opens that file again
 * through Utils.getContext(), so that context must be set before the first read or write.
 */
package com.bellalor.commonlib.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK 的 SharedPreferences 读写
 */
public class SharePreferUtil {
    private static final String SP_NAME = "ab_sdk_config";

    /**
     * Nothing is cached here, so each getter and putter reaches the file through a fresh
     * getSharedPreferences call.
     */
    private static SharedPreferences sp() {
        return Utils.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        // A missing key yields the empty string, not null.
        return getString(key, "");
    }

    public static String getString(String key, String defValue) {
        return sp().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        // apply makes the value visible to later reads right away and writes it to disk in the
        // background, so a crash right after can lose it.
        sp().edit().putString(key, value).apply();
    }

    public static void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public static float getFloat(String key, float defValue) {
        // Reading a key that was stored as another type throws ClassCastException rather than
        // returning defValue.
        return sp().getFloat(key, defValue);
    }

    public static void putFloat(String key, float value) {
        sp().edit().putFloat(key, value).apply();
    }

    public static long getLong(String key, long defValue) {
        return sp().getLong(key, defValue);
    }

    public static void putLong(String key, long value) {
        sp().edit().putLong(key, value).apply();
    }
}
