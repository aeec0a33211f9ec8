/*
 * Device fields serialized into a flat JSON object with the keys packageName, sdkVersion,
 * osVersion, deviceModel and imei. DeviceUtils fills it, and the JSON text goes into an error
 * report.
 */
package com.tencent.could.component.common.report.model;

import com.tencent.could.component.common.report.config.AppInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfo2 {
    private String packageName = AppInfo.EMPTY; // 包名
    private String sdkVersion =  AppInfo.EMPTY;// sdk 版本
    private String osVersion = AppInfo.EMPTY; // 系统版本
    private String deviceModel = AppInfo.EMPTY; // 设备 model
    private String imei = AppInfo.EMPTY; // 移动设备网络os标识

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }


    /**
     * 构建json 格式的 message
     * @return json格式的设备信息
     * @throws JSONException exception
     */
    public String toJson() throws JSONException {
        // Unset fields stay empty strings. A field set to null is left out, because JSONObject.put
        // with a null value removes the key.
        JSONObject o = new JSONObject();
        o.put("packageName", packageName);
        o.put("sdkVersion", sdkVersion);
        o.put("osVersion", osVersion);
        o.put("deviceModel", deviceModel);
        o.put("imei", imei);
        return o.toString();
    }
}
