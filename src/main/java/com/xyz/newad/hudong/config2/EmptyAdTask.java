/*
 * Runnable posted to the main thread that reports a failed fetch through onFail, without passing
 * any reason.
 */
package com.xyz.newad.hudong.config2;

/**
 * 请求参数为空，回调失败
 */
final class EmptyAdTask implements Runnable {
    private AdFetcher mFetcher;
    private AdCallback callback;

    EmptyAdTask(AdFetcher f, AdCallback cb) {
        mFetcher = f;
        callback = cb; 
    }

    @Override
    public final void run() { 
        callback.onFail();
    }
}
