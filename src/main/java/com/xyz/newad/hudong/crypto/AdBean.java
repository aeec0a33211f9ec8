/*
 * Static helpers for the config request. encode and decrypt convert between UTF-8 text and Base64
 * without line breaks. post sends a body and returns the 200 response text. fillMacros replaces
 * __NAME__ tokens in a parameter string with URL-encoded values taken from AppInfo, DeviceInfo2
 * and the caller's map. The mark methods store the current time under keys in ConfigStore.
 */
package com.xyz.newad.hudong.crypto;

import android.content.Context;
import android.util.Base64;

import com.xyz.newad.hudong.config.AdConfig;
import com.xyz.newad.hudong.config2.AppInfo;
import com.xyz.newad.hudong.data.model.device.DeviceInfo2;
import com.xyz.newad.hudong.device2.ConfigStore;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 配置请求的工具：填充请求参数中的宏、编码与解码、POST 请求、记录请求状态
 */
public final class AdBean {
    /**
     * Names may contain only capital letters, digits and hyphens, so __TASKID__ matches with group
     * "TASKID" while __taskid__ is left unchanged.
     */
    private static final Pattern MACRO = Pattern.compile("__([A-Z0-9-]+)__");

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** 请求体和缓存的编码（Base64） */
    public static String encode(String s) {
        // Both null and "" give null rather than an empty encoding.
        if (isEmpty(s)) return null;
        try {
            return Base64.encodeToString(s.getBytes("UTF-8"), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    /** encode 的逆过程；不是合法编码时返回 null */
    public static String decrypt(String s) {
        if (isEmpty(s)) return null;
        try {
            // Invalid Base64 throws IllegalArgumentException, which is caught here so the method
            // returns null.
            return new String(Base64.decode(s, Base64.NO_WRAP), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    /** POST 请求体；返回 200 时的响应文本，否则 null */
    public static String post(String url, byte[] body) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // The same AdConfig.requestTimeout limit applies to connecting and to reading.
            connection.setConnectTimeout(AdConfig.requestTimeout);
            connection.setReadTimeout(AdConfig.requestTimeout);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            OutputStream out = connection.getOutputStream();
            // A null body throws here; that is caught below and the method returns null.
            out.write(body);
            out.close();
            // Any status other than 200 gives null without reading the body.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int n;
            // Reads in 4096-byte chunks until end of stream, then decodes the whole buffer as
            // UTF-8.
            while ((n = in.read(chunk)) != -1) {
                buffer.write(chunk, 0, n);
            }
            in.close();
            return buffer.toString("UTF-8");
        } catch (Exception e) {
            // Every failure, whether network, timeout or encoding, gives null, so callers cannot
            // tell the causes apart. The connection is still disconnected in finally.
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** 填充配置请求参数中的宏 */
    public static String replaceParams(Context context, String params, String taskId, String orderId) {
        Map<String, String> values = new HashMap<>();
        // These two values are added after the built-in ones in fillMacros, so they win over any
        // built-in macro with the same name.
        values.put("TASKID", taskId);
        values.put("ORDERID", orderId);
        return fillMacros(context, params, values);
    }

    public static void markRequest(Context context, boolean isObtainConfigTime) {
        mark(context, isObtainConfigTime, "request");
    }

    public static void markSuccess(Context context, boolean isObtainConfigTime) {
        mark(context, isObtainConfigTime, "success");
    }

    public static void markFailed(Context context, boolean isObtainConfigTime) {
        mark(context, isObtainConfigTime, "failed");
    }

    private static void mark(Context context, boolean isObtainConfigTime, String state) {
        // The key joins a prefix and a state; for example, markRequest(context, true) stores the
        // current time under "config_time_request".
        ConfigStore.getInstance(context).putTime((isObtainConfigTime ? "config_time_" : "config_") + state, System.currentTimeMillis());
    }

    /**
     * 把 __NAME__ 换成取值（URL 编码），先用 values，再用设备与应用信息；没有取值的宏换成空串
     */
    static String fillMacros(Context context, String params, Map<String, String> values) {
        // context must be non-null. AppInfo is initialized here on first use if it has not been
        // already.
        AppInfo appInfo = AppInfo.getInstance(context.getApplicationContext());
        if (!appInfo.initialized) {
            appInfo.init();
        }
        DeviceInfo2 device = appInfo.getDeviceInfo();
        Map<String, String> all = new HashMap<>();
        all.put("PACKAGENAME", appInfo.getPackageName());
        all.put("INSTALLTIME", String.valueOf(com.xyz.newad.hudong.device2.DeviceInfo2.getFirstInstallTime(context)));
        all.put("UPDATETIME", String.valueOf(com.xyz.newad.hudong.device2.DeviceInfo2.getLastUpdateTime(context)));
        all.put("NOWTIME", String.valueOf(System.currentTimeMillis()));
        all.put("UPLOADTIME", String.valueOf(System.currentTimeMillis()));
        all.put("APPVERSION", com.xyz.newad.hudong.device2.DeviceInfo2.getVersionName(context));
        all.put("APPVERSIONCODE", appInfo.getAppVersionCode());
        all.put("SDKVERSION", appInfo.getSdkVersion());
        all.put("IMEI", device.getDeviceId());
        all.put("MAC", device.getMacAddress());
        all.put("ANDROIDID", device.getAndroidId());
        all.put("OS", "android");
        all.put("PLATFORM", "2");
        all.put("DEVTYPE", com.xyz.newad.hudong.device2.DeviceInfo2.getDeviceType(context));
        all.put("BRAND", com.xyz.newad.hudong.device2.DeviceInfo2.getBrand());
        all.put("MODEL", appInfo.getDeviceModel());
        all.put("RESOLUTION", device.getScreenResolution());
        // SCREENSIZE takes the same value as RESOLUTION.
        all.put("SCREENSIZE", device.getScreenResolution());
        all.put("DENSITY", device.getScreenDensity());
        all.put("LANGUAGE", device.getLanguageCode());
        all.put("CPU", device.getCpuModel());
        all.put("ROOT", device.getRootStatus());
        all.put("BATTERY", device.getBatteryLevel());
        all.put("NET", device.getNetworkType());
        // WIFI is "true" only when the network type string equals "4", and "false" for every other
        // value, including null.
        all.put("WIFI", String.valueOf("4".equals(device.getNetworkType())));
        all.put("ISP", device.getIspName());
        all.put("ISSIMULATOR", device.getSimulatorFlag());
        all.put("USERAGENT", device.getUserAgent());
        all.put("ISDEBUGCONNECTED", device.getDebuggerConnected());
        all.put("DEBUGSYSTEM", device.getBuildType());
        all.put("ISDEBUGAPK", String.valueOf(com.xyz.newad.hudong.device2.DeviceInfo2.isDebuggable(context)));
        all.put("DEVELOPERMODE", String.valueOf(com.xyz.newad.hudong.device2.DeviceInfo2.isAdbEnabled(context)));
        all.put("ISUSB", String.valueOf(com.xyz.newad.hudong.device2.DeviceInfo2.isCharging(context)));
        all.put("ISVPN", String.valueOf(com.xyz.newad.hudong.device2.DeviceInfo2.isVpnActive()));
        all.put("ISWIFIPROXY", String.valueOf(com.xyz.newad.hudong.device2.DeviceInfo2.isProxyEnabled(context)));
        all.put("ISLOCKSCREEN", String.valueOf(com.xyz.newad.hudong.device2.DeviceInfo2.isLockScreenSecure(context)));
        all.put("NEIGHBORINGLAC", String.valueOf(com.xyz.newad.hudong.device2.DeviceInfo2.getNeighboringCellCount(context)));
        all.put("ISCAMERA", String.valueOf(com.xyz.newad.hudong.device2.DeviceInfo2.hasCamera(context)));
        all.put("ISBLUETOOTH", String.valueOf(com.xyz.newad.hudong.device2.DeviceInfo2.hasBluetooth(context)));
        all.put("ISLIGHTSENSOR", String.valueOf(com.xyz.newad.hudong.device2.DeviceInfo2.hasLightSensor(context)));
        all.put("ISDISTANCESENSOR", String.valueOf(com.xyz.newad.hudong.device2.DeviceInfo2.hasProximitySensor(context)));
        // The caller's values go in last and replace any built-in entry with the same key.
        all.putAll(values);

        Matcher matcher = MACRO.matcher(params);
        StringBuffer out = new StringBuffer();
        while (matcher.find()) {
            // A name with no entry gives null, which urlEncode turns into "". For example,
            // "a=__FOO__" becomes "a=".
            String value = all.get(matcher.group(1));
            // quoteReplacement makes appendReplacement treat any $ or backslash in the value as
            // plain text rather than a group reference.
            matcher.appendReplacement(out, Matcher.quoteReplacement(urlEncode(value)));
        }
        // Copies the text after the last macro unchanged.
        matcher.appendTail(out);
        return out.toString();
    }

    private static String urlEncode(String value) {
        if (value == null) return "";
        try {
            // Encodes as form data, so a space becomes "+" and "&" becomes "%26".
            return URLEncoder.encode(value, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
