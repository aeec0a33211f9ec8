/*
 * Gathers device, app, network, location and user-profile attributes into JSON strings, and adds
 * small helpers for opening a link and building request ids. refreshDeviceInfo writes identifiers
 * and hardware figures into SharePreferUtil, and getDeviceJson later reads those stored values
 * back, so refreshDeviceInfo has to run first for those fields to be current. The
 * ConnectivityManager, the WindowManager and the screen sizes are cached in static fields on first
 * use and reused afterwards. Each JSON builder catches JSONException, logs it and returns an empty
 * string rather than a partly filled object.
 */
package com.ab.ads.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.ab.ads.abadinterface.ModuleHandler;
import com.ab.ads.abadinterface.enums.ABAdGender;
import com.ab.ads.bellalor.BellaLorManager;
import com.ab.ads.entity.ClickTracker;
import com.bellalor.commonlib.utils.ABConstants;
import com.bellalor.commonlib.utils.CheckPermissionUtils;
import com.bellalor.commonlib.utils.LocationInfoUtils;
import com.bellalor.commonlib.utils.LogUtils;
import com.bellalor.commonlib.utils.NetUtils;
import com.bellalor.commonlib.utils.RootUtils;
import com.bellalor.commonlib.utils.SharePreferUtil;
import com.bellalor.commonlib.utils.StringUtils;
import com.bellalor.commonlib.utils.Utils;
import com.bellalor.devicesdk.ABDeviceSDK;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取设备信息并格式化为json字符串
 */
public class DeviceInfo2 {

    /**
     * Fetched on the first isWifiConnected call and reused afterwards; this static cache has no
     * synchronization.
     */
    private static ConnectivityManager connectivityManager;
    /**
     * Millisecond time of the last location request let through by requestLocationThrottled; it
     * starts at 0, so the first request always passes.
     */
    private static long lastLocationRequestTime;
    /**
     * Cached pixel sizes where 0 means not measured yet, so a measurement that yields 0 is simply
     * tried again on the next call.
     */
    private static int screenWidth;
    private static int screenHeight;
    /**
     * Shared by both screen-size getters and filled by initWindowManager.
     */
    private static WindowManager windowManager;

    // --------------- 基础设备信息方法 ---------------

    /**
     * 判断当前是否使用wifi模式
     *
     * @param context {@link Context}
     * @return 是否使用wifi
     */
    public static boolean isWifiConnected(Context context) {
        // The service is looked up through the application context, so the cached static manager
        // keeps no reference to the caller's activity or service context.
        if (connectivityManager == null) {
            connectivityManager =
                    (ConnectivityManager) context.getApplicationContext()
                            .getSystemService(com.StringDecryptor.a(new byte[]{}, ""));
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // False when there is no active network, and only the TYPE_WIFI type counts, so mobile or
        // other connection types also give false.
        return networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * 生成本地持久化的app信息json
     *
     * @return app信息json
     */
    public static String getAppInfo() {
        // Fills three fields from the stored app id, the package name of the Utils context and the
        // stored app version, which falls back to a fixed default when nothing is stored.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(com.StringDecryptor.a(new byte[]{}, ""),
                    SharePreferUtil.getString(ABConstants.AB_SP_KEY.APP_ID_S));
            jsonObject.put(com.StringDecryptor.a(new byte[]{}, ""),
                    Utils.getContext().getPackageName());
            jsonObject
                    .put(com.StringDecryptor.a(new byte[]{}, ""),
                            SharePreferUtil.getString(ABConstants.AB_SP_KEY.APP_VERSION,
                                    com.StringDecryptor.a(new byte[]{}, "")));

        } catch (JSONException e) {
            LogUtils.w(com.StringDecryptor.a(new byte[]{}, ""),
                    e.getMessage(), true);
            // The caller gets an empty string, not a partial object, when a put fails.
            return "";
        }
        return jsonObject.toString();
    }

