/*
 * Wraps a Baidu InterstitialAd behind the common interstitial interface. The SDK ad is handed in
 * with setInterstitialAd after construction. showView then displays it, marks the wrapper spent
 * for isAdValid and reports the show with the request id given at construction. The stored
 * listener is only returned by getInteractionListener and is not called here.
 */
package com.ab.ads.adapter.baidu;

import android.app.Activity;

import com.ab.ads.abadinterface.ABInterstitialAd;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.listener.adlistener.ABInterstitialInteractionListener;
import com.ab.ads.adapter.AdAdapterBase;
import com.ab.ads.bd.BaiduAdManager;
import com.ab.ads.entity.AdData;
import com.ab.ads.constants.AdPlatformType;
import com.baidu.mobads.sdk.api.InterstitialAd;

/**
 * 封装 ABInterstitial 代理类
 */
public class BaiduInterstitialAd extends AdAdapterBase implements ABInterstitialAd {

    /**
     * Must be set through setInterstitialAd before showView, which calls showAd on it without a
     * null check.
     */
    private InterstitialAd interstitialAd;
    private Activity activity;
    private ABInterstitialInteractionListener interactionListener;
    private boolean shown = false;
    private boolean dismissed = false;
    private String placementId;
    private String requestId;
    private AdData adRequest;

    public BaiduInterstitialAd(Activity context, String placementId, String requestId, AdData adRequest) {
        activity = context;
        this.placementId = placementId;
        this.requestId = requestId;
        this.adRequest = adRequest;
    }

    public InterstitialAd getInterstitialAd() {
        return interstitialAd;
    }

    @Override
    public void setInteractionListener(ABInterstitialInteractionListener listener) {
        this.interactionListener = listener;
    }

    @Override
    public AdPlatform getAdSourcePlatform() {
        return AdPlatform.kBDPlatform;
    }

    @Override
    public String unionPlacementId() {
        return placementId;
    }

    @Override
    public boolean isAdValid() {
        return !shown;
    }

    public ABInterstitialInteractionListener getInteractionListener() {
        return interactionListener;
    }

    public void setInterstitialAd(InterstitialAd interstitialAd) {
        this.interstitialAd = interstitialAd;
    }

    @Override
    public void showView() {
        // shown is set before showAd, so isAdValid reports false afterwards. showView itself does
        // not check it, so a second call shows and reports again.
        shown = true;
        interstitialAd.showAd();
        // Runs after showAd. If showAd throws, no show is reported but shown stays true.
        reportAdShow(BaiduAdManager.getInstance().getReporter(), adRequest.getBaseInfo().copyBaseData(), AdPlatformType.BD.getPlatformType(), unionPlacementId(), requestId);
    }

    @Override
    public String getCreativeUid() {
        return null;
    }
}
