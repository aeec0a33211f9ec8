/*
 * Holds process-wide static state that init fills in: the Application as context, the media app id
 * and the privacy controller. Other classes read that state through the getters, and every getter
 * returns null until init has run. A later init call overwrites all three values.
 */
package com.drabenix.ads;

import android.app.Application;
import android.content.Context;

import com.drabenix.ads.utils.AdLog;

/**
 * SDK 入口：保存应用、媒体 id 和隐私控制，供广告位和渠道使用
 */
public class AdHubs {
    private static Context sContext;
    private static String sAppId;
    private static DrabenixCustomController sController;

    public static void init(Application application, String appId, DrabenixCustomController controller) {
        // Because the parameter is typed as Application, the static field keeps the application
        // context and never keeps an Activity.
        sContext = application;
        sAppId = appId;
        sController = controller;
        AdLog.d("AdHubs", "init appId=" + appId);
    }

    public static Context getContext() {
        return sContext;
    }

    public static String getAppId() {
        return sAppId;
    }

    public static DrabenixCustomController getCustomController() {
        return sController;
    }
}
