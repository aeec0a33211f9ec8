/*
 * Shows a full-screen video ad by handing the ad, screen info, slot, listener and request context
 * to the activity's static launch method. It then starts that activity with an explicit intent and
 * reports a show. The listener must be set before showFullScreenVideoAd, since it is passed at
 * launch time. Once shown, isAdValid stays false.
 */
package com.ab.ads.adapter.adbrightadapter;

import android.content.Context;
import android.content.Intent;

import com.ab.ads.abadinterface.ABFullScreenVideoAd;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.entity.ABFullScreenInfo;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.listener.adlistener.ABFullScreenVideoInteractionListener;
import com.ab.ads.abnativead.ABAdNative;
import com.ab.ads.abnativead.ABFullscreenVideoAdActivity;
import com.ab.ads.adapter.AdAdapterBase;
import com.ab.ads.bellalor.BellaLorManager;
import com.ab.ads.entity.ABAdData;
import com.ab.ads.entity.AdData;
import com.ab.ads.constants.AdPlatformType;

public class BellaLorFullScreenVideoAdapter extends AdAdapterBase implements ABFullScreenVideoAd {

    private Context context;
    private ABAdNative adNative;
    private ABFullScreenInfo fullScreenInfo;
    /**
     * Set when showing begins; afterwards isAdValid returns false.
     */
    private boolean shown = false;
    private ABAdSlot adSlot;

    private ABFullScreenVideoInteractionListener interactionListener;
    private AdData adRequestContext;

    public BellaLorFullScreenVideoAdapter(Context context, ABAdNative nativeAd, ABFullScreenInfo fullScreenInfo, ABAdSlot adSlot, AdData adRequestContext) {
        this.context = context;
        adNative = nativeAd;
        this.fullScreenInfo = fullScreenInfo;
        this.adSlot = adSlot;
        this.adRequestContext = adRequestContext;
    }

    @Override
    public void setInteractionListener(ABFullScreenVideoInteractionListener interactionListener) {
        this.interactionListener = interactionListener;
    }

    @Override
    public AdPlatform getAdSourcePlatform() {
        return AdPlatform.kABPlatform;
    }

    @Override
    public String unionPlacementId() {
        // Read from the native ad on each call rather than cached.
        return this.adNative.getAdData().getPlacementId();
    }

    @Override
    public String getCreativeUid() {
        return this.adNative.getAdData().getCreativeUid();
    }

    @Override
    public void showFullScreenVideoAd() {
        // Marked before launching, so the ad counts as used even if starting the activity fails.
        shown = true;
        // Passes the ad state ahead of the intent below, which carries no extras.
        ABFullscreenVideoAdActivity.launch(this.adNative, this.fullScreenInfo, this.adSlot, this.interactionListener, adRequestContext);
        Intent intent = new Intent(context, ABFullscreenVideoAdActivity.class);
        context.startActivity(intent);
        reportShow(BellaLorManager.getInstance().getReporter(),
                adRequestContext.getDeviceInfo().copyBaseData(),
                AdPlatformType.BELLALOR.getPlatformType(),
                unionPlacementId(),
                adSlot.getAbPlatformId());
    }

    @Override
    public boolean isAdValid() {
        // Invalid after showing, when ad or ad data is missing or has no expiry time, or once the
        // current time reaches the expiry millis.
        if (shown) return false;
        if (adNative == null) return false;
        ABAdData adData = adNative.getAdData();
        if (adData == null) return false;
        Long expiryTime = adData.getExpiryTime();
        if (expiryTime == null) return false;
        return System.currentTimeMillis() < expiryTime;
    }

}
