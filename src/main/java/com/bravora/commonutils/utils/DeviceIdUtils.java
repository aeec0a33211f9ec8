/*
 * Supplies a stable device identifier and install details for the app. initialize stores the
 * application Context in a static field and creates the singleton, and getInstance does the same
 * lazily from the CommonUtils Context. getDeviceId resolves the id once per instance, preferring
 * ANDROID_ID and otherwise a UUID kept in SharedPreferences. The package helpers use the same
 * stored Context and fall back to CommonUtils when initialize has not run.
 */
package com.bravora.commonutils.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.TextUtils;

import com.bravora.commonutils.CommonUtils;

import java.util.UUID;

/**
 * 手机唯一标识与安装信息
 */
public class DeviceIdUtils {

    private static final String SP_NAME = "device_id";
    private static final String KEY_DEVICE_ID = "device_id";

    /**
     * Null until initialize runs; getInstance still returns null when CommonUtils has no Context
     * yet.
     */
    private static DeviceIdUtils sInstance;
    private static Context sContext;

    private String mDeviceId;

    public static void initialize(Context context) {
        // Keeping the application Context avoids holding an Activity in a static field; calling
        // initialize again replaces both statics and drops the cached id.
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        sInstance = new DeviceIdUtils();
    }

    /**
     * 未初始化时以 CommonUtils 的 Context 初始化
     */
    public static DeviceIdUtils getInstance() {
        if (sInstance == null && CommonUtils.getContext() != null) {
            initialize(CommonUtils.getContext());
        }
        return sInstance;
    }

    /**
     * ANDROID_ID；取不到时用首次生成并保存的 UUID
     */
    @SuppressLint("HardwareIds")
    public synchronized String getDeviceId() {
        // The id is cached after the first call; synchronized means concurrent first calls cannot
        // both generate and save different UUIDs.
        if (mDeviceId == null) {
            String id = Settings.Secure.getString(sContext.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (TextUtils.isEmpty(id)) {
                SharedPreferences sp = sContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
                id = sp.getString(KEY_DEVICE_ID, null);
                // A saved UUID is reused, so the fallback id survives restarts but not a wipe of
                // the app's data.
                if (id == null) {
                    id = UUID.randomUUID().toString();
                    // apply writes asynchronously; mDeviceId already holds the value, so this
                    // process does not depend on the write finishing.
                    sp.edit().putString(KEY_DEVICE_ID, id).apply();
                }
            }
            mDeviceId = id;
        }
        return mDeviceId;
    }

    private static PackageInfo getPackageInfo() {
        Context context = sContext != null ? sContext : CommonUtils.getContext();
        if (context == null) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getAppVersionName() {
        PackageInfo info = getPackageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * 首次安装时间（毫秒）
     */
    public static long getAppInstallTime() {
        PackageInfo info = getPackageInfo();
        // Returns 0 when there is no Context or the package info can't be read.
        return info == null ? 0 : info.firstInstallTime;
    }
}
