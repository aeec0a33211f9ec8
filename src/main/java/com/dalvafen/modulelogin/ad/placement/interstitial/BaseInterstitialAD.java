/*
 * Base class for interstitial placements. It keeps a loaded flag and an id taken from the
 * construction time, and turns failure, click and show events into log uploads. Each event method
 * fills the shared mADLogCollector, uploads it, then calls initAdLogController so that the next
 * event starts in a fresh logger. Only the show path also reports to InterstitialFactoryRule.
 */
package com.dalvafen.modulelogin.ad.placement.interstitial;

import android.content.Context;

import com.dalvafen.bussiness.ad.IAD;
import com.dalvafen.bussiness.ad.IADPlatform;
import com.dalvafen.http.log.collector.ADLogger;
import com.dalvafen.modulelogin.ad.factory.ADFactory;
import com.dalvafen.modulelogin.ad.factory.InterstitialFactoryRule;
import com.dalvafen.modulelogin.ad.placement.BaseAD;
import com.bravora.commonutils.cache.GlobalCache;

public abstract class BaseInterstitialAD extends BaseAD implements IAD {

    private boolean isAdLoaded;

    private String adId;

    @Override
    protected int getPosition() {
        return 4;
    }

    public BaseInterstitialAD(Context context, IADPlatform platform) {
        super(context, platform);
        // The id is the construction time in milliseconds as a decimal string, so 1234 ms gives
        // "1234". Every event this instance logs carries the same id.
        adId = "" + System.currentTimeMillis();
    }

    protected final void performInterstitialFailed(String reason) {
        //请求失败
        mADLogCollector.error(false, reason);
        mADLogCollector.adId(adId);
        mADLogCollector.upload();
        initAdLogController();
    }

    protected final void performInterstitialClick(String url) {
        if (mListener != null) {
            mListener.onAdClick(url);
        }
        mADLogCollector.show(false);
        mADLogCollector.click();
        mADLogCollector.adId(adId);
        // Exposure duration is now minus the show time stored for the interstitial type in the
        // global settings. For example, shown at 10000 ms and clicked at 13500 ms gives 3500.
        mADLogCollector.ExDur((int) (System.currentTimeMillis() - GlobalCache.getADSetting().getShowTimeOf(ADFactory.ADTYPE.INTERSTITIAL.getName())));
        mADLogCollector.upload();
        initAdLogController();
    }

    protected void performInterstitialShow() {
        mADLogCollector.show(false);
        mADLogCollector.adId(adId);
        mADLogCollector.upload();
        initAdLogController();
        // This runs after the logger reset, so the factory rule sees an instance whose logger is
        // already fresh.
        InterstitialFactoryRule.performInterstitialShown(this);
    }

    protected void initAdLogController() {
        // The logger is rebuilt after every upload from getPosition and the platform's log type,
        // with area 0. Subclasses that set fields on it, such as the ad source, must do so before
        // the next upload.
        mADLogCollector = new ADLogger(getPosition());
        mADLogCollector.type(mPlatform.getLogTye());
        mADLogCollector.Area(0);
    }

    public boolean isAdLoaded() {
        return isAdLoaded;
    }

    public void setAdLoaded(boolean adLoaded) {
        isAdLoaded = adLoaded;
    }
}
