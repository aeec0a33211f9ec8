/*
 * Describes the TopOn ad platform, which starts the ATSDK once per process and serves splash and
 * native ads. init isolates WebView data for secondary processes, passes the app id and key from
 * the base class to the SDK, and sets a channel when one is configured. It then sets a static flag
 * so that later calls return at once. The platform reports preload support and fetches its
 * configuration from the server.
 */
package com.dalvafen.modulelogin.ad.platform;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

import com.anythink.core.api.ATSDK;
import com.dalvafen.bussiness.ad.IAD;
import com.dalvafen.bussiness.ad.ISplashAD;
import com.dalvafen.modulelogin.ad.placement.nat.TopOnNativeAD;
import com.dalvafen.modulelogin.ad.placement.splash.TopOnSplashAD;

import java.util.Map;

/**
 * topon 广告位平台
 */
public class TopOn extends BaseADPlatform {

    private static final int PLATFORM_LOG_TYPE = 5;
    /**
     * Null until init completes; it is set only after the SDK calls succeed.
     */
    private static Boolean sInited;
    private static TopOn sInstance;
    private final static String PLATFORM_NAME = "TopOn";
    public final static int PLATFORM_EXPOSURE_TYPE = 3;

    public static TopOn instance() {
        if (sInstance == null) {
            sInstance = new TopOn();
        }
        return sInstance;
    }

    private TopOn() {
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
        return 5;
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
    public boolean supportPreload() {
        return true;
    }

    @Override
    public Map<String, String> getExtraIds() {
        return super.getExtras();
    }

    @Override
    public void init(Application context) {
        // Returns early on repeat calls, so the SDK is started only once per process.
        if (sInited != null) {
            return ;
        }
        // WebView data directories must differ per process on Android P and above
        if (Build.VERSION.SDK_INT >= 28) {
            // Application.getProcessName exists only from API 28, which is why it sits inside the
            // version check. The main process, whose name equals the package name, keeps the
            // default WebView directory.
            String processName = Application.getProcessName();
            if (!context.getPackageName().equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
        // The app id and key come from the base class's platform configuration.
        ATSDK.init(context, getAppId(), getAppKey());
        String channel = getAdChannel(context);
        // TextUtils.isEmpty treats both null and "" as missing, so no channel is set in either
        // case.
        if(!TextUtils.isEmpty(channel)){
            ATSDK.setChannel(channel);
        }
        sInited = true;
    }

    @Override
    public ISplashAD obtainSplash(Context context) {
        if (supportSplash()) {
            return new TopOnSplashAD(context, this);
        }
        return null;
    }


    @Override
    public IAD obtainNative(Context context) {
        // Native ads are created only when supportNative allows them.
        if (supportNative()) {
            return new TopOnNativeAD(context, this);
        }
        return null;
    }

    @Override
    public IAD obtainInterstitial(Context context) {
        return null;
    }
}
