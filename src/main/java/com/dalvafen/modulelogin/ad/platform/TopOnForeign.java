/*
 * Describes the overseas TopOn ad platform, serving splash and banner ads through one shared
 * instance. The exposure type comes from the argument of the first instance() call rather than
 * from a constant. init only sets a flag and makes no SDK calls. The platform fetches its
 * configuration from the server. A static helper reads the device Android ID and returns null if
 * the lookup throws.
 */
package com.dalvafen.modulelogin.ad.platform;

import android.app.Application;
import android.content.Context;
import android.provider.Settings;

import com.dalvafen.bussiness.ad.IAD;
import com.dalvafen.bussiness.ad.ISplashAD;
import com.dalvafen.modulelogin.ad.placement.nat.TopOnForeignBannerAD;
import com.dalvafen.modulelogin.ad.placement.splash.TopOnForeignSplashAD;

import java.util.Map;

/**
 * topon 国外 广告位平台
 */
public class TopOnForeign extends BaseADPlatform {


    /**
     * Bounds of the exposure types this platform uses; the constructor does not check mType
     * against them.
     */
    public static final int PLATFORM_EXPOSURE_TYPE_START = 5;
    public static final int PLATFORM_EXPOSURE_TYPE_END = 8;

    private static Boolean sInited;
    private int mType;
    private static TopOnForeign sInstance;
    private final static String PLATFORM_NAME = "TopOnForeign";

    private static final int PLATFORM_LOG_TYPE = 7;
    private static final int PLATFORM_ODM_CONFIG_TYPE = 12;

    /**
     * Only the first call's type is kept. For example, instance(6) followed by instance(7) returns
     * the same object, whose getExposureType() gives 6.
     */
    public static TopOnForeign instance(int type) {
        if (sInstance == null) {
            sInstance = new TopOnForeign(type);
        }
        return sInstance;
    }

    private TopOnForeign(int type) {
        mType = type;
    }

    @Override
    public int getExposureType() {
        return mType;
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
    public int getLogTye() {
        return PLATFORM_LOG_TYPE;
    }

    @Override
    protected boolean supportGetConfigurationFromServer() {
        return true;
    }

    @Override
    public Map<String, String> getExtraIds() {
        return super.getExtras();
    }

    /**
     * Marks the platform as initialized without starting any SDK here.
     */
    @Override
    public void init(Application context) {
        sInited = true;
    }


    /**
     * Callers must handle null, which is returned when the settings lookup throws.
     */
    public static String getAndroidId(Context context) {
        String ANDROID_ID = null;
        try {
            ANDROID_ID = Settings.System.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ANDROID_ID;
    }

    @Override
    public ISplashAD obtainSplash(Context context) {
        if (supportSplash()) {
            return new TopOnForeignSplashAD(context, this);
        }
        return null;
    }

    @Override
    public IAD obtainNative(Context context) {
        // The native slot is filled with a banner ad for this platform.
        if (supportNative()) {
            return new TopOnForeignBannerAD(context, this);
        }
        return null;
    }

    @Override
    public IAD obtainInterstitial(Context context) {
        return null;
    }
}
