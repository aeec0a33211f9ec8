/*
 * Wraps a GDT UnifiedInterstitialAD, supplied through setInterstitialAd, behind the app's
 * interstitial interface. The ids and ad data are fixed at construction. showView marks the ad
 * shown, calls GDT's show, and reports a show event. The getters expose the GDT ad and the
 * caller's listener to other code.
 */
package com.ab.ads.adapter.gdt;

import com.ab.ads.abadinterface.ABInterstitialAd;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.listener.adlistener.ABInterstitialInteractionListener;
import com.ab.ads.adapter.AdAdapterBase;
import com.ab.ads.constants.AdPlatformType;
import com.ab.ads.entity.AdData;
import com.ab.ads.gdt.GdtManager;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

public class GdtInterstitialAd extends AdAdapterBase implements ABInterstitialAd {
    private UnifiedInterstitialAD interstitialAd;
    private ABInterstitialInteractionListener interactionListener;
    /**
     * Set only by showView and never reset, so isAdValid returns false after the first show.
     */
    private boolean shown = false;
    private boolean loaded = false;
    private String appId;
    private String requestId;
    private String placementId;
    private AdData adData;

    /**
     * adData must be non-null, because showView reads its device info when reporting.
     */
    public GdtInterstitialAd(String appId, String requestId, String placementId, AdData adData) {
        this.appId = appId;
        this.requestId = requestId;
        this.placementId = placementId;
        this.adData = adData;
    }

    @Override
    public void setInteractionListener(ABInterstitialInteractionListener interactionListener) {
        this.interactionListener = interactionListener;
    }

    @Override
    public AdPlatform getAdSourcePlatform() {
        return AdPlatform.kGDTPlatform;
    }

    @Override
    public String unionPlacementId() {
        return placementId;
    }

    @Override
    public boolean isAdValid() {
        return !shown;
    }

    public UnifiedInterstitialAD getInterstitialAd() {
        return interstitialAd;
    }

    public ABInterstitialInteractionListener getInteractionListener() {
        return interactionListener;
    }

    public void setInterstitialAd(UnifiedInterstitialAD interstitialAd) {
        this.interstitialAd = interstitialAd;
    }

    /**
     * setInterstitialAd must have been called first, since show() is called without a null check.
     * shown is set before show(), so the ad counts as used even if show() throws.
     */
    @Override
    public void showView() {
        shown = true;
        interstitialAd.show();

        // The report uses GdtManager's app id rather than the appId field.
        reportShowEvent(GdtManager.getInstance().getAppId(), adData.getDeviceInfo().copyBaseData(),
                AdPlatformType.GDT.getPlatformType(), unionPlacementId(), requestId);
    }

    @Override
    public String getCreativeUid() {
        return null;
    }
}