    /**
     * 确定SharePreferUtil 里面设备信息是最新的
     */
    public static void refreshDeviceInfo() {
        // Collects fresh values and stores each under its own SharePreferUtil key; it returns
        // nothing, so callers read the values back through getDeviceJson.
        Context context = BellaLorManager.getInstance().getContext();
        String imei;
        // IMEI precedence: a value already held by ClickTracker wins; otherwise DeviceInfoHelper
        // is asked only when the permission check passes, and a fixed fallback is stored when it
        // does not.
        if (!StringUtils.isEmpty(ClickTracker.getInstance().getImei())) {
            imei = ClickTracker.getInstance().getImei();
        } else {
            if (CheckPermissionUtils.check(context,
                    com.StringDecryptor.a(new byte[]{}, ""))) {
                imei = DeviceInfoHelper.getImei();
            } else {
                imei = com.StringDecryptor.a(new byte[]{}, "");
            }
        }
        // 记录IMEI
        SharePreferUtil.putString(ABConstants.AB_SP_KEY.AB_IMEI, imei);
        // Hard disk size, boot time and memory size are turned into strings with String.valueOf
        // because they are stored with putString and read back with getString in getDeviceJson.
        SharePreferUtil.putString(ABConstants.AB_SP_KEY.AB_HARD_DISK_SIZE,
                String.valueOf(ABDeviceSDK.getInstance().getHardDiskSize()));
        SharePreferUtil.putString(ABConstants.AB_SP_KEY.AB_BOOT_TIME,
                String.valueOf(ABDeviceSDK.getInstance().getBootTime()));
        SharePreferUtil.putString(ABConstants.AB_SP_KEY.AB_DEVICE_USER_NAME,
                ABDeviceSDK.getInstance().getDeviceUserName());
        SharePreferUtil.putString(ABConstants.AB_SP_KEY.AB_MEMORY_SIZE,
                String.valueOf(ABDeviceSDK.getInstance().getMemorySize(Utils.getContext())));
        SharePreferUtil.putString(ABConstants.AB_SP_KEY.AB_DEVICE_USER_NAME,
                ABDeviceSDK.getInstance().getDeviceUserName());
    }

