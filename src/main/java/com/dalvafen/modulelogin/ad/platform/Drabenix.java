/*
 * Registers the Drabenix ad platform. It starts the platform's SDK once and builds splash and
 * native placements when BaseADPlatform finds their ids.
 */
package com.dalvafen.modulelogin.ad.platform;

import android.app.Application;
import android.content.Context;

import com.drabenix.ads.AdHubs;
import com.drabenix.ads.DrabenixCustomController;
import com.dalvafen.bussiness.ad.IAD;
import com.dalvafen.bussiness.ad.ISplashAD;
import com.dalvafen.modulelogin.ad.placement.nat.DrabenixNativeAD;
import com.dalvafen.modulelogin.ad.placement.splash.DrabenixSplashAD;

import java.util.Map;

/**
 * Drabenix platform with exposure type 2, log type 4 and ODM config type 4. Server-cached
 * configuration is tried first.
 */
public class Drabenix extends BaseADPlatform {
    public static final int PLATFORM_EXPOSURE_TYPE = 2;

    private static final String PLATFORM_NAME = "Drabenix";

    private static final int PLATFORM_LOG_TYPE = 4;

    private static Drabenix sInstance;
    private static Boolean sInited;

    public static Drabenix instance() {
        if (sInstance == null) {
            sInstance = new Drabenix();
        }
        return sInstance;
    }

    private Drabenix() {
    }

    @Override
    public void init(Application application) {
        if (sInited != null) {
            return;
        }

        // The app id is whatever an earlier support check loaded, since init does not trigger
        // loading; it is null if no check has run yet.
        AdHubs.init(application, getAppId(), new DrabenixCustomController() {
            // All five capability queries answer true unconditionally.
            @Override
            public boolean isCanUsePhoneState() {
                return true;
            }

            @Override
            public boolean isCanUseWifiState() {
                return true;
            }

            @Override
            public boolean isCanUseOaid() {
                return true;
            }

            @Override
            public boolean isCanUseGaid() {
                return true;
            }

            @Override
            public boolean isCanUseLocation() {
                return true;
            }
        });
        // Set after AdHubs.init returns, so later init calls return immediately.
        sInited = true;
    }

    @Override
    public ISplashAD obtainSplash(Context context) {
        // supportSplash loads the configuration on first use; the result is null when no splash id
        // was found.
        if (supportSplash()) {
            return new DrabenixSplashAD(context, this);
        }
        return null;
    }

    @Override
    public IAD obtainNative(Context context) {
        if (supportNative()) {
            // The same lazy check applies to the native placement.
            return new DrabenixNativeAD(context, this);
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
        return 4;
    }

    @Override
    protected boolean supportGetConfigurationFromServer() {
        return true;
    }


}
