/*
 * Runs on whatever thread executes it. It initializes AppInfo once, updates the config through
 * ConfigManager and only then marks the buyer as initialized.
 */
package com.xyz.newad.hudong.config2;

import android.content.Context;

import com.xyz.newad.hudong.device2.InitState;

/**
 * 初始化：采集设备信息，更新 SDK 配置，然后标记该买方已初始化
 */
final class FetchInitTask implements Runnable {
    private AdFetcher mFetcher;
    private Context context;
    private String buyerAppId;

    FetchInitTask(AdFetcher f, Context context, String buyerAppId) {
        mFetcher = f;
        this.context = context;
        this.buyerAppId = buyerAppId;
    }

    @Override
    public final void run() {
        // With no context, nothing runs and the buyer is not marked initialized.
        if (context == null) {
            return;
        }
        AppInfo appInfo = AppInfo.getInstance(context.getApplicationContext());
        if (!appInfo.initialized) {
            appInfo.init();
        }
        ConfigManager.getInstance(context).update();
        // Because this line runs last, the flag is set only after update has returned without
        // throwing.
        InitState.setInitialized(buyerAppId);
    }
}
