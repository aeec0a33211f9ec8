/*
 * Runnable posted when the encrypted request body is empty and no cached ad remains; it calls
 * onFail.
 */
package com.xyz.newad.hudong.config2;

/**
 * 加密后为空
 */
final class EmptyDecryptedTask implements Runnable {
    private AdFetcher mFetcher;
    private AdCallback callback;

    EmptyDecryptedTask(AdFetcher f, AdCallback cb) { 
        mFetcher = f; 
        callback = cb; 
    }

    @Override
    public final void run() { 
        callback.onFail(); 
    }
}
