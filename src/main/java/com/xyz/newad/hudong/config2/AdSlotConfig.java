/*
 * Wraps the slotConfig object and keeps only its url, which is null when the key is absent.
 */
package com.xyz.newad.hudong.config2;

import org.json.JSONObject;

/**
 * 配置请求地址的配置（slotConfig）
 */
public class AdSlotConfig {
    private final String url;

    AdSlotConfig(JSONObject json) {
        // The null fallback means a missing url reads as null rather than an empty string.
        url = json.optString("url", null);
    }

    public String getUrl() {
        return url;
    }
}
