/*
 * Extra data sent along with a reward video request: a unique id and a JSON parameter string, both
 * null until set.
 */
package com.ab.ads.abadinterface.entity;

/**
 * 激励视频请求里随请求发出的额外信息。
 */
public class ABRewardVideoInfo {
    private String uniqueId;
    private String jsonParam;

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String getJsonParam() {
        return jsonParam;
    }

    public void setJsonParam(String jsonParam) {
        this.jsonParam = jsonParam;
    }
}
