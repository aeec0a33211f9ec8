package com.dalvafen.bussiness.ad;

import android.content.Context;

/**
 * 广告管理类
 */
public interface IADManagerAdapter {
    /**
     * 获取开屏广告
     *
     * @param context
     * @return
     */
    ISplashAD obtainSplash(Context context);

    /**
     * 获取信息流广告
     *
     * @param context
     * @param firstEntry
     * @return
     */
    IAD obtainNative(Context context, boolean firstEntry);


    /**
     * 获取插屏广告
     *
     * @param context
     * @return
     */
    IAD obtainInterstitial(Context context);
}
