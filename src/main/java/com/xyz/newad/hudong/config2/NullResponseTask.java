/*
 * Runnable posted when the server returns null. Unlike the other failure tasks, it checks the
 * callback for null before calling onFail.
 */
package com.xyz.newad.hudong.config2;

/**
 * 空响应
 */
final class NullResponseTask implements Runnable {
    private AdFetcher mFetcher;
    private AdCallback callback;

    NullResponseTask(AdFetcher f, AdCallback cb) { 
        mFetcher = f; 
        callback = cb; 
    }

    @Override
    public final void run() {
        if(callback != null) 
            callback.onFail();
    }
}
