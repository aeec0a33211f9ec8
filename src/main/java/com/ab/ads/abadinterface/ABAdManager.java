/*
 * Handed to the app after a successful init; its only job is to create an ABAdFactory for a given
 * context.
 */
package com.ab.ads.abadinterface;

import android.content.Context;

/**
 * 初始化成功后交给媒体的管理对象，用来创建广告工厂。
 */
public interface ABAdManager {
    ABAdFactory createAdFactory(Context context);
}
