/*
 * Contract for an ad platform module; init gets the context, a ModuleHandler and that platform's
 * app id.
 */
package com.ab.ads;

import android.content.Context;

import com.ab.ads.abadinterface.ModuleHandler;

/**
 * 广告平台模块，初始化时登记自己的上报与适配器并初始化平台 SDK。
 */
public interface PlatformModule {
    void init(Context context, ModuleHandler moduleHandler, String appId);
}
