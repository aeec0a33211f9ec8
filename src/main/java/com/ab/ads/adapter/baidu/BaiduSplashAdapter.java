/*
 * Wraps a Baidu SDK SplashAd whose instance and view are supplied after construction through
 * setters. showAd() shows into the constructor's container. showAd(container) first adds the
 * stored splash view into the given container, then shows there. Both report a show with the
 * stored ad id whatever the outcome. showSplash sets shown only when a SplashAd is present, so
 * isAdValid becomes false after the first real show and stays false until setSplashAd is called.
 */
package com.ab.ads.adapter.baidu;

import android.view.ViewGroup;

import com.ab.ads.abadinterface.ABSplashAd;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.listener.adlistener.ABSplashInteractionListener;
import com.ab.ads.adapter.AdAdapterBase;
import com.ab.ads.bd.BaiduAdManager;
import com.ab.ads.entity.AdData;
import com.ab.ads.constants.AdPlatformType;
import com.bellalor.commonlib.utils.LogUtils;
import com.baidu.mobads.sdk.api.SplashAd;

public class BaiduSplashAdapter extends AdAdapterBase implements ABSplashAd {

    /**
     * Supplied later through setSplashAd; isAdValid is false while it is null.
     */
    private SplashAd splashAd;
    /**
     * View added into the caller's container by showAd(ViewGroup); set through setSplashView.
     */
    private ViewGroup splashView;
    private ABSplashInteractionListener interactionListener;
    private boolean shown = false;
    private boolean destroyed = false;
    private AdData adRequestContext;

    private ViewGroup adContainer;
    private String placementId;
    /**
     * Sent as the id in show reports, alongside placementId.
     */
    private String adId;

    public BaiduSplashAdapter(ViewGroup adContainer, String placementId, String adId, AdData adRequestContext) {
        this.adContainer = adContainer;
        this.placementId = placementId;
        this.adId = adId;
        this.adRequestContext = adRequestContext;
    }

    public void setSplashAd(SplashAd splashAd) {
        this.splashAd = splashAd;
    }

    @Override
    public void setInteractionListener(ABSplashInteractionListener interactionListener) {
        this.interactionListener = interactionListener;
    }

    @Override
    public AdPlatform getAdSourcePlatform() {
        return AdPlatform.kBDPlatform;
    }

    @Override
    public String unionPlacementId() {
        return this.placementId;
    }

    @Override
    public String getCreativeUid() {
        // Creative ids are not tracked for this platform, so callers get null.
        return null;
    }

    @Override
    public void showAd() {
        // With no container given at construction, nothing is shown but the show is still
        // reported.
        if (adContainer != null) {
            showSplash(adContainer);
        }

        reportShow(BaiduAdManager.getInstance().getReporter(),
                adRequestContext.getDeviceInfo().copyBaseData(),
                AdPlatformType.BD.getPlatformType(),
                unionPlacementId(),
                adId);
    }

    @Override
    public void showAd(ViewGroup container) {
        // Any exception from adding or showing is caught and logged, and the show is still
        // reported. Examples are a null splash view or one that already has a parent.
        try {
            container.addView(splashView);
            showSplash(container);
        } catch (Exception e) {
            LogUtils.e("Baidu Splash 展示错误, 请检查调用loadSplashAd时是否已经传入Container", false);
            e.printStackTrace();
        }

        reportShow(BaiduAdManager.getInstance().getReporter(),
                adRequestContext.getDeviceInfo().copyBaseData(),
                AdPlatformType.BD.getPlatformType(),
                unionPlacementId(),
                adId);
    }

    @Override
    public boolean isAdValid() {
        // Valid only before the first show and only after a SplashAd has been set; no expiry is
        // checked.
        if (shown) return false;
        if (splashAd == null) return false;
        return true;
    }

    public SplashAd getSplashAd() {
        return splashAd;
    }

    public void setSplashView(ViewGroup splashView) {
        this.splashView = splashView;
    }

    public ABSplashInteractionListener getInteractionListener() {
        return interactionListener;
    }

    /**
     * A null SplashAd makes this a silent no-op that leaves shown false.
     */
    public void showSplash(ViewGroup container) {
        if (splashAd != null) {
            shown = true;
            splashAd.show(container);
        }
    }

}
