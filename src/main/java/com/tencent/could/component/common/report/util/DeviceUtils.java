/*
 * Gathers device details into a JSON string for error reports: model, API level, package name, the
 * AppInfo channel, and an identifier taken from the IMEI, ANDROID_ID or a stored random id, in
 * that order. Context and AppInfo come from SdkConfig2, so without init the package and identifier
 * stay empty.
 */
package com.tencent.could.component.common.report.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.tencent.could.component.common.report.config.AppInfo;
import com.tencent.could.component.common.report.config.SdkConfig2;
import com.tencent.could.component.common.report.model.DeviceInfo2;
import com.tencent.could.component.common.util.NetworkUtils;
import com.tencent.could.component.common.util.SharedPrefs;

import java.util.UUID;

import org.json.JSONException;

public class DeviceUtils {

    /**
     * 该方法是获取移动设备网络标识的必要权限 {@link Manifest.permission#READ_PHONE_STATE}
     */
    private static final String[] REQUIRED_PERMISSIONS = {Manifest.permission.READ_PHONE_STATE};


    /**
     * 静默获取设备信息
     * @return String 由设备信息组装的json 格式的字符串
     */
    public static String getDeviceInfo() {
        DeviceInfo2 deviceInfo2 = new DeviceInfo2();
        // The sdkVersion key gets the AppInfo channel.
        deviceInfo2.setSdkVersion(SdkConfig2.getInstance().getAppInfo().getChannel());
        deviceInfo2.setDeviceModel(Build.MODEL);
        // API level 30, for example, gives android-30.
        deviceInfo2.setOsVersion("android-" + Build.VERSION.SDK_INT);
        Context context = SdkConfig2.getInstance().getContext();
        // Without a context, only the channel, model and OS fields are filled.
        if (context == null) {
            return toJsonString(deviceInfo2);
        }
        deviceInfo2.setPackageName(context.getPackageName());
        // imei
        deviceInfo2.setImei(getImei(context));
        return toJsonString(deviceInfo2);
    }

    /**
     * 生成或者获取唯一deviceId 用作设备标识的替补
     * @param context 上下文
     * @return String 设备id
     */
    private static String getOrCreateDeviceId(Context context) {
        // A stored non-empty value is returned as it is, so later calls give the same id.
        String deviceId = SharedPrefs.getInstance().getString2(context, "deviceId");
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }
        // A random UUID with its hyphens removed: 36 characters minus 4 leaves 32 hex characters,
        // stored before being returned.
        String uuid = UUID.randomUUID().toString().replace("-", "");
        SharedPrefs.getInstance().putString2(context, "deviceId", uuid);
        return uuid;
    }


    /**
     * 获取移动设备网络标识，(兼容 对安卓版本)
     * @param context  上下文
     * @return String Imei
     */
    @SuppressLint({"HardwareIds","MissingPermission"})
    public static String getImei(Context context) {
        if (context == null) {
            return AppInfo.EMPTY;
        }
        // Without READ_PHONE_STATE the result is empty; the ANDROID_ID and stored-id fallbacks are
        // not reached either.
        if (!NetworkUtils.hasPermissions(context, REQUIRED_PERMISSIONS)) {
            return AppInfo.EMPTY;
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            return AppInfo.EMPTY;
        }
        String imei = AppInfo.EMPTY;
        // Below API 26, getDeviceId is used and any exception gives an empty string, with no
        // further fallback.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            try {
                return tm.getDeviceId();
            } catch (Exception e) {
                return AppInfo.EMPTY;
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                // A SecurityException is ignored, and the fallbacks below are tried.
                imei = tm.getImei();
            } catch (SecurityException e) {
                // ignore
            }
            if (!TextUtils.isEmpty(imei)) {
                return imei;
            }
            // 通过Settings.Secure.ANDROID_ID 获取
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (!TextUtils.isEmpty(androidId)) {
                return androidId;
            }
            // 通过生成持久唯一标识获取
            String deviceId = getOrCreateDeviceId(context);
            if (!TextUtils.isEmpty(deviceId)) {
                return deviceId;
            }
            return AppInfo.EMPTY;
        }
        return AppInfo.EMPTY;
    }


    /**
     * Returns an empty string if serialization fails, so callers always get a non-null string.
     */
    private static String toJsonString(DeviceInfo2 deviceInfo2) {
        String s = "";
        try {
            s = deviceInfo2.toJson();
        } catch (JSONException e) {
            // 转换失败时返回空字符串
        }
        return s;
    }


}
