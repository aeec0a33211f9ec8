/*
 * Registers an ad platform that offers only splash ads, backed by the AdCenter SDK. A single
 * shared instance is created lazily through instance(). init starts the SDK with the app id from
 * the base class and then marks the process as initialized, so later calls do nothing. Native and
 * interstitial requests always yield null.
 */
package com.dalvafen.modulelogin.ad.platform;

import android.app.Application;
import android.content.Context;

import com.dalvafen.bussiness.ad.IAD;
import com.dalvafen.bussiness.ad.ISplashAD;
import com.dalvafen.modulelogin.ad.placement.splash.KJSplashAD;
import com.bravonor.adsdk.center.AdCenter;

import java.util.Map;

/**
 * 开加广告位平台
 */
public class Bravonor extends BaseADPlatform {
    public final static int PLATFORM_EXPOSURE_TYPE = 4;
    /**
     * Stays null until init has run all its SDK calls, and any non-null value means done; if one
     * of those calls throws, the flag stays unset and the next init tries again.
     */
    private static Boolean sInited;
    private final static String PLATFORM_NAME = "Bravonor";
    private static Bravonor sInstance;
    private static final int PLATFORM_LOG_TYPE = 6;

    /**
     * Creates the instance on the first call; every later call returns that same object.
     */
    public static Bravonor instance() {
        if (sInstance == null) {
            sInstance = new Bravonor();
        }
        return sInstance;
    }

    private Bravonor() {
    }

    @Override
    public int getExposureType() {
        return PLATFORM_EXPOSURE_TYPE;
    }

    @Override
    public String getPlatformName() {
        return PLATFORM_NAME;
    }

    @Override
    protected int getODMConfigType() {
        return 6;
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

    @Override
    public void init(Application context) {
        if (sInited != null) {
            return;
        }
        AdCenter adCenter = AdCenter.getInstance(context);
        adCenter.onCreate();
        adCenter.setAppID(context, getAppId());
        adCenter.setOaid(true, "");
        sInited = true;
    }

    @Override
    public ISplashAD obtainSplash(Context context) {
        // The base class's supportSplash decides whether a splash object is built; when it
        // refuses, callers get null.
        if (supportSplash()) {
            return new KJSplashAD(context, this);
        }
        return null;
    }

    @Override
    public IAD obtainNative(Context context) {
        return null;
    }

    @Override
    public IAD obtainInterstitial(Context context) {
        return null;
    }
}
