/*
 * Runnable posted when the response has no "data" key and no cached ad remains; it calls onFail.
 */
package com.xyz.newad.hudong.config2;

/**
 * 回调失败
 */
final class MissingDataTask implements Runnable {
    private AdFetcher mFetcher;
    private AdCallback callback;

    MissingDataTask(AdFetcher f, AdCallback cb) { 
        mFetcher = f; 
        callback = cb;
    }

    @Override
    public final void run() { 
        callback.onFail();
    }
}
