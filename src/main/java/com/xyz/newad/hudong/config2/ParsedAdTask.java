/*
 * Runnable posted when the response lacks a "data" key but a cached ad survives filtering; it
 * hands that ad to onSuccess.
 */
package com.xyz.newad.hudong.config2;

import com.xyz.newad.hudong.crypto.NewAdBean;

/**
 * 回调缓存广告
 */
final class ParsedAdTask implements Runnable {
    private AdFetcher mFetcher;
    private AdCallback callback;
    private NewAdBean bean;

    ParsedAdTask(AdFetcher f, AdCallback cb, NewAdBean b) { 
        mFetcher = f; 
        callback = cb; 
        bean = b; 
    }

    @Override
    public final void run() { 
        callback.onSuccess(bean); 
    }
}
