/*
 * Presents a TT feed ad through the ABNativeAd interface: getters translate its title, icon,
 * images and numeric interaction and image-mode codes into the aggregator's types.
 * registerViewForInteraction hooks the caller's container and click views to the SDK, forwarding
 * clicks and the first show to the ABAdNativeListener. Reports go through the TT manager's
 * reporter or this adapter's AdRequestFacade, reusing one AdReportEntity whose report type is
 * switched before each send. Binding happens only when the container is an ABAdNativeContainer,
 * but reportShow is sent on every registerViewForInteraction call.
 */
package com.ab.ads.adapter.tt;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.ab.ads.AdRequestFacade;
import com.ab.ads.abadinterface.ABNativeAd;
import com.ab.ads.abadinterface.configs.ABAdNativeVideoPolicy;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.entity.Image;
import com.ab.ads.abadinterface.enums.AdCreativeType;
import com.ab.ads.abadinterface.enums.AdInteractType;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.enums.ClickType;
import com.ab.ads.abadinterface.listener.ABAdNativeListener;
import com.ab.ads.abnativead.ABAdNativeContainer;
import com.ab.ads.adapter.AdAdapterBase;
import com.ab.ads.adapter.AdIdGenerator;
import com.ab.ads.net.callback.AdCallback;
import com.ab.ads.core.AdCache;
import com.ab.ads.entity.AdData;
import com.ab.ads.entity.AdReportEntity;
import com.ab.ads.entity.ReportType;
import com.ab.ads.constants.AdPlatformType;
import com.ab.ads.constant.AdType;
import com.ab.ads.tt.TTAdManager;
import com.StringDecoder;
import com.bellalor.commonlib.utils.LogUtils;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 原生广告适配
 */
public class TTNativeAdAdapter extends AdAdapterBase implements ABNativeAd,AdCallback {

    private String requestId;
    private String slotCode;
    private AdData adRequest;
    /**
     * One entity reused for every report, so its type is whatever the last callback set; response
     * resends it in that state.
     */
    final private AdReportEntity adReport;
    private String placementId;//聚合广告ID
    private TTFeedAd ttFeedAd;
    /**
     * Guards the exposure path so the listener call and exposure report happen at most once per
     * adapter, however often the SDK reports a show.
     */
    private boolean exposed = false;
    private boolean destroyed = false;
    private ABAdNativeVideoPolicy videoPolicy;
    private AdCache reportHelper = new AdCache();
    private String sessionId = AdIdGenerator.generate();
    private AdRequestFacade reporter;



    /**
     * adSlot must be non-null because its unique id is copied into the report entity.
     */
    public TTNativeAdAdapter(TTFeedAd ad, String requestId, String slotCode, String placementId, ABAdSlot adSlot, AdData adRequest) {
        this.ttFeedAd = ad;
        this.requestId = requestId;
        this.slotCode = slotCode;
        this.placementId = placementId;
        this.adRequest = adRequest;

        adReport = new AdReportEntity();
        adReport.setUniqueId(adSlot.getUniqueId());
        adReport.setRequestId(requestId);
        adReport.setSlotCode(slotCode);
        adReport.setPlacementId(placementId);
        adReport.setPlatformType(AdPlatformType.TT.getPlatformType() + "");

        // The facade gets this adapter as its AdCallback, so the outcome of the exposure report
        // sent in onAdShow reaches response.
        reporter = new AdRequestFacade(this);
    }

