/*
 * Process-wide singleton that records the media app id, the OAID with its on/off switch and the
 * network ad app id, and copies the screen size into GlobalConstants. onCreate must run before
 * anything reads GlobalConstants.Width or Height, which stay 0 until then.
 */
package com.bravonor.adsdk.center;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

import com.bravonor.adsdk.global.GlobalConstants;

/**
 * SDK 入口：媒体 app id、OAID、网盟（sw）的 app id，以及屏幕尺寸
 */
public class AdCenter {
    private static AdCenter instance;
    private final Context context;
    private String appId;
    private boolean oaidEnabled;
    private String oaid;
    private String swAppId;

    private AdCenter(Context context) {
        // Keeps the application context rather than the caller's, so an Activity passed to
        // getInstance is not held for the life of the process.
        this.context = context.getApplicationContext();
    }

    public static synchronized AdCenter getInstance(Context context) {
        if (instance == null) {
            instance = new AdCenter(context);
        }
        return instance;
    }

    /** 记下屏幕宽高，供广告视图和请求参数使用 */
    public void onCreate() {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        GlobalConstants.Width = dm.widthPixels;
        GlobalConstants.Height = dm.heightPixels;
    }

    public void setAppID(Context context, String appId) {
        this.appId = appId;
    }

    /** @param enabled 是否上报 OAID；关闭时不带 */
    public void setOaid(boolean enabled, String oaid) {
        this.oaidEnabled = enabled;
        this.oaid = oaid;
    }

    /** 网盟广告源的 app id */
    public void initSWSDK(Activity activity, String appId) {
        this.swAppId = appId;
    }

    public String getAppId() {
        return appId;
    }

    public String getOaid() {
        // Returns null while OAID is disabled, even when a value has been stored.
        return oaidEnabled ? oaid : null;
    }
}
