/*
 * Parsed from the same config JSON as AdConfig3, but it reads only the nested adConfig object.
 */
package com.xyz.newad.hudong.config2;

import com.xyz.newad.hudong.config.AdConfig;

import org.json.JSONObject;

/**
 * 广告请求的配置（adConfig）：请求地址和缓存广告的有效期（毫秒）
 */
public class Config3 {
    private String url;
    /**
     * This default from AdConfig.cacheExpireTime applies whenever the JSON has no cacheExpireTime.
     */
    private long cacheExpireTime = AdConfig.cacheExpireTime;

    /** 配置 JSON 中没有 adConfig 时返回 null */
    static Config3 parse(String json) {
        try {
            JSONObject obj = new JSONObject(json).optJSONObject("adConfig");
            if (obj == null) {
                return null;
            }
            Config3 config = new Config3();
            config.url = obj.optString("url", null);
            // Passing the current value as the fallback keeps the default when the key is missing.
            config.cacheExpireTime = obj.optLong("cacheExpireTime", config.cacheExpireTime);
            return config;
        } catch (Exception e) {
            return null;
        }
    }

    public String getUrl() {
        return url;
    }

    public long getCacheExpireTime() {
        return cacheExpireTime;
    }
}
