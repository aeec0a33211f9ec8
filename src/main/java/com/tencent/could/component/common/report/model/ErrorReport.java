/*
 * Error report serialized to JSON under the capitalized keys Business, Origin, Version,
 * DeviceInfo, Action, Stack and Token. ErrorReporter sets action, stack and token from the caller,
 * then device info and app fields, and sends the JSON as a POST body.
 */
package com.tencent.could.component.common.report.model;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorReport {
    private String business = "";   // 业务标识 AppId
    private String origin = "";
    private String version = ""; // 渠道号
    private String deviceInfo = "";  // 设备信息
    private String action = ""; // SDK名称-上报错误
    private String stack = ""; // 错误栈
    private String token = ""; // token

    public void setAction(String action) {
        this.action = action;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setVersion(String version){
        this.version = version;
    }

    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public void setBusiness(String business) {
        this.business = business;
    }

    public void setStack(String stack) {
        this.stack = stack;
    }


    /**
     * 构建json 格式的 message
     * @return json格式的错误信息
     * @throws JSONException exception
     */
    public String toJson() throws JSONException {
        // DeviceInfo holds device JSON as a string, so it appears as an escaped string value and
        // not as a nested object.
        JSONObject o = new JSONObject();
        o.put("Business", business);
        o.put("Origin", origin);
        o.put("Version", version);
        o.put("DeviceInfo", deviceInfo);
        o.put("Action", action);
        o.put("Stack", stack);
        o.put("Token", token);
        return o.toString();
    }
}
