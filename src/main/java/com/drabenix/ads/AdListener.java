/*
 * These are the callbacks a placement's dispatcher invokes. The code passed to onAdFailedToLoad is
 * either one of AdDispatcher's error codes or the code a failing channel reported.
 */
package com.drabenix.ads;

/**
 * 广告回调：加载、展示、失败、关闭、点击和倒计时
 */
public interface AdListener {
    void onAdLoaded();

    void onAdShown();

    void onAdFailedToLoad(int errorCode);

    void onAdClosed();

    void onAdClicked();

    void onAdTick(long millisUntilFinished);
}
