/*
 * Describes the Sige ad platform, which serves splash and native ads through a lazily created
 * shared instance. Each ad type is built only when the base class's supportSplash or supportNative
 * allows it, and null is returned otherwise. The platform does not fetch its configuration from
 * the server. It replaces the base attachBase with an empty body.
 */
package com.dalvafen.modulelogin.ad.platform;

import android.app.Application;
import android.content.Context;

import com.dalvafen.bussiness.ad.IAD;
import com.dalvafen.bussiness.ad.ISplashAD;
import com.dalvafen.modulelogin.ad.placement.nat.SigeNativeAD;
import com.dalvafen.modulelogin.ad.placement.splash.SigeSplashAD;

import java.util.Map;

/**
 * Sige 广告位平台
 */
public class Sige extends BaseADPlatform {
    public final static int PLATFORM_EXPOSURE_TYPE = 1;
    private static Boolean sInited;
    private final static String PLATFORM_NAME = "Sige";
    private static Sige sInstance;
    private static final int PLATFORM_LOG_TYPE = 3;

    /**
     * Creates the instance on the first call, and every later call gets the same object.
     */
    public static Sige instance() {
        if (sInstance == null) {
            sInstance = new Sige();
        }
        return sInstance;
    }

    private Sige() {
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
        return 3;
    }

    @Override
    public int getLogTye() {
        return PLATFORM_LOG_TYPE;
    }

    @Override
    protected boolean supportGetConfigurationFromServer() {
        return false;
    }


    @Override
    public Map<String, String> getExtraIds() {
        return super.getExtras();
    }

    @Override
    public void init(Application context) {
        if (sInited != null) {
            return ;
        }
    }

    /**
     * Overridden with an empty body, so whatever the base class does on attach does not happen for
     * this platform.
     */
    @Override
    public void attachBase(Context context) {
    }

    @Override
    public ISplashAD obtainSplash(Context context) {
        // Built only when the base configuration enables splash for this platform; otherwise the
        // caller gets null.
        if (supportSplash()) {
            return new SigeSplashAD(context, this);
        }
        return null;
    }

    @Override
    public IAD obtainNative(Context context) {
        // Native ads follow the same rule, using supportNative instead.
        if (supportNative()) {
            return new SigeNativeAD(context, this);
        }
        return null;
    }

    @Override
    public IAD obtainInterstitial(Context context) {
        return null;
    }
}
