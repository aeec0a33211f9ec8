/*
 * Turns request data for the ad endpoints into JSON strings. Every builder passes its own
 * key/value pairs to json, which first copies the key-sorted base parameters from getBaseParams
 * and then adds the pairs, so a call-specific key with the same name as a base key replaces it.
 * The remaining helpers stand alone: two replace macros in tracking URLs and one maps creative ids
 * to non-negative integers.
 */
package com.bravonor.adsdk.Utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.bravonor.adsdk.center.AdCenter;
import com.bravonor.adsdk.global.GlobalConstants;

import org.json.JSONObject;

import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * 广告接口的请求参数（JSON），以及监测链接中宏的替换
 */
public class AdRequestBuilder {

    /** 每个请求都带的应用与设备参数，按键排序 */
    public static SortedMap<String, String> getBaseParams(Context context) {
        // A missing appId or oaid becomes an empty string, so every base key is always present.
        AdCenter center = AdCenter.getInstance(context);
        SortedMap<String, String> params = new TreeMap<>();
        params.put("appId", center.getAppId() == null ? "" : center.getAppId());
        params.put("packageName", context.getPackageName());
        params.put("appVersion", versionName(context));
        params.put("os", "android");
        params.put("osVersion", Build.VERSION.RELEASE);
        params.put("brand", Build.BRAND);
        params.put("model", Build.MODEL);
        params.put("oaid", center.getOaid() == null ? "" : center.getOaid());
        params.put("screenWidth", String.valueOf(GlobalConstants.Width));
        params.put("screenHeight", String.valueOf(GlobalConstants.Height));
        // Read at each call, so requests built a millisecond or more apart carry different ts
        // values.
        params.put("ts", String.valueOf(System.currentTimeMillis()));
        return params;
    }

    public static String buildRequest(Context context, String action, String adZoneId, String codeZoneId) {
        return json(context, "action", action, "adZoneId", adZoneId, "codeZoneId", codeZoneId);
    }

    /**
     * Differs from the overload above only by taking two union ids instead of codeZoneId; Java
     * picks the overload by argument count.
     */
    public static String buildRequest(Context context, String action, String adZoneId, String unionAppId, String unionZoneId) {
        return json(context, "action", action, "adZoneId", adZoneId, "unionAppId", unionAppId, "unionZoneId", unionZoneId);
    }

    /** 广告源配置请求 */
    public static String buildSwitchParams(Context context, String action, String codeId, String adType) {
        return json(context, "action", action, "codeId", codeId, "adType", adType);
    }

    /** 展示、点击事件上报 */
    public static String buildEventParams(Context context, String action, String codeId, int requestNum, String uuid,
                                          String source, String timeOut, String unionAppId, String unionCodeId, String extra) {
        // requestNum is sent as a decimal string, and null arguments are sent as empty strings by
        // json.
        return json(context, "action", action, "codeId", codeId, "requestNum", String.valueOf(requestNum), "uuid", uuid,
                "source", source, "timeOut", timeOut, "unionAppId", unionAppId, "unionCodeId", unionCodeId, "extra", extra);
    }

    /** 广告源错误上报，带将要尝试的备用广告源 */
    public static String buildExceptionParams(Context context, String action, String codeId, String source, String errorMsg,
                                              String nextAppId, String nextCodeId, String uuid, int requestNum) {
        return json(context, "action", action, "codeId", codeId, "source", source, "errorMsg", errorMsg,
                "nextAppId", nextAppId, "nextCodeId", nextCodeId, "uuid", uuid, "requestNum", String.valueOf(requestNum));
    }

    /** 监测链接中的时间戳宏 __TS__ 换成 GlobalConstants.JH_TS */
    public static String buildRequestUrl(Context context, String url) {
        return url == null ? "" : url.replace("__TS__", GlobalConstants.JH_TS);
    }

    /** 点击监测链接中的宏：__WIDTH__、__HEIGHT__ 为被点击视图的宽高，__TS__ 为当前时间 */
    public static String formatClickUrl(String url) {
        if (url == null) {
            return "";
        }
        // Each macro is replaced everywhere it appears, and a URL without macros comes back
        // unchanged.
        return url.replace("__WIDTH__", String.valueOf(GlobalConstants.KJ_API_WIDTH))
                .replace("__HEIGHT__", String.valueOf(GlobalConstants.KJ_API_HEIGHT))
                .replace("__TS__", String.valueOf(System.currentTimeMillis()));
    }

    /** 创意 id 转成整数 id：数字原样，否则取其散列值 */
    public static int formatCrid(String crid) {
        if (crid == null) {
            return 0;
        }
        try {
            // Leading and trailing spaces are ignored, so " 42 " gives 42.
            return Integer.parseInt(crid.trim());
        } catch (NumberFormatException e) {
            // Non-numeric or out-of-range text, such as "abc" or "99999999999", falls back to its
            // hash with the sign bit cleared, so the result is never negative.
            return crid.hashCode() & 0x7fffffff;
        }
    }

    /**
     * keyValues alternates key and value. An odd trailing key has no value and is dropped, because
     * the loop needs i + 1 to be in range.
     */
    private static String json(Context context, String... keyValues) {
        JSONObject obj = new JSONObject();
        // Any exception, such as one from a null key, stops the filling and returns the object
        // built so far instead of throwing.
        try {
            for (Map.Entry<String, String> entry : getBaseParams(context).entrySet()) {
                obj.put(entry.getKey(), entry.getValue());
            }
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                obj.put(keyValues[i], keyValues[i + 1] == null ? "" : keyValues[i + 1]);
            }
        } catch (Exception ignored) {
        }
        return obj.toString();
    }

    /**
     * Returns the installed versionName, or an empty string when it is null or the lookup fails.
     */
    private static String versionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
