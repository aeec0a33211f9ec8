/*
 * Shows a GDT UnifiedInterstitialAD in full-screen mode behind the full-screen video interface,
 * using the activity given at construction. showFullScreenVideoAd shows the ad only when it is
 * present and GDT reports it valid. It reports a show event in every case. isAdValid reflects only
 * whether a show has happened.
 */
package com.ab.ads.adapter.gdt;

import android.app.Activity;

import com.ab.ads.abadinterface.ABFullScreenVideoAd;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.listener.adlistener.ABFullScreenVideoInteractionListener;
import com.ab.ads.adapter.AdAdapterBase;
import com.ab.ads.constants.AdPlatformType;
import com.ab.ads.entity.AdData;
import com.ab.ads.gdt.GdtManager;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

public class GdtInterstitialFullScreenVideoAd extends AdAdapterBase implements ABFullScreenVideoAd {
    private UnifiedInterstitialAD interstitialAd;
    private ABFullScreenVideoInteractionListener interactionListener;
    /**
     * Set only when showFullScreenAD is actually called and never reset.
     */
    private boolean shown = false;
    private boolean loaded = false;
    private Activity activity;
    private String appId;
    private String requestId;
    private String placementId;
    private AdData adData;

    /**
     * The activity is kept because showFullScreenAD needs one to show in. The ids and ad data are
     * fixed for the instance's lifetime.
     */
    public GdtInterstitialFullScreenVideoAd(Activity activity, String appId, String requestId, String placementId, AdData adData) {
        this.appId = appId;
        this.requestId = requestId;
        this.placementId = placementId;
        this.activity = activity;
        this.adData = adData;
    }

    @Override
    public void setInteractionListener(ABFullScreenVideoInteractionListener interactionListener) {
        this.interactionListener = interactionListener;
    }

    @Override
    public void showFullScreenVideoAd() {
        // If the ad is missing or GDT reports it invalid, nothing is shown and shown stays false,
        // so isAdValid still returns true.
        if (interstitialAd != null && interstitialAd.isValid()) {
            shown = true;
            interstitialAd.showFullScreenAD(activity);
        }
        // This runs whether or not the ad was shown, and it uses GdtManager's app id rather than
        // the appId field.
        reportShowEvent(GdtManager.getInstance().getAppId(), adData.getDeviceInfo().copyBaseData(),
                AdPlatformType.GDT.getPlatformType(), unionPlacementId(), requestId);
    }

    @Override
    public boolean isAdValid() {
        // This ignores GDT's own isValid, so a loaded but expired ad still counts as valid here
        // until a show succeeds.
        return !shown;
    }

    @Override
    public AdPlatform getAdSourcePlatform() {
        return AdPlatform.kGDTPlatform;
    }

    @Override
    public String unionPlacementId() {
        return placementId;
    }

    public void setInterstitialAd(UnifiedInterstitialAD interstitialAd) {
        this.interstitialAd = interstitialAd;
    }

    public UnifiedInterstitialAD getInterstitialAd() {
        return interstitialAd;
    }

    public ABFullScreenVideoInteractionListener getInteractionListener() {
        return interactionListener;
    }

    @Override
    public String getCreativeUid() {
        return null;
    }
}
