/*
 * A lazily created singleton over one private SharedPreferences file. The file holds the SDK
 * config string, the float and notification ad caches, and request timestamps. Every write uses
 * apply, so it returns before the value reaches disk.
 */
package com.xyz.newad.hudong.device2;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK 配置和广告缓存（均为加密后的文本），存在 SharedPreferences "adhubsdk_config"
 */
public final class ConfigStore {
    private static volatile ConfigStore instance;
    private final SharedPreferences preferences;

    private ConfigStore(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("adhubsdk_config", Context.MODE_PRIVATE);
    }

    /**
     * Double-checked locking on a volatile field. The context given on the first call is the one
     * used, and contexts from later calls are ignored.
     */
    public static ConfigStore getInstance(Context context) {
        if (instance == null) {
            synchronized (ConfigStore.class) {
                if (instance == null) {
                    instance = new ConfigStore(context);
                }
            }
        }
        return instance;
    }

    public void save(String config) {
        preferences.edit().putString("config", config).apply();
    }

    public String get() {
        // Null means no config has been saved yet.
        return preferences.getString("config", null);
    }

    public String getFloatCache() {
        return preferences.getString("float_cache", null);
    }

    public void saveFloatCache(String cache) {
        preferences.edit().putString("float_cache", cache).apply();
    }

    public String getNotificationCache() {
        return preferences.getString("notification_cache", null);
    }

    public void saveNotificationCache(String cache) {
        preferences.edit().putString("notification_cache", cache).apply();
    }

    /** 配置请求的状态时间（请求、成功、失败） */
    public void putTime(String key, long time) {
        // Keys are chosen by the caller and share the same preferences file as the string entries.
        preferences.edit().putLong(key, time).apply();
    }
}
