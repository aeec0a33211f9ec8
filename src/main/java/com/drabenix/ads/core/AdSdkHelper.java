/*
 * Keeps the CSJ app id and download mode in static fields and creates TTAdNative request objects
 * through TTAdSdk's ad manager. initSdk only records values and logs them; it does not call into
 * TTAdSdk itself.
 */
package com.drabenix.ads.core;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.drabenix.ads.utils.AdLog;
import com.drabenix.ads.utils.DownloadFlags;

/**
 * 穿山甲（CSJ）SDK 的初始化和广告请求对象
 */
public class AdSdkHelper {
    private static final AdSdkHelper INSTANCE = new AdSdkHelper();
    private static String sAppId;
    private static boolean sDirectDownload;

    public static AdSdkHelper getInstance() {
        return INSTANCE;
    }

    /** 记下媒体 id 和下载方式；同一 app id 只初始化一次 */
    public static synchronized void initSdk(Context context, String appId, int directDownload) {
        // A repeated call with the same non-null id returns early, so a different directDownload
        // value in the second call is ignored. A null appId never matches and always overwrites
        // the stored values.
        if (appId != null && appId.equals(sAppId)) {
            return;
        }
        sAppId = appId;
        // Only the value 1 gives true; see DownloadFlags.
        sDirectDownload = DownloadFlags.isDirectDownload(directDownload);
        AdLog.d("AdHubs", "CSJ init appId=" + appId + " directDownload=" + sDirectDownload);
    }

    public TTAdNative createAdNative(Context context) {
        return TTAdSdk.getAdManager().createAdNative(context);
    }
}
