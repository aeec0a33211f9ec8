/*
 * Builds the JSON request strings for device setup over the local network. base creates the common
 * header, and each getString overload adds its own fields. Every overload returns an empty string
 * if building fails, so callers should treat "" as nothing to send.
 */
package com.bravora.commonutils.utils.protocol;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 局域网组播配网协议的请求报文（JSON）。
 * 报文带 "fromApp":true，设备回复时以 requestID（或 id）对应请求。
 */
public class DeviceProtocolUtil {

    /** 搜索设备 */
    public static final int CMD_SEARCH_DEVICE = 100;
    /** 发送 WiFi 名称与密码 */
    public static final int CMD_SEND_WIFI = 101;
    /** 获取设备附近的 WiFi 列表 */
    public static final int CMD_GET_WIFI_LIST = 107;

    private static JSONObject base(int cmd, int requestId) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("fromApp", true);
        json.put("cmd", cmd);
        json.put("requestID", requestId);
        json.put("id", requestId);
        return json;
    }

    /**
     * 不带参数的请求，如搜索设备
     */
    public static String getString(int cmd, int requestId) {
        // Example: cmd 100 with request id 5 gives fromApp true, cmd 100, and 5 under both
        // requestID and id.
        try {
            return base(cmd, requestId).toString();
        } catch (JSONException e) {
            return "";
        }
    }

    /**
     * 发给某台设备的请求，如获取 WiFi 列表
     */
    public static String getString(int cmd, String deviceId, int requestId) {
        try {
            return base(cmd, requestId).put("deviceID", deviceId).toString();
        } catch (JSONException e) {
            return "";
        }
    }

    /**
     * 发送 WiFi 配置：ssid、password 为 Base64，bundle 为空时不带
     */
    public static String getString(int cmd, int requestId, String deviceId, String ssid, String password, String bundle) {
        // requestId comes before deviceId here, the reverse of the two-argument device overload
        // above.
        try {
            // ssid and password are written as given, so the caller must Base64-encode them first.
            JSONObject json = base(cmd, requestId)
                    .put("deviceID", deviceId)
                    .put("ssid", ssid)
                    .put("password", password);
            if (bundle != null) {
                json.put("bundle", bundle);
            }
            return json.toString();
        } catch (JSONException e) {
            return "";
        }
    }
}
