/*
 * Calls AdFetcher.fetchFloatAd with the stored buyer id and listener on whatever thread runs this
 * task.
 */
package com.xyz.newad.hudong.config2;

import com.xyz.newad.hudong.device2.AdListener2;

/**
 * 注册后拉取浮标广告，结果交给注册的监听
 */
final class FetchFloatTask implements Runnable {
    private AdFetcher mFetcher;
    private String buyerAppId;
    private AdListener2 listener;

    FetchFloatTask(AdFetcher f, String buyerAppId, AdListener2 listener) {
        mFetcher = f;
        this.buyerAppId = buyerAppId;
        this.listener = listener;
    }

    @Override
    public final void run() {
        mFetcher.fetchFloatAd(buyerAppId, listener);
    }
}
