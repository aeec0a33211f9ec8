/*
 * Process-wide entry point that hands out splash, native and interstitial ad objects, taking the
 * platform for each from the settings ADExposeController keeps and building the ad through
 * ADFactory.
 */
package com.dalvafen.modulelogin.ad;

import android.content.Context;

import com.dalvafen.bussiness.ad.IAD;
import com.dalvafen.bussiness.ad.IADManagerAdapter;
import com.dalvafen.bussiness.ad.ISplashAD;
import com.dalvafen.modulelogin.ad.factory.ADFactory;

public class ADManager implements IADManagerAdapter {

    public ADManager(Context context) {
        mADExposeController = new ADExposeController();
    }

    private static volatile ADManager sManager;
    // 控制广告展示平台和各平台参数
    private final ADExposeController mADExposeController;

    /**
     * Double-checked locking on the volatile field creates a single instance; later calls return
     * it and do not use the context they pass.
     */
    public static ADManager initialize(Context context) {
        if (sManager == null) {
            synchronized (ADManager.class) {
                if (sManager == null) {
                    sManager = new ADManager(context);
                }
            }
        }
        return sManager;
    }

    /**
     * Returns null until initialize has run once.
     */
    public static ADManager getInstance() {
        return sManager;
    }

    @Override
    public ISplashAD obtainSplash(Context context) {
        // The platform id is read anew on each call, so a freshly committed setting takes effect
        // on the next request.
        return ADFactory.genSplash(context, mADExposeController.getSplashPlatform());
    }

    @Override
    public IAD obtainNative(Context context, boolean prefetchAd) {
        return ADFactory.genNative(context, mADExposeController.getNativeBannerPlatform(), prefetchAd);
    }

    @Override
    public IAD obtainInterstitial(Context context) {
        return ADFactory.genInterstitial(context, mADExposeController.getInterstitialPlatform());
    }

}
