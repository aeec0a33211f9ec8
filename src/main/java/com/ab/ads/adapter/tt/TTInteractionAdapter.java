/*
 * Adapts a TT interstitial, either a TTInteractionAd or an express TTNativeExpressAd, to the
 * ABInterstitialAd interface. Each constructor stores one of the two SDK ads and leaves the other
 * null, then builds the AdReportEntity that all reports reuse. The expressMode flag together with
 * which ad is non-null picks the path in both setInteractionListener and showView: the express ad
 * is used only when expressMode is true and it exists, otherwise the interaction ad is used if
 * present. Show and click callbacks forward to the caller's listener and send exposure or click
 * reports, while showView marks the adapter used and always sends reportShow.
 */
package com.ab.ads.adapter.tt;

import android.app.Activity;
import android.view.View;

import com.ab.ads.AdRequestFacade;
import com.ab.ads.abadinterface.ABInterstitialAd;
import com.ab.ads.abadinterface.entity.ABAdNativeData;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.enums.AdInteractType;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.listener.adlistener.ABInterstitialInteractionListener;
import com.ab.ads.adapter.AdAdapterBase;
import com.ab.ads.net.callback.AdCallback;
import com.ab.ads.entity.AdData;
import com.ab.ads.entity.AdReportEntity;
import com.ab.ads.entity.ReportType;
import com.ab.ads.constants.AdPlatformType;
import com.ab.ads.constant.AdType;
import com.ab.ads.tt.TTAdManager;
import com.StringDecoder;
import com.bellalor.commonlib.utils.LogUtils;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTInteractionAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

/**
 * 插屏广告适配器
 */
public class TTInteractionAdapter extends AdAdapterBase implements ABInterstitialAd, AdCallback {

    /**
     * Exactly one of these two ads is set, depending on which constructor was used.
     */
    private TTInteractionAd ttInteractionAd;
    private TTNativeExpressAd ttExpressAd;
    private String placementId;
    private boolean shown = false;
    private boolean loaded = false;
    private String requestId;
    private String slotCode;
    private Activity activity;
    private AdData adRequest;
    /**
     * Taken from the caller separately from the ad type; with expressMode true but an interaction
     * ad, ttExpressAd is null, so both setInteractionListener and showView fall through to the
     * interaction-ad path.
     */
    private boolean expressMode;
    private AdReportEntity adReport;
    private AdRequestFacade reporter;

    /**
     * Builds an adapter for a TTInteractionAd; slot must be non-null because its unique id is
     * copied into the report entity.
     */
    public TTInteractionAdapter(TTInteractionAd interactionAd, String requestId, String slotCode, String placementId, Activity activity, boolean expressMode, ABAdSlot slot, AdData adRequest) {
        this.ttInteractionAd = interactionAd;
        this.requestId = requestId;
        this.slotCode = slotCode;
        this.placementId = placementId;
        this.activity = activity;
        this.expressMode = expressMode;
        this.adRequest = adRequest;

        adReport = new AdReportEntity();
        adReport.setUniqueId(slot.getUniqueId());
        adReport.setRequestId(requestId);
        adReport.setSlotCode(slotCode);
        adReport.setPlacementId(placementId);
        adReport.setPlatformType(AdPlatformType.TT.getPlatformType() + "");

        // The facade receives this adapter as its AdCallback, so the outcome of reportVideoPlay in
        // onAdShow reaches response.
        reporter = new AdRequestFacade(this);
    }

    /**
     * Builds an adapter for an express ad; with expressMode false, neither setInteractionListener
     * nor showView touches this ad because ttInteractionAd stays null.
     */
    public TTInteractionAdapter(TTNativeExpressAd expressAd, String requestId, String slotCode, String placementId, Activity activity, boolean expressMode, ABAdSlot slot, AdData adRequest) {
        this.ttExpressAd = expressAd;
        this.requestId = requestId;
        this.slotCode = slotCode;
        this.placementId = placementId;
        this.activity = activity;
        this.expressMode = expressMode;
        this.adRequest = adRequest;

        adReport = new AdReportEntity();
        adReport.setUniqueId(slot.getUniqueId());
        adReport.setRequestId(requestId);
        adReport.setSlotCode(slotCode);
        adReport.setPlacementId(placementId);
        adReport.setPlatformType(AdPlatformType.TT.getPlatformType() + "");

        reporter = new AdRequestFacade(this);
    }

    public TTNativeExpressAd getExpressAd() {
        return ttExpressAd;
    }

    public TTInteractionAd getInteractionAd() {
        return ttInteractionAd;
    }