    @Override
    public void destroyNativeAd() {

    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    @Override
    public void resume() {

    }

    public TTFeedAd getFeedAd() {
        return ttFeedAd;
    }

    @Override
    public String getAudioUrl() {
        return null;
    }

    @Override
    public String getTitle() {
        // These getters read straight from the feed ad, so the adapter must have been built with a
        // non-null ad.
        return ttFeedAd.getTitle();
    }

    @Override
    public String getIconUrl() {
        // Only the icon's URL is passed on; its size is dropped.
        return ttFeedAd.getIcon().getImageUrl();
    }

    @Override
    public String getDesc() {
        return ttFeedAd.getDescription();
    }

    @Override
    public List<Image> getImageList() {
        // Each call builds a fresh list with one Image per TTImage, in the same order, copying
        // width, height and URL.
        List<Image> imageList = new ArrayList<>();
        for (TTImage image : ttFeedAd.getImageList()) {
            Image imageEntity = new Image();
            imageEntity.setWidth(image.getWidth());
            imageEntity.setHeight(image.getHeight());
            imageEntity.setUrl(image.getImageUrl());
            imageList.add(imageEntity);
        }
        return imageList;
    }

    @Override
    public String getDownloadUrl() {
        // An empty string rather than null is returned here and by getLandingUrl.
        return "";
    }

    @Override
    public String getLandingUrl() {
        return "";
    }

    @Override
    public AdInteractType getInteractType() {
        // Code 4 maps to kDownloadApp and code 2 to kWeb; any other value, e.g. 3, also falls back
        // to kWeb.
        switch (ttFeedAd.getInteractionType()) {
            case 2:
                return AdInteractType.kWeb;
            case 4:
                return AdInteractType.kDownloadApp;
            default:
                return AdInteractType.kWeb;
        }
    }

    @Override
    public AdCreativeType getCreativeType() {
        // Codes 2, 3 and 16 give a single image, 4 multiple images, 5 and 15 video; any other
        // code, e.g. 1, falls back to a single image.
        switch (ttFeedAd.getImageMode()) {
            case 2:
            case 3:
            case 16:
                return AdCreativeType.kSingleImage;
            case 4:
                return AdCreativeType.kMultiImage;
            case 5:
            case 15:
                return AdCreativeType.kVideo;
            default:
                return AdCreativeType.kSingleImage;
        }
    }

    @Override
    public View getVideoView(Activity activity, ABAdNativeVideoPolicy videoPolicy) {
        // The policy is only stored, and the returned view is the feed ad's own view, so the
        // Activity argument does not affect the result.
        this.videoPolicy = videoPolicy;
        return ttFeedAd.getAdView();
    }

    @Override
    public void registerViewForInteraction(ViewGroup viewGroup, Map<ClickType, View> map, final ABAdNativeListener nativeListener, ViewGroup adLogoView) {
        // Map keys are dropped and every entry's view goes into one click list, so all click types
        // are handled alike by the SDK; null entries are skipped.
        List<View> clickViews = new ArrayList<>();
        if (map != null) {
            for (Map.Entry<ClickType, View> entry : map.entrySet()) {
                if (null != entry) {
                    clickViews.add(entry.getValue());
                }
            }
        }
        // Only an ABAdNativeContainer gets the SDK binding; any other ViewGroup is logged and left
        // without click or show callbacks.
        if (viewGroup instanceof ABAdNativeContainer) {
            // The click list is passed as the SDK's click views, and null is passed for the
            // creative view list.
            ttFeedAd.registerViewForInteraction(viewGroup, clickViews, null,
                    new TTNativeAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, TTNativeAd ad) {
                            if (null != nativeListener) {
                                nativeListener.onAdClicked(view, TTNativeAdAdapter.this);
                            }
                            // A click sends a click report with the request ids, then the shared
                            // entity switched to CLICK as a separate event.
                            TTAdManager.getInstance().getReporter().reportClick(requestId, slotCode, placementId, AdPlatformType.TT.getPlatformType(), AdType.NATIVE_AD.getAdType(), adRequest);
                            adReport.setReportType(ReportType.CLICK.getReportType());
                            TTAdManager.getInstance().getReporter().reportEvent(adReport, adRequest);

                        }

                        @Override
                        public void onAdCreativeClick(View view, TTNativeAd ad) {

                            TTAdManager.getInstance().getReporter().reportClick(requestId, slotCode, placementId, AdPlatformType.TT.getPlatformType(), AdType.NATIVE_AD.getAdType(), adRequest);
                            adReport.setReportType(ReportType.CLICK.getReportType());
                            TTAdManager.getInstance().getReporter().reportEvent(adReport, adRequest);

                        }

                        @Override
                        public void onAdShow(TTNativeAd ad) {
                            // Once exposed is set below, later show callbacks return here, e.g. a
                            // second onAdShow sends nothing.
                            if (exposed) return;
                            if (null != nativeListener) {
                                nativeListener.onAdShow(TTNativeAdAdapter.this);
                            }
                            // The entity is typed EXPOSURE and attached to adRequest before
                            // reportVideoPlay sends it through the facade.
                            adReport.setReportType(ReportType.EXPOSURE.getReportType());
                            adRequest.setAdSource(adReport);
                            reporter.reportVideoPlay(requestId,slotCode,placementId, AdPlatformType.TT.getPlatformType(), AdType.NATIVE_AD.getAdType(),adRequest);
                            exposed = true;
                        }
                    });
        } else {
            // Logs an error using strings from StringDecoder, without binding anything.
            LogUtils.e(StringDecoder.decode(new byte[]{}, ""),
                    StringDecoder.decode(new byte[]{}, ""),
                    false);
        }
        // Sent on every call whether or not the container was bound; adRequest must have base
        // data, whose copy is reported.
        reportShow(TTAdManager.getInstance().getReporter(),adRequest.getBaseData().copyBaseData(), AdPlatformType.TT.getPlatformType(),unionPlacementId(),slotCode);
    }

    @Override
    public AdPlatform getAdSourcePlatform() {
        return AdPlatform.kTTPlatform;
    }

    @Override
    public String getCreativeUid() {
        return null;
    }

    @Override
    public String unionPlacementId() {
        return placementId;
    }

    @Override
    public void response(int code, Object adSource, String createId, Object object) {
        // Only result code 109 with an AdData payload triggers another send of the shared entity.
        if (code == 109 && object instanceof AdData){
            TTAdManager.getInstance().getReporter().reportEvent(adReport, adRequest);
        }
    }

    @Override
    public void fail(int code, String msg, int sid, Object requestEntity, Exception e) {
        // Logs the failure code and message as an error, joined by StringDecoder's result.
        LogUtils.e(code+StringDecoder.decode(new byte[]{}, "") +msg,true);
    }
}
