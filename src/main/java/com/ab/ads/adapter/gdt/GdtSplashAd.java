/*
 * Wraps a GDT SplashAD behind the ABSplashAd interface so the ad can be shown and reported under
 * the GDT platform. The constructor stores ids and ad data, and bindSplashAd later supplies the
 * SDK ad and its container; both showAd paths need that binding first. A shown flag makes the ad
 * single-use in isAdValid, and each show sends one impression report through GdtManager's
 * reporter.
 */
package com.ab.ads.adapter.gdt;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ab.ads.abadinterface.ABSplashAd;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.listener.adlistener.ABSplashInteractionListener;
import com.ab.ads.adapter.AdAdapterBase;
import com.ab.ads.entity.AdData;
import com.ab.ads.constants.AdPlatformType;
import com.ab.ads.gdt.GdtManager;
import com.qq.e.ads.splash.SplashAD;

public class GdtSplashAd extends AdAdapterBase implements ABSplashAd {
    private String            appId;
    private String            posId;
    private String            placementId;
    private FrameLayout       frameLayout;
    private ViewGroup         adContainer;
    private SplashAD          splashAd;
    private ABSplashInteractionListener interactionListener;
    /**
     * Set by either showAd overload; once true, isAdValid reports the ad as no longer usable.
     */
    private boolean           shown   = false;
    private AdData            adInfo;
    private boolean           expired = false;

    public GdtSplashAd(FrameLayout frameLayout,String appId, String posId, String placementId,
                       AdData adInfo) {
        this.appId = appId;
        this.posId = posId;
        this.placementId = placementId;
        this.frameLayout = frameLayout;
        this.adInfo = adInfo;
    }

    @Override
    public void setInteractionListener(
            ABSplashInteractionListener interactionCallBack) {
        this.interactionListener = interactionCallBack;
    }

    @Override
    public AdPlatform getAdSourcePlatform() { return AdPlatform.kGDTPlatform; }

    @Override
    public String unionPlacementId() {
        return placementId;
    }

    @Override
    public void showAd() {
        // The flag is set before the SDK call, so isAdValid is already false by the time the ad is
        // drawn.
        shown = true;
        splashAd.showAd(adContainer);
        // Reports the impression with a copy of the device base data, the GDT platform type, the
        // union placement id and posId.
        reportShow(GdtManager.getInstance().getReporter(),  adInfo.getDeviceInfo().copyBaseData(), AdPlatformType.GDT.getPlatformType(),unionPlacementId(),posId);
    }

    @Override
    public void showAd(ViewGroup viewGroup) {
        shown = true;

        // detach the container from any previous parent before adding it
        if (adContainer.getParent() !=null && adContainer.getParent() instanceof ViewGroup ){
            ((ViewGroup)adContainer.getParent()).removeAllViews();
        }
        // The container must be in the caller's hierarchy before the SDK renders into it.
        viewGroup.addView(adContainer);
        splashAd.showAd(adContainer);
        reportShow(GdtManager.getInstance().getReporter(),  adInfo.getDeviceInfo().copyBaseData(), AdPlatformType.GDT.getPlatformType(),unionPlacementId(),posId);

    }

    @Override
    public String getCreativeUid() { return null; }

    @Override
    public boolean isAdValid() {
        // Returns false after any show; before that, true only once bindSplashAd has supplied a
        // non-null ad.
        if(shown) return false;
        return splashAd!=null;
    }

    public ABSplashInteractionListener getInteractionListener() {
        return interactionListener;
    }

    /**
     * Must run before either showAd, since both dereference splashAd and adContainer.
     */
    public void bindSplashAd(SplashAD ad, ViewGroup adContainer) {
        this.splashAd = ad;
        this.adContainer = adContainer;
    }

    public SplashAD getSplashAd() {
        return splashAd;
    }
}
