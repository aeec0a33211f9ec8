/*
 * Creates random ids and holds the ad mark URL for the whole process.
 */
package com.ab.ads.adapter;

import java.util.UUID;

/**
 * 生成请求/会话 id，并保存服务端下发的广告标识(logo)地址。
 */
public class AdIdGenerator {
    /**
     * Volatile, so a URL applied on one thread is seen by others; it is null until applyAdMarkUrl
     * is called.
     */
    private static volatile String adMarkUrl;

    public static void applyAdMarkUrl(String url) {
        adMarkUrl = url;
    }

    public static String getAdMarkUrl() {
        return adMarkUrl;
    }

    /**
     * A random UUID with its dashes removed, giving 32 hex characters.
     */
    public static String generate() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
