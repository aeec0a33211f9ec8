/*
 * Implements load, show, failure reporting and cleanup once for every native placement; subclasses
 * only pass their platform.
 */
package com.dalvafen.modulelogin.ad.placement.nat;

import android.content.Context;

import com.dalvafen.bussiness.ad.IADPlatform;
import com.dalvafen.modulelogin.ad.factory.NativeFactoryRule;
import com.dalvafen.modulelogin.ad.placement.BaseAD;

/**
 * Shared native placement, parallel to BaseSplashAD and BaseInterstitialAD. Nothing in the app
 * tells how a platform fills a native ad, so a load reports that there is no ad; a loaded ad that
 * is shown is counted by NativeFactoryRule.
 */
public abstract class BaseNativeAD extends BaseAD {

    public BaseNativeAD(Context context, IADPlatform platform) {
        super(context, platform);
    }

    @Override
    protected int getPosition() {
        return 1;
    }

    @Override
    public void load() {
        // isLoaded is cleared before the failure is reported, so a show that follows does nothing.
        isLoaded = false;
        performNativeFailed("no native ad");
    }

    @Override
    public void show() {
        if (!isLoaded) {
            return;
        }
        // Logging and upload come before the listener, and NativeFactoryRule is told last.
        mADLogCollector.show(false);
        mADLogCollector.upload();
        if (mListener != null) {
            mListener.onAdShow(false);
        }
        NativeFactoryRule.performNativeShown(this);
    }

    /**
     * Final, so every subclass reports a failure the same way: it logs the reason, uploads, then
     * tells the listener if one is set.
     */
    protected final void performNativeFailed(String reason) {
        mADLogCollector.error(false, reason);
        mADLogCollector.upload();
        if (mListener != null) {
            mListener.onAdFailed(false, reason);
        }
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
        destroy();
    }

    @Override
    public void destroy() {
        // Clearing the listener keeps any later show or failure from reaching the old caller;
        // onDestroy ends up here too.
        isLoaded = false;
        setAdListener(null);
    }
}
