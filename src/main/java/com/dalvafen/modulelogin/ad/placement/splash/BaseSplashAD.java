/*
 * Shared lifecycle for splash placements: subclasses call performShow, performFailed, performClick
 * and performDismiss, which log to the collector and forward to the listener. show() arms a
 * timeout that reports a failure if no result has been recorded 6000 ms later. mAlreadyResult
 * makes later failures and the timeout ignored once a show or failure is recorded.
 * canJumpToNextStep makes tryToGoNextStep dismiss only while the activity is resumed. The first
 * show or failure also preloads a native ad, at most once.
 */
package com.dalvafen.modulelogin.ad.placement.splash;

import android.content.Context;

import com.dalvafen.bussiness.ad.ADService;
import com.dalvafen.bussiness.ad.IAD;
import com.dalvafen.bussiness.ad.IADPlatform;
import com.dalvafen.bussiness.ad.ISplashAD;
import com.dalvafen.modulelogin.ad.factory.SplashFactoryRule;
import com.dalvafen.modulelogin.ad.placement.BaseAD;

public abstract class BaseSplashAD extends BaseAD implements ISplashAD {

    protected static final int DEFAULT_DURATION_OF_TIMEOUT = 5000;
    /**
     * False until the first onResume and again after each onPause; true means the activity is in
     * the foreground.
     */
    private boolean canJumpToNextStep = false;
    private long mTimeOfShow;
    private boolean mAlreadyResult = false;
    private boolean mLoadedNativeAD;

    public BaseSplashAD(Context context, IADPlatform placement) {
        super(context, placement);
    }

    @Override
    public void onResume() {
        // Example: the ad is clicked and the activity pauses, so the flag is false. The ad closes
        // and tryToGoNextStep sets the flag true, and on return this branch dismisses. On the very
        // first resume the flag is still false, so it is only set.
        if (canJumpToNextStep) {
            tryToGoNextStep();
        }
        canJumpToNextStep = true;
    }

    @Override
    public void onPause() {
        canJumpToNextStep = false;
    }

    @Override
    public void onDestroy() {
        mADLogCollector.upload();
    }

    /**
     * Called when an ad closes: it dismisses at once while resumed, and otherwise marks the flag
     * so the next onResume dismisses.
     */
    protected final void tryToGoNextStep() {
        // 是否点击跳过需要区分用户行为
        if (canJumpToNextStep) {
            // 跳过
            performDismiss();
        } else {
            canJumpToNextStep = true;
        }
    }

    protected void performShowWithoutLimit() {
        mTimeOfShow = System.currentTimeMillis();
        mADLogCollector.show(false);
        if (null != mListener) {
            mListener.onAdShow(false);
        }
    }

    protected void performShow() {
        // Marks a result without checking it first, so a later timeout or failure is not reported
        // once the ad has shown.
        mAlreadyResult = true;
        performShowWithoutLimit();
        SplashFactoryRule.performASplashShown(this);
        preloadNativeAd();
    }

    protected final void performFailed(String reason) {
        // Only the first recorded result counts, so later failures are dropped.
        if (mAlreadyResult) {
            return;
        }
        mAlreadyResult = true;
        mADLogCollector.error(false, reason);
        if (null != mListener) {
            mListener.onAdFailed(false, reason);
        }
        preloadNativeAd();
    }

    protected final void performClick(String reason) {
        mADLogCollector.click();
        if (null != mListener) {
            mListener.onAdClick(reason);
        }
    }

    protected final void performDismiss() {
        // Reports how long the ad was on screen, in milliseconds since performShowWithoutLimit
        // stored mTimeOfShow.
        mADLogCollector.ExDur((int) (System.currentTimeMillis() - mTimeOfShow));
        if (null != mListener) {
            mListener.onAdDismissed();
        }
    }

    private void preloadNativeAd() {
        // Runs at most once per instance, whichever outcome triggers it first.
        if (mLoadedNativeAD) {
            return;
        }
        mLoadedNativeAD = true;
        IAD ad = ADService.obtainNative(getContext(), true);
        if (null != ad) {
            ad.load();
        }
    }

    @Override
    protected final int getPosition() {
        return 0;
    }

    @Override
    public void show() {
        delayAndCheckTimeout();

    }

    private void delayAndCheckTimeout() {
        isLoaded = true;
        // Fires DEFAULT_DURATION_OF_TIMEOUT plus 1000 ms after show(), that is 6000 ms, and
        // reports the timeout only if nothing else was recorded by then.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mAlreadyResult) {
                    return;
                }
                mAlreadyResult = true;
                if (null != mListener) {
                    mListener.onAdFailed(false, "请求广告超时");
                    preloadNativeAd();
                }
            }
        }, DEFAULT_DURATION_OF_TIMEOUT + 1000);
    }
}
