/*
 * Registers AdMob as an ad platform that builds splash and native placements once BaseADPlatform
 * has loaded their ids. It does not read the server-cached configuration, so its ids come only
 * from the ODM advert entry of type 8. Its exposure type is the value passed to the first
 * instance() call.
 */
package com.dalvafen.modulelogin.ad.platform;

import android.app.Application;
import android.content.Context;

import com.dalvafen.bussiness.ad.IAD;
import com.dalvafen.bussiness.ad.ISplashAD;
import com.dalvafen.modulelogin.ad.placement.nat.AdMobNativeAD;
import com.dalvafen.modulelogin.ad.placement.splash.AdMobSplashAD;

import java.util.Map;

public class AdMob extends BaseADPlatform {
    private static final String PLATFORM_NAME = "AdMob";
    private static final int PLATFORM_LOG_TYPE = 8;

    public static final int PLATFORM_EXPOSURE_TYPE_START = 9;
    public static final int PLATFORM_EXPOSURE_TYPE_END = 12;

    private static AdMob sInstance;
    private static Boolean sInited;

    /**
     * Fixed at construction and returned by getExposureType in place of a constant.
     */
    private int mType;

    /**
     * The first call creates the instance and fixes the type. Later calls return the same instance
     * and ignore their argument.
     */
    public static AdMob instance(int type) {
        if (sInstance == null) {
            sInstance = new AdMob(type);
        }
        return sInstance;
    }

    private AdMob(int type) {
        mType = type;
    }


    @Override
    public void init(Application application) {
        if (sInited != null) {
            return;
        }
    }

    @Override
    public int getExposureType() {
        return mType;
    }

    @Override
    public ISplashAD obtainSplash(Context context) {
        // supportSplash loads the configuration lazily on its first call; the result is null when
        // no splash placement id is configured.
        if (supportSplash()) {
            return new AdMobSplashAD(context, this);
        }
        return null;
    }

    @Override
    public IAD obtainNative(Context context) {
        if (supportNative()) {
            // Same lazy check for the native placement, also returning null when no id is found.
            return new AdMobNativeAD(context, this);
        }
        return null;
    }

    @Override
    public IAD obtainInterstitial(Context context) {
        // No interstitial placement is built for this platform, so callers get null.
        return null;
    }

    @Override
    public Map<String, String> getExtraIds() {
        return getExtras();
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
        // The ODM advert type matched in the fallback lookup; because server configuration is off,
        // it is the only source of ids.
        return 8;
    }

    @Override
    protected boolean supportGetConfigurationFromServer() {
        return false;
    }
}
