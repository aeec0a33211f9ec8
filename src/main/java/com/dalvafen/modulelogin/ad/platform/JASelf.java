/*
 * Describes the in-house ad platform, which needs no SDK setup and serves only splash ads. Unlike
 * the other platforms, it does not fetch its configuration from the server. It also builds a
 * splash ad without asking supportSplash first.
 */
package com.dalvafen.modulelogin.ad.platform;

import android.app.Application;
import android.content.Context;

import com.dalvafen.bussiness.ad.IAD;
import com.dalvafen.bussiness.ad.ISplashAD;
import com.dalvafen.modulelogin.ad.placement.splash.JASplashAD;

import java.util.Map;

public class JASelf extends BaseADPlatform {
    public final static int PLATFORM_EXPOSURE_TYPE = 0;

    private static final int PLATFORM_LOG_TYPE = 1;
    private final static String PLATFORM_NAME = "JASelf";

    /**
     * Returns a new object on each call rather than a shared one, so state held by one instance is
     * not seen through another.
     */
    public static JASelf instance() {
        return new JASelf();
    }

    private JASelf() {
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
        return 0;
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

    /**
     * Left empty because there is no external SDK to start for this platform.
     */
    @Override
    public void init(Application context) {

    }

    @Override
    public ISplashAD obtainSplash(Context context) {
        // Not gated by supportSplash, so a splash object is returned whenever one is asked for.
        return new JASplashAD(context,this);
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
