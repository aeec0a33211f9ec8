/*
 * Runnable posted by the empty-encryption path that hands the cached NewAdBean to onSuccess, just
 * as CachedFloatAdTask does.
 */
package com.xyz.newad.hudong.config2;

import com.xyz.newad.hudong.crypto.NewAdBean;

/**
 * 成功
 */
final class CachedNotifAdTask implements Runnable {
    private AdFetcher mFetcher;
    private AdCallback callback;
    private NewAdBean bean;

    CachedNotifAdTask(AdFetcher f, AdCallback cb, NewAdBean b) { 
        mFetcher = f; 
        callback = cb; 
        bean = b; 
    }

    @Override
    public final void run() { 
        callback.onSuccess(bean); 
    }
}
