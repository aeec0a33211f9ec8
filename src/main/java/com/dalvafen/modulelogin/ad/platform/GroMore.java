/*
 * Registers the GroMore ad platform, which builds splash and native placements once BaseADPlatform
 * loads their ids. The ids come from the server cache, or else from the ODM entry of type 11.
 * Unlike the base class, it reports that preloading is supported.
 */
package com.dalvafen.modulelogin.ad.platform;

import android.app.Application;
import android.content.Context;

import com.dalvafen.bussiness.ad.IAD;
import com.dalvafen.bussiness.ad.ISplashAD;
import com.dalvafen.modulelogin.ad.placement.nat.GroMoreNativeAD;
import com.dalvafen.modulelogin.ad.placement.splash.GroMoreSplashAD;

import java.util.Map;

public class GroMore extends BaseADPlatform {
    public static final int PLATFORM_EXPOSURE_TYPE = 14;

    private static final String PLATFORM_NAME = "GroMore";
    /**
     * The ODM advert type matched in the fallback lookup of initADConfiguration.
     */
    private static final int PLATFORM_ODM_CONFIG_TYPE = 11;
    private static final int PLATFORM_LOG_TYPE = 10;

    private static GroMore sInstance;
    private static Boolean sInited;

    /**
     * Returns the stored instance, creating it on first use like BellaLor and Drabenix.
     */
    public static GroMore instance() {
        if (sInstance == null) {
            sInstance = new GroMore();
        }
        return sInstance;
    }

    private GroMore() {
    }

    @Override
    public boolean supportPreload() {
        return true;
    }


    @Override
    public void init(Application application) {
        if (sInited != null) {
            return;
        }
    }

    @Override
    public ISplashAD obtainSplash(Context context) {
        // supportSplash triggers the lazy configuration load on first use and yields null when no
        // splash id is configured.
        if (supportSplash()) {
            return new GroMoreSplashAD(context, this);
        }
        return null;
    }

    @Override
    public IAD obtainNative(Context context) {
        if (supportNative()) {
            return new GroMoreNativeAD(context, this);
        }
        return null;
    }

    @Override
    public IAD obtainInterstitial(Context context) {
        // No interstitial is offered for this platform, so callers get null.
        return null;
    }

    @Override
    public Map<String, String> getExtraIds() {
        return getExtras();
    }

    @Override
    public int getExposureType() {
        return PLATFORM_EXPOSURE_TYPE;
    }

    @Override
    public int getLogTye() {
        return PLATFORM_LOG_TYPE;
    }

    @Override
    public String getPlatformName() {
        return PLATFORM_NAME;
    }

    @Override
    protected int getODMConfigType() {
        return PLATFORM_ODM_CONFIG_TYPE;
    }

    @Override
    protected boolean supportGetConfigurationFromServer() {
        // The server-cached configuration is tried before the ODM list.
        return true;
    }


}
