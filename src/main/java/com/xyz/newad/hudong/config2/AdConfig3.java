/*
 * Wraps the parsed config JSON and reads fields lazily: validity and timestamp as longs, and
 * slotConfig as an AdSlotConfig. setTimestamp writes into the same JSON, so serialize returns the
 * updated text.
 */
package com.xyz.newad.hudong.config2;

import org.json.JSONObject;

/**
 * SDK 配置：有效期、获取时间、配置地址（slotConfig）和广告请求配置（adConfig），按 JSON 原样保存
 */
public class AdConfig3 {
    private JSONObject json;

    /** 不是 JSON 对象时返回 null */
    public static AdConfig3 parse(String data) {
        // Any exception, including one from null input, makes parse return null.
        try {
            AdConfig3 config = new AdConfig3();
            config.json = new JSONObject(data);
            return config;
        } catch (Exception e) {
            return null;
        }
    }

    public static String serialize(AdConfig3 config) {
        return config == null ? null : config.json.toString();
    }

    public long getValidity() {
        // A missing or non-numeric validity reads as 0; the same holds for timestamp.
        return json.optLong("validity");
    }

    public long getTimestamp() {
        return json.optLong("timestamp");
    }

    public void setTimestamp(long timestamp) {
        try {
            // The put exception is swallowed, so a failed write leaves the previous timestamp in
            // place.
            json.put("timestamp", timestamp);
        } catch (Exception ignored) {
        }
    }

    /** 没有 slotConfig 时返回 null */
    public AdSlotConfig getSlotConfig() {
        JSONObject slot = json.optJSONObject("slotConfig");
        return slot == null ? null : new AdSlotConfig(slot);
    }
}
