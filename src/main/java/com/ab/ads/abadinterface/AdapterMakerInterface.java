/*
 * Per-platform maker; ABAdFactory skips a maker whose getPlatform returns null and passes each
 * adapter the app id and the destroy flag holder.
 */
package com.ab.ads.abadinterface;

import android.content.Context;

import com.ab.ads.abadinterface.enums.AdPlatform;

/**
 * 平台模块登记的适配器工厂: 为本平台创建加载广告的 {@link ABAdInternalFactory}。
 */
public interface AdapterMakerInterface {
    AdPlatform getPlatform();

    ABAdInternalFactory makeAdapter(Context context, String appId, BannerDestroyInterface destroyInterface);
}
