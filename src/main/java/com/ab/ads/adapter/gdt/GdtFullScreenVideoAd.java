/*
 * Adapts a GDT unified native ad to the full-screen video interface by handing it to
 * ABGdtFullscreenVideoAdActivity, which does the actual showing. showFullScreenVideoAd passes the
 * stored listener, ad, info, ids, slot and ad data to that activity through a static setter,
 * starts it, and then reports a show event. From then on, isAdValid returns false.
 */
package com.ab.ads.adapter.gdt;

import android.content.Context;
import android.content.Intent;

import com.ab.ads.abadinterface.ABFullScreenVideoAd;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.entity.ABFullScreenInfo;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.listener.adlistener.ABFullScreenVideoInteractionListener;
import com.ab.ads.abnativead.ABGdtFullscreenVideoAdActivity;
import com.ab.ads.adapter.AdAdapterBase;
import com.ab.ads.constants.AdPlatformType;
import com.ab.ads.entity.AdData;
import com.ab.ads.gdt.GdtManager;
import com.qq.e.ads.nativ.NativeUnifiedADData;

public class GdtFullScreenVideoAd extends AdAdapterBase implements ABFullScreenVideoAd {
    private ABFullScreenVideoInteractionListener interactionListener;
    private Context context;
    private ABAdSlot adSlot;
    private String placementId;
    private NativeUnifiedADData nativeAd;
    private ABFullScreenInfo fullScreenInfo;
    private String appId;
    private String requestId;
    /**
     * Set only in showFullScreenVideoAd and never cleared in this class, so each instance reports
     * valid until its first show.
     */
    private boolean shown;
    private AdData adData;

    public GdtFullScreenVideoAd() {
    }

    public NativeUnifiedADData getNativeAd() {
        return nativeAd;
    }

    @Override
    public void setInteractionListener(ABFullScreenVideoInteractionListener interactionListener) {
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
    public void showFullScreenVideoAd() {
        shown = true;
        // The parameters are stored statically before startActivity so they are in place when the
        // activity starts.
        ABGdtFullscreenVideoAdActivity.setAdParams(interactionListener, nativeAd, fullScreenInfo, appId, requestId, placementId, adSlot, adData);
        Intent intent = new Intent(context, ABGdtFullscreenVideoAdActivity.class);
        context.startActivity(intent);

        // The report uses GdtManager's app id, not the appId field. adData must be non-null here,
        // or this line throws after the activity has already been started.
        reportShowEvent(GdtManager.getInstance().getAppId(), adData.getDeviceInfo().copyBaseData(),
                AdPlatformType.GDT.getPlatformType(), unionPlacementId(), requestId);
    }

    @Override
    public boolean isAdValid() {
        // Validity depends only on whether the ad has been shown, not on the state of the GDT ad.
        return !shown;
    }

    @Override
    public String getCreativeUid() {
        return null;
    }
}
