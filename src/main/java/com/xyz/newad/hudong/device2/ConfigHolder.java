/*
 * A process-wide singleton that caches the User-Agent string after the first successful lookup.
 */
package com.xyz.newad.hudong.device2;

import android.content.Context;
import android.webkit.WebSettings;

/**
 * 进程内共用的配置值（User-Agent 只取一次）
 */
public final class ConfigHolder {
    private static final ConfigHolder INSTANCE = new ConfigHolder();
    private String userAgent;

    public static ConfigHolder getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized, so concurrent first calls do the lookup only once. If WebSettings throws, the
     * http.agent system property is used instead, and a null result is looked up again on the next
     * call.
     */
    public synchronized String getUserAgent(Context context) {
        if (userAgent == null) {
            try {
                userAgent = WebSettings.getDefaultUserAgent(context);
            } catch (RuntimeException e) {
                userAgent = System.getProperty("http.agent");
            }
        }
        return userAgent;
    }
}
