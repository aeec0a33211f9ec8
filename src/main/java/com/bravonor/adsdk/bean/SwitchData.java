/*
 * Holds one reply of the ad-source (weight) configuration: a status code and message, the chosen
 * source with its app id and ad zone, and a spare set of type, app id and zone. It has only
 * getters, so every field stays null unless it is filled from outside.
 */
package com.bravonor.adsdk.bean;

/**
 * 广告源配置（权重配置）的响应：本次使用的广告源及其 app id、广告位，以及备用广告源
 */
public class SwitchData {
    private String code;
    private String msg;
    private String uuid;
    private String source;
    private String appID;
    private String codeZoneId;
    private String spareType;
    private String spareAppID;
    private String spareCodeZoneId;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getUuid() {
        return uuid;
    }

    public String getSource() {
        return source;
    }

    public String getAppID() {
        return appID;
    }

    public String getCodeZoneId() {
        return codeZoneId;
    }

    public String getSpareType() {
        return spareType;
    }

    public String getSpareAppID() {
        return spareAppID;
    }

    public String getSpareCodeZoneId() {
        return spareCodeZoneId;
    }
}
