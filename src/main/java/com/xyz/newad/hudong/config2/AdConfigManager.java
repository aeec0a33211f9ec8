/*
 * A lazily created singleton that reads the stored config string, decodes it and parses it twice:
 * once into AdConfig3 for the whole object and once into Config3 for its adConfig part. Callers
 * check isLoaded before using the getters, which stay null until load has run.
 */
package com.xyz.newad.hudong.config2;

import android.content.Context;

import com.xyz.newad.hudong.crypto.AdBean;
import com.xyz.newad.hudong.device2.ConfigStore;

/**
 * 读取本地保存的（已编码的）SDK 配置
 */
public class AdConfigManager {
    /**
     * The field is volatile so that double-checked locking publishes a fully built instance.
     */
    private static volatile AdConfigManager instance;
    private final Context context;
    private volatile boolean loaded;
    private AdConfig3 config;
    private Config3 extraConfig;

    private AdConfigManager(Context context) {
        // Only the first caller's context is used. Its application context is kept, so the
        // singleton never holds an Activity.
        this.context = context.getApplicationContext();
    }

    public static AdConfigManager getInstance(Context context) {
        if (instance == null) {
            synchronized (AdConfigManager.class) {
                if (instance == null) {
                    instance = new AdConfigManager(context);
                }
            }
        }
        return instance;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** 没有保存的配置或无法解码时，配置为 null */
    public synchronized void load() {
        // Nothing stored, or text that cannot be decoded, gives null data, and both configs are
        // then null.
        String data = AdBean.decrypt(ConfigStore.getInstance(context).get());
        config = data == null ? null : AdConfig3.parse(data);
        extraConfig = data == null ? null : Config3.parse(data);
        // loaded becomes true even when both configs are null, which means "read, but nothing
        // usable".
        loaded = true;
    }

    public AdConfig3 getConfig() {
        return config;
    }

    public Config3 getExtraConfig() {
        return extraConfig;
    }
}