    /**
     * 生成设备相关的信息字段
     *
     * @return json 格式的字符串
     */
    public static String getDeviceJson() {
        // Both the module handler and the context come from the BellaLorManager singleton, which
        // has to be set up before this is called.
        ModuleHandler moduleHandler = BellaLorManager.getInstance().getModuleHandler();
        Context context = BellaLorManager.getInstance().getContext();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(com.StringDecryptor.a(new byte[]{}, ""),
                    com.StringDecryptor.a(new byte[]{}, ""));
            // Screen sizes come from the caching getters, so after the first successful
            // measurement these values stay the same for the rest of the process.
            jsonObject.put(com.StringDecryptor.a(new byte[]{}, ""), getScreenWidth());
            jsonObject.put(com.StringDecryptor.a(new byte[]{}, ""), getScreenHeight());
            jsonObject.put(com.StringDecryptor.a(new byte[]{}, ""),
                    DeviceInfoHelper.getOsVersion2());
            jsonObject.put(com.StringDecryptor.a(new byte[]{}, ""),
                    DeviceInfoHelper.getBrand2() + " "
                            + DeviceInfoHelper.getModel2());
            // The device type is sent as the string "2" for a tablet and "1" otherwise.
            jsonObject.put(com.StringDecryptor.a(new byte[]{}, ""),
                    // 判断平板
                    (DeviceInfoHelper.isTablet() ? 2 : 1) + "");
            // The stored UUID has one substring removed by replace before it is added; the log
            // call below prints the same cleaned value.
            jsonObject.put(com.StringDecryptor.a(new byte[]{}, ""),
                    SharePreferUtil.getString(ABConstants.AB_SP_KEY.UUID_S).replace(
                            com.StringDecryptor.a(new byte[]{}, ""),
                            ""));
            LogUtils.e(com.StringDecryptor.a(new byte[]{}, ""),
                    com.StringDecryptor.a(new byte[]{}, "")
                            + SharePreferUtil.getString(ABConstants.AB_SP_KEY.UUID_S)
                                    .replace(com.StringDecryptor.a(new byte[]{}, ""),
                                            ""),
                    true);
            // IMEI
            jsonObject.put(com.StringDecryptor.a(new byte[]{}, ""),
                    SharePreferUtil.getString(ABConstants.AB_SP_KEY.AB_IMEI));

            // OAID
            if (!StringUtils.isEmpty(moduleHandler.getOAID())) {
                // OAID is taken from the module handler when non-empty; otherwise a fixed fallback
                // value is put, so this key is present either way.
                jsonObject.put(com.StringDecryptor.a(new byte[]{}, ""), moduleHandler.getOAID());
                LogUtils.e(com.StringDecryptor.a(new byte[]{}, ""),
                        com.StringDecryptor.a(new byte[]{}, "")
                                + moduleHandler.getOAID(),
                        true);
            } else {
                jsonObject.put(com.StringDecryptor.a(new byte[]{}, ""),
                        com.StringDecryptor.a(new byte[]{}, ""));
                LogUtils.e(com.StringDecryptor.a(new byte[]{}, ""),
                        com.StringDecryptor.a(new byte[]{}, ""), true);
            }

            // Android ID
            LogUtils.e(com.StringDecryptor.a(new byte[]{}, ""),
                    com.StringDecryptor.a(new byte[]{}, "")
                            + DeviceInfoHelper.getAndroidId2(),
                    true);
            // Android ID is fetched once for the log line and again for the field.
            jsonObject.put(com.StringDecryptor.a(new byte[]{}, ""),
                    DeviceInfoHelper.getAndroidId2());

            // user agent
            jsonObject.put(com.StringDecryptor.a(new byte[]{}, ""),
                    moduleHandler.getUserAgent());

            // 是否 Root
            jsonObject.put(com.StringDecryptor.a(new byte[]{}, ""), RootUtils.isRoot());
            jsonObject.put(com.StringDecryptor.a(new byte[]{}, ""), RootUtils.isRoot());
            // 硬盘大小
            jsonObject.put(com.StringDecryptor.a(new byte[]{}, ""),
                    SharePreferUtil.getString(ABConstants.AB_SP_KEY.AB_HARD_DISK_SIZE));
            // 启动时间
            jsonObject.put(com.StringDecryptor.a(new byte[]{}, ""),
                    SharePreferUtil.getString(ABConstants.AB_SP_KEY.AB_BOOT_TIME));
            // 用户名
            jsonObject.put(com.StringDecryptor.a(new byte[]{}, ""),
                    SharePreferUtil.getString(ABConstants.AB_SP_KEY.AB_USER_NAME));
            // Memory size is the string refreshDeviceInfo stored; without a prior refresh it is
            // whatever SharePreferUtil returns for a missing key.
            jsonObject.put(com.StringDecryptor.a(new byte[]{}, ""),
                    SharePreferUtil.getString(ABConstants.AB_SP_KEY.AB_MEMORY_SIZE));
            // This key always gets an empty string value.
            jsonObject.put(com.StringDecryptor.a(new byte[]{},
                            ""),
                    "");

            // 设备用户名
            jsonObject.put(com.StringDecryptor.a(new byte[]{}, ""),
                    SharePreferUtil.getString(ABConstants.AB_SP_KEY.AB_DEVICE_USER_NAME));
            // test_id
            if(!StringUtils.isEmpty(moduleHandler.getTestID())) {
                // The test id key appears only when the handler returns a non-empty id.
                jsonObject.put(com.StringDecryptor.a(new byte[]{}, ""), moduleHandler.getTestID());
            }
        } catch (JSONException e) {
            LogUtils.w(com.StringDecryptor.a(new byte[]{}, ""),
                    e.getMessage(), true);
            return "";
        }
        return jsonObject.toString();
    }

    /**
     * 获取网络相关的信息的json
     *
     * @return json字符串
     */
    public static String getNetworkJson() {
        // The network status is turned into a string by concatenating it with an empty string.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(com.StringDecryptor.a(new byte[]{}, ""),
                    "" + NetUtils.getNetWorkStatus());
            // When the operator code is empty a fixed fallback is put, so the key is always
            // present.
            if (!StringUtils.isEmpty(ABDeviceSDK.getInstance().getNetOperatorCode(Utils.getContext()))) {
                jsonObject.put(com.StringDecryptor.a(new byte[]{}, ""),
                        ABDeviceSDK.getInstance().getNetOperatorCode(Utils.getContext()));
            } else {
                jsonObject.put(com.StringDecryptor.a(new byte[]{}, ""),
                        com.StringDecryptor.a(new byte[]{}, ""));
            }
            // If the country code is null, org.json's put removes the key instead of storing a
            // null value.
            jsonObject.put(com.StringDecryptor.a(new byte[]{}, ""),
                    ABDeviceSDK.getInstance().getCountryCode(Utils.getContext()));
        } catch (JSONException e) {
            LogUtils.w(com.StringDecryptor.a(new byte[]{}, ""),
                    e.getMessage(), true);
            return "";
        }
        return jsonObject.toString();
    }

    /**
     * 获取位置相关的信息的json
     *
     * @return json字符串
     */
    public static String getLocationJson(boolean needPermission) {
        // Every location value is read from SharePreferUtil, so the output reflects whatever was
        // stored earlier and this method never waits for a new fix.
        String country =
                SharePreferUtil.getString(ABConstants.AB_SP_KEY.AB_LOCATION_COUNTRY);
        String street =
                SharePreferUtil.getString(ABConstants.AB_SP_KEY.AB_LOCATION_STREET);
        String city =
                SharePreferUtil.getString(ABConstants.AB_SP_KEY.AB_LOCATION_CITY);
        String subLocality =
                SharePreferUtil.getString(ABConstants.AB_SP_KEY.AB_LOCATION_SUBLOCALITY);
        String state =
                SharePreferUtil.getString(ABConstants.AB_SP_KEY.AB_LOCATION_STATE);

        String latitude = SharePreferUtil.getString(ABConstants.AB_SP_KEY.AB_LOCATION_LATITUDE);
        String longitude = SharePreferUtil.getString(ABConstants.AB_SP_KEY.AB_LOCATION_LONGITUDE);
        SharePreferUtil.getString(ABConstants.AB_SP_KEY.AB_LOCATION_COODINATETIME);
        // Accuracy defaults to 0 when nothing is stored.
        Float accuracy = SharePreferUtil.getFloat(ABConstants.AB_SP_KEY.AB_LOCATION_LOCATIONACCURACY, 0f);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(com.StringDecryptor.a(new byte[]{}, ""), latitude);
            jsonObject.put(com.StringDecryptor.a(new byte[]{}, ""), longitude);
            jsonObject.put(com.StringDecryptor.a(new byte[]{}, ""), accuracy);
            // This timestamp is when the JSON is built, not when the stored location was taken.
            jsonObject.put(com.StringDecryptor.a(new byte[]{}, ""), System.currentTimeMillis());

            jsonObject.put(com.StringDecryptor.a(new byte[]{}, ""), country);
            jsonObject.put(com.StringDecryptor.a(new byte[]{}, ""), street);
            jsonObject.put(com.StringDecryptor.a(new byte[]{}, ""), city);
            jsonObject.put(com.StringDecryptor.a(new byte[]{}, ""), subLocality);
            jsonObject.put(com.StringDecryptor.a(new byte[]{}, ""), state);
        } catch (JSONException e) {
            LogUtils.w(com.StringDecryptor.a(new byte[]{}, ""),
                    e.getMessage(), true);
            return "";
        }
        // The refresh is requested only after the JSON is built, so any new location it yields can
        // show up only in a later call.
        if (needPermission) {
            DeviceInfo2.requestLocationThrottled();
        }
        return jsonObject.toString();
    }

    /**
     * Lets at most one location request through per 30 seconds; synchronized so two threads cannot
     * both pass the check before the time is updated. Example: a request at t=0 passes, one at
     * t=29,999 ms returns early, and one at t=30,000 ms passes and becomes the new reference
     * point.
     */
    private static synchronized void requestLocationThrottled() {
        long now = System.currentTimeMillis();
        if (now - lastLocationRequestTime < 30_000) {
            return;
        }
        // The time is recorded before the request is made, so the 30-second window counts from the
        // attempt whether or not a location ever arrives.
        lastLocationRequestTime = now;
        LocationInfoUtils.getInstance().requestLocationOnce();
    }

    /**
     * 获取屏幕宽度
     *
     * @return 数值
     */
    public static int getScreenWidth() {
        // Once measured, the width is returned from the cache, so later orientation changes do not
        // alter it.
        if (screenWidth != 0) {
            return screenWidth;
        }

        initWindowManager();
        // Without a WindowManager the method returns 0 and caches nothing, so the next call tries
        // again.
        if (windowManager == null) {
            return 0;
        }

        Display display = windowManager.getDefaultDisplay();

        // From API 17 getRealMetrics reports the full physical display including system bars;
        // older versions use getSize, which gives only the area available to the app, so the same
        // screen can report different sizes on different versions.
        if (Build.VERSION.SDK_INT >= 17) {
            DisplayMetrics dm = new DisplayMetrics();
            display.getRealMetrics(dm);
            screenWidth = dm.widthPixels;
        } else {
            Point out = new Point();
            display.getSize(out);
            screenWidth = out.x;
        }
        return screenWidth;
    }

    /**
     * Looks the service up once through the application context and keeps it in the shared static
     * field; a null result is retried on the next call.
     */
    private static void initWindowManager() {
        if (windowManager == null) {
            windowManager = (WindowManager) Utils.getContext().getApplicationContext()
                    .getSystemService(com.StringDecryptor.a(new byte[]{}, ""));
        }
    }

    /**
     * 获取屏幕高度
     *
     * @return 数值
     */
    public static int getScreenHeight() {
        // Mirrors getScreenWidth: a cached non-zero height is returned as is, and width and height
        // are cached independently.
        if (screenHeight != 0) {
            return screenHeight;
        }

        initWindowManager();
        if (windowManager == null) {
            return 0;
        }

        Display display = windowManager.getDefaultDisplay();

        // Same version split as the width: real metrics from API 17 onward, app-usable size before
        // that.
        if (Build.VERSION.SDK_INT >= 17) {
            DisplayMetrics dm = new DisplayMetrics();
            display.getRealMetrics(dm);
            screenHeight = dm.heightPixels;
        } else {
            Point out = new Point();
            display.getSize(out);
            screenHeight = out.y;
        }

        return screenHeight;
    }

    /**
     * 获取人群属性信息json
     *
     * @return json字符串，没有任何属性时返回空串
     */
    public static String getUserProfileJson() {
        // Each attribute is added only when it holds a value: year of birth above 0, non-empty
        // keywords, user id and mobile MD5, and gender only when it equals the male or female
        // constant, so any other positive gender adds nothing.
        ModuleHandler moduleHandler = BellaLorManager.getInstance().getModuleHandler();
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            if (moduleHandler.getYob() > 0) {
                jsonObject.put(com.StringDecryptor.a(new byte[]{}, ""),
                        moduleHandler.getYob());
            }
            if (moduleHandler.getGender() > 0) {
                if (ABAdGender.ABAdGenderMale.getGender() == moduleHandler.getGender()) {
                    jsonObject.put(com.StringDecryptor.a(new byte[]{}, ""),
                            com.StringDecryptor.a(new byte[]{}, ""));
                } else if (ABAdGender.ABAdGenderFemale.getGender() == moduleHandler.getGender()) {
                    jsonObject.put(com.StringDecryptor.a(new byte[]{}, ""),
                            com.StringDecryptor.a(new byte[]{}, ""));
                }
            }
            // Keywords are copied into the JSON array one by one in list order.
            if (moduleHandler.getKeywords() != null && moduleHandler.getKeywords().size() > 0) {
                for (int i = 0; i < moduleHandler.getKeywords().size(); i++) {
                    jsonArray.put(moduleHandler.getKeywords().get(i));
                }
                jsonObject.put(com.StringDecryptor.a(new byte[]{}, ""), jsonArray);
            }
            if (!StringUtils.isEmpty(moduleHandler.getUserId())) {
                jsonObject.put(com.StringDecryptor.a(new byte[]{}, ""),
                        moduleHandler.getUserId());
            }
            if (!StringUtils.isEmpty(moduleHandler.getMobileMD5())) {
                jsonObject.put(com.StringDecryptor.a(new byte[]{}, ""),
                        moduleHandler.getMobileMD5());
            }
        } catch (JSONException e) {
            LogUtils.w(com.StringDecryptor.a(new byte[]{}, ""),
                    e.getMessage(), true);
            return "";
        }
        // The serialized object is compared against a fixed string, and on a match the caller gets
        // an empty string instead of that JSON.
        if (jsonObject.toString().equals(com.StringDecryptor.a(new byte[]{}, ""))) {
            return "";
        }
        return jsonObject.toString();
    }

    /**
     * 通过Intent打开链接
     * @param context
     * @param url
     */
    public static void openUrl(Context context, String url) {
        // Any exception while starting the activity, for example when no app handles the URI or
        // when a non-activity context is used without the new-task flag, is logged and swallowed,
        // so the caller gets no signal of failure.
        try {
            Intent intent = new Intent(com.StringDecryptor.a(new byte[]{}, ""), Uri.parse(url));
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtils.w(com.StringDecryptor.a(new byte[]{}, ""),
                    e.getMessage(), true);
        }
    }

    /**
     * 生成requestId：前缀 + 当前时间戳 + 6位数的随机数
     *
     * @return requestId
     */
    public static String generateRequestId() {
        // The id is the prefix, the current millisecond time and a six-digit random suffix, joined
        // by separators; two ids made in the same millisecond differ only when their suffixes do.
        String preFix = com.StringDecryptor.a(new byte[]{}, "");
        long nowTime = System.currentTimeMillis();
        int suffix = randomSixDigitNumber();
        String id = preFix + com.StringDecryptor.a(new byte[]{}, "") + nowTime
                + com.StringDecryptor.a(new byte[]{}, "") + suffix;
        return id;
    }

    /**
     * 生成6位数的随机数
     *
     * @return 随机数
     */
    public static int randomSixDigitNumber() {
        // Math.random is in [0, 1), so the product lies in [100000, 1000000) and the cast
        // truncates it to 100000..999999; for example 0.5 gives 5.5 × 100000 = 550000.
        double number = (Math.random() * 9 + 1) * 100000;
        return (int) number;
    }

}
