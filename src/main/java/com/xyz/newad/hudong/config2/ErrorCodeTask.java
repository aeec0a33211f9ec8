/*
 * Runnable posted when the response code is not 200 and no cached ad remains; it keeps that code
 * and calls onFail.
 */
package com.xyz.newad.hudong.config2;

/** 失败 */
final class ErrorCodeTask implements Runnable {
    private AdFetcher mFetcher;
    private AdCallback callback;
    private int code;

    ErrorCodeTask(AdFetcher f, AdCallback cb, int code) { 
        mFetcher = f; 
        callback = cb; 
        this.code = code; 
    }

    @Override
    public final void run() {
        new StringBuilder("request error with code=").append(code);
        callback.onFail();
    }
}
