/*
 * Wraps a native ad as a draw-style express video. The constructor captures the ad data and builds
 * a video policy with user control enabled. setInteractionListener creates the
 * DrawExpressVideoView with that policy and the listener, so it must run before render or either
 * getView, since those use the view. render tells the view to report its render result and then
 * reports a show.
 */
package com.ab.ads.adapter.adbrightadapter;

import android.content.Context;
import android.view.View;

import com.ab.ads.abadinterface.ABDrawExpressVideoAd;
import com.ab.ads.abadinterface.configs.ABAdNativeVideoPolicy;
import com.ab.ads.abadinterface.entity.ABAdSize;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.listener.adlistener.ABDrawExpressAdInteractionListener;
import com.ab.ads.abnativead.ABAdNative;
import com.ab.ads.abnativead.NativeAdLoader;
import com.ab.ads.adapter.AdAdapterBase;
import com.ab.ads.adapter.AdIdGenerator;
import com.ab.ads.bellalor.BellaLorManager;
import com.ab.ads.core.AdCache;
import com.ab.ads.entity.ABAdData;
import com.ab.ads.entity.AdData;
import com.ab.ads.constants.AdPlatformType;
import com.ab.ads.view.DrawExpressVideoView;

public class BellaLorDrawVideoAdapter extends AdAdapterBase implements ABDrawExpressVideoAd {

    private AdCache adSession;

    private ABAdData adData;
    private ABAdNative adNative;
    /**
     * Loader taken from the native ad at construction time.
     */
    private NativeAdLoader nativeAdInfo;
    private ABAdNativeVideoPolicy videoPolicy;
    private String adSourceKey;
    private Context context;
    private ABAdSlot adSlot;
    private ABAdSize adSize;
    private DrawExpressVideoView drawView;
    private ABDrawExpressAdInteractionListener interactionListener;
    private AdData adRequestContext;


    public BellaLorDrawVideoAdapter(ABAdNative nativeAd, Context context, ABAdSize adSize, ABAdSlot adSlot, AdData adRequestContext) {
        adNative = nativeAd;
        adData = adNative.getAdData();
        nativeAdInfo = adNative.getNativeAdLoader();
        adSession = new AdCache();
        adSourceKey = AdIdGenerator.getAdMarkUrl();
        this.context = context;
        this.adSize = adSize;
        this.adSlot = adSlot;
        this.adRequestContext = adRequestContext;
        videoPolicy = new ABAdNativeVideoPolicy();
        // User control is on for every view this adapter builds, because this policy is the one
        // passed in setInteractionListener.
        videoPolicy.userControlEnable = true;
    }

    @Override
    public void setInteractionListener(ABDrawExpressAdInteractionListener interactionListener) {
        this.interactionListener = interactionListener;
        // Each call builds a fresh view, replacing any earlier one, so views obtained from a
        // previous getView call are no longer tracked.
        drawView = new DrawExpressVideoView(this.context, videoPolicy, adNative, adSize, adSlot, this, adRequestContext);
        drawView.setInteractionListener(interactionListener);
    }

    @Override
    public void render() {
        // Each render call notifies the view and reports one more show.
        drawView.notifyRenderResult();
        reportShow(BellaLorManager.getInstance().getReporter(),
                adRequestContext.getDeviceInfo().copyBaseData(),
                AdPlatformType.BELLALOR.getPlatformType(),
                unionPlacementId(),
                adSlot.getAbPlatformId());
    }

    /**
     * Intentionally does nothing; playback state is left to the view.
     */
    @Override
    public void resume() {
    }

    @Override
    public View getView() {
        return drawView.getAdView();
    }

    /**
     * The argument is ignored; the view keeps the policy it was built with.
     */
    @Override
    public View getView(ABAdNativeVideoPolicy videoPolicy) {
        return drawView.getAdView();
    }

    @Override
    public AdPlatform getAdSourcePlatform() {
        return AdPlatform.kABPlatform;
    }

    @Override
    public String unionPlacementId() {
        return adData.getPlacementId();
    }

    @Override
    public String getCreativeUid() {
        return adData.getCreativeUid();
    }
}
