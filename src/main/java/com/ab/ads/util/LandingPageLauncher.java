/*
 * Starts an in-app web activity for a native ad's landing page, using either the platform WebView
 * activity or the X5 one. The whole NativeAdData is passed as a Serializable extra under one key.
 */
package com.ab.ads.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.StringDecoder2;
import com.ab.ads.abadinterface.listener.ABAdLandingPageListener;
import com.ab.ads.abnativead.ABAdWebActivity;
import com.ab.ads.abnativead.ABAdX5WebActivity;
import com.ab.ads.entity.NativeAdData;
import com.bellalor.commonlib.utils.StringUtils;

/**
 * 拉起html 落地页
 *
 */

public class LandingPageLauncher {

    private static final String EXTRA_KEY = StringDecoder2.decode(new byte[]{}, "");

    /**
     * Static and public, so the last listener set replaces any earlier one and stays referenced
     * while the class is loaded.
     */
    public static ABAdLandingPageListener landingPageListener;

    public static void setLandingPageListener(ABAdLandingPageListener listener) {
        landingPageListener = listener;
    }

    /**
     * 打开h5落地页
     */
    public static void openWebActivity(Context context, NativeAdData ad) {

        // An ad without a landing URL opens nothing and gives no signal to the caller; a null ad
        // throws here.
        if (StringUtils.isEmpty(ad.GetLandingUrl())) {
            return;
        }

        Intent intent = new Intent(context, ABAdWebActivity.class);
        if (!(context instanceof Activity)) {
            //非Activity上下文需在新任务中启动
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // The target activity must read the extra with the same EXTRA_KEY.
        intent.putExtra(EXTRA_KEY, ad);
        context.startActivity(intent);
    }

    /**
     * 使用腾讯X5的webview 打开落地页
     */
    public static void openX5WebActivity(Context context, NativeAdData ad) {
        if (StringUtils.isEmpty(ad.GetLandingUrl())) {
            return;
        }

        Intent intent = new Intent(context, ABAdX5WebActivity.class);
        if (!(context instanceof Activity)) {
            //非Activity上下文需在新任务中启动
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(EXTRA_KEY, ad);
        context.startActivity(intent);
    }
}
