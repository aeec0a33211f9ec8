package com.dalvafen.bussiness.ad;

import android.app.Application;
import android.content.Context;

import java.util.Map;

/**
 * 广告平台 service
 */
public interface IADPlatform {

    /**
     * 获取广告平台名称
     */
    String getPlatformName();

    /**
     * 获取开屏广告位 ID
     */
    String getPlacementIdOfSplash();

    /**
     * 获取信息流广告位 ID
     */
    String getPlacementIdOfNative();

    /**
     * 获取插屏广告位 ID
     */
    String getPlacementIdOfInterstitial();

    /**
     * 获取广告曝光类型
     *
     * @return
     */
    int getExposureType();

    /**
     * 获取日志上传类型
     *
     * @return
     */
    int getLogTye();

    /**
     * 获取额外的 IDs
     *
     * @return
     */
    Map<String, String> getExtraIds();

    /**
     * 注册广告平台
     */
    void init(Application application);

    /**
     * 初始化组件以attach 方式
     *
     * @param baseContext
     */
    void attachBase(Context baseContext);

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
     * @return
     */
    IAD obtainNative(Context context);

    /**
     * 获取插屏广告
     *
     * @param context
     * @return
     */
    IAD obtainInterstitial(Context context);
}
