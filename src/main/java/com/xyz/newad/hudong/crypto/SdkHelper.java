/*
 * Keeps only the application context, so holding this object does not keep an Activity that was
 * passed in.
 */
package com.xyz.newad.hudong.crypto;

import android.content.Context;

/**
 * 持有应用上下文的 SDK 辅助对象，由 AppInfo 初始化时创建
 */
public final class SdkHelper {
    private final Context context;

    public SdkHelper(Context context) {
        this.context = context.getApplicationContext();
    }
}
