/*
 * Sets up the BellaLor ad platform. Its SDK starts once, using the loaded app id and the
 * third-party app ids kept in its extra ids. It builds splash, native and interstitial placements
 * when their ids are configured. Configuration comes from the server cache first, then from the
 * ODM entry of type 10.
 */
package com.dalvafen.modulelogin.ad.platform;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.ab.ads.abadinterface.ABAdManager;
import com.ab.ads.abadinterface.ABAdSDK;
import com.ab.ads.abadinterface.entity.ABAdInfo;
import com.ab.ads.abadinterface.listener.ABInitListener;
import com.dalvafen.bussiness.ad.IAD;
import com.dalvafen.bussiness.ad.ISplashAD;
import com.dalvafen.modulelogin.ad.placement.interstitial.BellaLorInterstitialAD;
import com.dalvafen.modulelogin.ad.placement.nat.BellaLorNativeAD;
import com.dalvafen.modulelogin.ad.placement.splash.BellaLorSplashAD;

import java.util.Map;

public class BellaLor extends BaseADPlatform {
    private static final String TAG = "BellaLor";

    public static final int PLATFORM_EXPOSURE_TYPE = 13;

    private static final String PLATFORM_NAME = "BellaLor";
    private static final int PLATFORM_LOG_TYPE = 9;

    private static BellaLor sInstance;
    private static Boolean sInited;

    public static BellaLor instance() {
        if (sInstance == null) {
            sInstance = new BellaLor();
        }
        return sInstance;
    }

    private BellaLor() {
    }

    @Override
    public void init(Application application) {
        if (sInited != null) {
            return;
        }

        // getAppId and getExtras return only what an earlier support check loaded, because init
        // does not load the configuration itself; on a fresh instance both are null.
        ABAdInfo.Builder builder = new ABAdInfo.Builder()
                .setABAppId(getAppId())
                .setABDomain("https://adx-host.example");
        Map<String, String> values = getExtras();
        if (values != null && !values.isEmpty()) {
            // Each network id is set only when present, under the keys written by handleExtraIds
            // or parsed from the server JSON.
            String value = values.get("gdt_aid#");
            if (!TextUtils.isEmpty(value)) {
                builder.setGDTAppId(value);
            }
            value = values.get("ks_aid#");
            if (!TextUtils.isEmpty(value)) {
                builder.setKSAppId(value);
            }
            value = values.get("bd_aid#");
            if (!TextUtils.isEmpty(value)) {
                builder.setBDAppId(value);
            }

            value = values.get("tt_aid#");
            if (!TextUtils.isEmpty(value)) {
                builder.setTTAppId(value);
                // The tt app name is read only when a tt app id is present.
                value = values.get("tt_name#");
                if (!TextUtils.isEmpty(value)) {
                    builder.setTTAppName(value);
                }
            }
        }

        // Both init callbacks are empty, so the success or failure of the SDK start is not
        // recorded.
        ABAdSDK.initSdk(application, builder.build(), new ABInitListener() {
            @Override
            public void onInitSuccess(ABAdManager abAdManager) {
            }

            @Override
            public void onInitFailed(String errMsg) {
            }
        });

        // Set right after initSdk is called rather than on success, so later init calls return at
        // once even if the start failed.
        sInited = true;
    }

    @Override
    public ISplashAD obtainSplash(Context context) {
        // Uses the same lazy configuration check as the other platforms and returns null when no
        // splash id is configured.
        if (supportSplash()) {
            return new BellaLorSplashAD(context, this);
        }
        return null;
    }

    @Override
    public IAD obtainNative(Context context) {
        if (supportNative()) {
            return new BellaLorNativeAD(context, this);
        }
        return null;
    }


    @Override
    public IAD obtainInterstitial(Context context) {
        // This platform also offers interstitials, built only when an interstitial id was loaded.
        if (supportInterstitial()) {
            return new BellaLorInterstitialAD(context, this);
        }
        return null;
    }


    @Override
    public Map<String, String> getExtraIds() {
        return getExtras();
    }

    @Override
    public  int getExposureType() {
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
        return 10;
    }

    @Override
    protected boolean supportGetConfigurationFromServer() {
        return true;
    }


}