    @Override
    public void setInteractionListener(final ABInterstitialInteractionListener interactionListener) {
        // Express path is taken only when both the flag is true and the express ad exists;
        // otherwise control reaches the interaction-ad block below.
        if (expressMode) {
            if (ttExpressAd != null) {
                ttExpressAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int i) {
                        if (interactionListener != null){
                            // The SDK's int argument is ignored; the caller always gets the first
                            // declared AdInteractType constant and an empty ABAdNativeData.
                            interactionListener.onAdClicked(view,AdInteractType.values()[0],new ABAdNativeData());
                        }
                        // Each click sends a click report with the request ids, then the shared
                        // entity switched to CLICK as a separate event.
                        TTAdManager.getInstance().getReporter().reportClick(requestId, slotCode, placementId, AdPlatformType.TT.getPlatformType(), AdType.INTERSTITIAL.getAdType(), adRequest);
                        adReport.setReportType(ReportType.CLICK.getReportType());
                        TTAdManager.getInstance().getReporter().reportEvent(adReport, adRequest);
                    }

                    @Override
                    public void onAdShow(View view, int i) {
                        if (interactionListener != null){
                            interactionListener.onAdShow(view,AdInteractType.values()[0]);
                        }
                        // The entity is typed EXPOSURE and attached to adRequest before
                        // reportVideoPlay sends it.
                        adReport.setReportType(ReportType.EXPOSURE.getReportType());
                        adRequest.setAdSource(adReport);
                        reporter.reportVideoPlay(requestId,slotCode,placementId, AdPlatformType.TT.getPlatformType(), AdType.INTERSTITIAL.getAdType(),adRequest);
                    }

                    // Render results are not forwarded to the caller or reported.
                    @Override
                    public void onRenderFail(View view, String s, int i) {

                    }

                    @Override
                    public void onRenderSuccess(View view, float v, float v1) {

                    }

                    @Override
                    public void onAdDismiss() {
                        // Dismissal is the only close signal the caller receives on this path.
                        if (interactionListener != null){
                            interactionListener.onAdClose();
                        }
                    }
                });
                // Installs a download listener whose callbacks all do nothing, so download
                // progress is neither forwarded nor reported.
                ttExpressAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {

                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {

                    }
                });
                // Returning here keeps the interaction-ad listener from also being bound when the
                // express path was taken.
                return;
            }
        }
        // The interaction-ad callbacks carry no view, so the caller gets null in place of one.
        if (null != ttInteractionAd) {
            ttInteractionAd.setAdInteractionListener(new TTInteractionAd.AdInteractionListener() {
                @Override
                public void onAdClicked() {
                    if (interactionListener != null){
                        // Same click handling as the express path: first declared AdInteractType,
                        // an empty ABAdNativeData, then both click reports.
                        interactionListener.onAdClicked(null,AdInteractType.values()[0],new ABAdNativeData());
                    }
                    TTAdManager.getInstance().getReporter().reportClick(requestId, slotCode, placementId, AdPlatformType.TT.getPlatformType(), AdType.INTERSTITIAL.getAdType(), adRequest);
                    adReport.setReportType(ReportType.CLICK.getReportType());
                    TTAdManager.getInstance().getReporter().reportEvent(adReport, adRequest);
                }

                @Override
                public void onAdShow() {
                    if (interactionListener != null){
                        interactionListener.onAdShow(null,AdInteractType.values()[0]);
                    }
                    // Exposure handling matches the express path, sending the shared entity
                    // retyped as EXPOSURE through reportVideoPlay.
                    adReport.setReportType(ReportType.EXPOSURE.getReportType());
                    adRequest.setAdSource(adReport);
                    reporter.reportVideoPlay(requestId,slotCode,placementId, AdPlatformType.TT.getPlatformType(), AdType.INTERSTITIAL.getAdType(),adRequest);
                }

                @Override
                public void onAdDismiss() {
                    if (interactionListener != null){
                        interactionListener.onAdClose();
                    }
                }
            });
        }
    }

    @Override
    public void showView() {
        // Marked before the ad is shown, so isAdValid turns false even if neither SDK ad is
        // present.
        shown = true;
        // Path choice matches setInteractionListener, so the ad shown is the one whose listener
        // was bound.
        if (expressMode && ttExpressAd != null) {
            ttExpressAd.showInteractionExpressAd(activity);
        } else {
            if (null != ttInteractionAd) ttInteractionAd.showInteractionAd(activity);
        }
        // Sent on every showView call, whichever branch ran; adRequest must have base data, whose
        // copy is reported.
        reportShow(TTAdManager.getInstance().getReporter(),adRequest.getBaseData().copyBaseData(), AdPlatformType.TT.getPlatformType(),unionPlacementId(),slotCode);
    }

    @Override
    public AdPlatform getAdSourcePlatform() {
        return AdPlatform.kTTPlatform;
    }

    @Override
    public String unionPlacementId() {
        return placementId;
    }

    @Override
    public boolean isAdValid() {
        // Valid only until the first showView call; nothing resets the flag.
        return !shown;
    }

    @Override
    public void response(int code, Object adSource, String createId, Object object) {
        // Only result code 109 with an AdData payload causes the shared entity to be sent again,
        // with whatever report type it last held.
        if (code == 109 && object instanceof AdData){
            TTAdManager.getInstance().getReporter().reportEvent(adReport, adRequest);
        }
    }

    @Override
    public void fail(int code, String msg, int sid, Object requestEntity, Exception e) {
        // Logs the failure code and message as an error, joined by StringDecoder's result.
        LogUtils.e(code+StringDecoder.decode(new byte[]{}, "") +msg,true);
    }

    @Override
    public String getCreativeUid() {
        // No creative uid is available for this adapter, so callers get null.
        return null;
    }
}
