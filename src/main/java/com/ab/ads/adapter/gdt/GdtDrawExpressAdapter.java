/*
 * Wraps GDT native unified ad data as an ABDrawExpressVideoAd whose view and events come from a
 * DrawExpressAdView built in the constructor. The interaction listener is passed on to that view,
 * and render asks it to report its render result, then sends a report event. resume is passed to
 * the stored native ad, and both getView variants return the draw view's ad view.
 */
package com.ab.ads.adapter.gdt;

import android.content.Context;
import android.view.View;

import com.ab.ads.abadinterface.ABDrawExpressVideoAd;
import com.ab.ads.abadinterface.configs.ABAdNativeVideoPolicy;
import com.ab.ads.abadinterface.entity.ABAdSize;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.listener.adlistener.ABDrawExpressAdInteractionListener;
import com.ab.ads.adapter.AdAdapterBase;
import com.ab.ads.entity.AdData;
import com.ab.ads.constants.AdPlatformType;
import com.ab.ads.gdt.GdtManager;
import com.ab.ads.view.DrawExpressAdView;
import com.qq.e.ads.nativ.NativeUnifiedADData;

public class GdtDrawExpressAdapter extends AdAdapterBase implements ABDrawExpressVideoAd {
    private String appId;
    private ABDrawExpressAdInteractionListener interactionListener;
    private Context context;

    private NativeUnifiedADData nativeAd;
    private String codeId;
    private String placementId;
    private ABAdSize adSize;
    private DrawExpressAdView drawView;
    private boolean hasRendered = false;
    private AdData adEntity;
    private NativeUnifiedADData nativeAdData;
    private ABAdNativeVideoPolicy videoPolicy;
    private ABAdSlot adSlot;


    public GdtDrawExpressAdapter(NativeUnifiedADData nativeAdData,
                                 String appId,
                                 String codeId,
                                 String placementId,
                                 ABAdSize adSize,
                                 Context context,
                                 NativeUnifiedADData nativeAd,
                                 ABAdSlot adSlot,
                                 AdData adEntity){
        // The first parameter is kept in nativeAd, which resume uses, while the seventh parameter
        // is kept in nativeAdData, which getNativeAdData returns and the draw view receives.
        this.nativeAd = nativeAdData;
        this.context = context;
        this.appId = appId;
        this.codeId = codeId;
        this.placementId = placementId;
        this.adSize = adSize;
        this.adEntity = adEntity;
        this.nativeAdData = nativeAd;
        // The video policy lets the user control playback and is fixed here; it is never replaced
        // later.
        videoPolicy = new ABAdNativeVideoPolicy();
        videoPolicy.userControlEnable = true;
        this.adSlot = adSlot;
        // The draw view gets this adapter and the same slot and request data, and it handles
        // display and events.
        drawView = new DrawExpressAdView(context, videoPolicy, nativeAd, adSize, appId, codeId, placementId, this, adSlot, adEntity);
    }

    public NativeUnifiedADData getNativeAdData() {
        return nativeAdData;
    }

    @Override
    public void setInteractionListener(ABDrawExpressAdInteractionListener listener) {
        interactionListener = listener;
        // The listener is stored here and also handed to the draw view, which raises the
        // callbacks.
        drawView.setInteractionListener(interactionListener);
    }

    @Override
    public void render() {
            // Each call notifies the draw view and sends one more report event; nothing stops
            // render from running twice.
            drawView.notifyRenderResult();
            reportEvent(GdtManager.getInstance().getReporter(), adEntity.getDeviceInfo().copyBaseData(), AdPlatformType.GDT.getPlatformType(), unionPlacementId(), codeId);
    }

    @Override
    public void resume() {
        // Resumes the ad object passed as the first constructor parameter.
        nativeAd.resume();
    }

    @Override
    public View getView() {
        return drawView.getAdView();
    }

    /**
     * The given policy is ignored; the view was built with the constructor's policy.
     */
    @Override
    public View getView(ABAdNativeVideoPolicy policy) {
        return drawView.getAdView();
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
    public String getCreativeUid() {
        // No creative id is available for GDT ads here, so callers get null.
        return null;
    }
}
