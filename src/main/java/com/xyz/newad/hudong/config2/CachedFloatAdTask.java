/*
 * Runnable posted to the main handler that hands a NewAdBean to onSuccess, for both cached and
 * freshly fetched ads.
 */
package com.xyz.newad.hudong.config2;

import com.xyz.newad.hudong.crypto.NewAdBean;

/** 缓存 */
final class CachedFloatAdTask implements Runnable {
    private AdFetcher mFetcher;
    private AdCallback callback;
    private NewAdBean bean;

    CachedFloatAdTask(AdFetcher f, AdCallback cb, NewAdBean b) { 
        mFetcher = f; 
        callback = cb; 
        bean = b; 
    }

    @Override
    public final void run() { 
        callback.onSuccess(bean); 
    }
}
