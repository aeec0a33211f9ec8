/*
 * Wraps a loaded TT full-screen video ad behind the ABFullScreenVideoAd interface and turns the
 * SDK's playback callbacks into caller-listener calls and reports. The constructor fills one
 * AdReportEntity with the request ids and the TT platform type, and every later report reuses that
 * entity, switching its report type to exposure or click just before each send. Exposure and click
 * reports are sent only from the SDK listener that setInteractionListener installs;
 * showFullScreenVideoAd on its own sends only reportShow. The adapter passes itself as the
 * AdCallback of its AdRequestFacade, and that facade's outcomes arrive in response and fail.
 */
package com.ab.ads.adapter.tt;

import android.app.Activity;
import android.content.Context;

import com.ab.ads.AdRequestFacade;
import com.ab.ads.abadinterface.ABFullScreenVideoAd;
import com.ab.ads.abadinterface.entity.ABAdNativeData;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.listener.adlistener.ABFullScreenVideoInteractionListener;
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
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

/**
 * 全屏视频适配
 */
public class TTFullScreenVideoAdapter extends AdAdapterBase implements ABFullScreenVideoAd, AdCallback {

    /**
     * Request and slot identifiers, copied into the report entity and passed unchanged to every
     * report call.
     */
    private String requestId;
    private String slotCode;

    private Context context;
    private String placementId;//聚合广告ID
    private TTFullScreenVideoAd ttAd;
    /**
     * One-shot flag: set by showFullScreenVideoAd and read by isAdValid, so the ad counts as valid
     * only until its first show.
     */
    private boolean shown = false;
    private boolean closed = false;
    private AdData adRequest;
    /**
     * Shared by all callbacks, so its report type is whatever was set last; a later resend in
     * response sends that type, e.g. EXPOSURE after onAdShow unless a click came in between.
     */
    final private AdReportEntity adReport;
    private AdRequestFacade reporter;

    /**
     * adSlot must be non-null because its unique id is read here.
     */
    public TTFullScreenVideoAdapter(String requestId, String slotCode, String placementId, TTFullScreenVideoAd fullAd, Context context, ABAdSlot adSlot, AdData adRequest) {
        this.requestId = requestId;
        this.slotCode = slotCode;
        this.placementId = placementId;
        ttAd = fullAd;
        this.context = context;
        this.adRequest = adRequest;

        adReport = new AdReportEntity();
        adReport.setUniqueId(adSlot.getUniqueId());
        adReport.setRequestId(requestId);
        adReport.setSlotCode(slotCode);
        adReport.setPlacementId(placementId);
        // The numeric platform type is stored as a String by concatenating it with an empty
        // string.
        adReport.setPlatformType(AdPlatformType.TT.getPlatformType() + "");

        // The facade gets this adapter as its callback, which links the exposure report sent in
        // onAdShow to the response method below.
        reporter = new AdRequestFacade(this);
    }


    public TTFullScreenVideoAd getTTAd() {
        return ttAd;
    }

    @Override
    public void setInteractionListener(final ABFullScreenVideoInteractionListener interactionListener) {
        // Reports are sent even when interactionListener is null; only the forwarding to the
        // caller is skipped.
        ttAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdShow() {
                if(interactionListener != null){
                    interactionListener.onAdShow();
                }
                // Report type is switched to EXPOSURE and the entity is attached to adRequest
                // before reportVideoPlay, so the facade sends the exposure-typed entity.
                adReport.setReportType(ReportType.EXPOSURE.getReportType());
                adRequest.setAdSource(adReport);
                reporter.reportVideoPlay(requestId,slotCode,placementId, AdPlatformType.TT.getPlatformType(), AdType.FULLSCREEN_VIDEO_AD.getAdType(),adRequest);
            }

            @Override
            public void onAdVideoBarClick() {
                if(interactionListener != null){
                    // The video bar click has no native material, so the caller gets a new, empty
                    // ABAdNativeData.
                    interactionListener.onAdClick(new ABAdNativeData());
                }
                // A click is sent twice: once as a click report with the request ids, then as a
                // CLICK-typed event built from the shared entity.
                TTAdManager.getInstance().getReporter().reportClick(requestId, slotCode, placementId, AdPlatformType.TT.getPlatformType(), AdType.FULLSCREEN_VIDEO_AD.getAdType(), adRequest);
                adReport.setReportType(ReportType.CLICK.getReportType());
                TTAdManager.getInstance().getReporter().reportEvent(adReport, adRequest);
            }

            @Override
            public void onAdClose() {
                if(interactionListener != null){
                    interactionListener.onAdClose();
                }
            }

            @Override
            public void onVideoComplete() {
                if(interactionListener != null){
                    interactionListener.onVideoComplete();
                }
            }

            @Override
            public void onSkippedVideo() {
                if(interactionListener != null){
                    interactionListener.onSkippedVideo();
                }
            }
        });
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
    public void showFullScreenVideoAd() {
        // Set before the null check, so even with no SDK ad the adapter becomes invalid after this
        // call.
        shown = true;
        if(ttAd != null){
            // context must be an Activity here, or the cast throws ClassCastException.
            ttAd.showFullScreenVideoAd((Activity) context);
        }
        // Runs whether or not ttAd was null; adRequest must have base data, whose copy is what
        // gets reported.
        reportShow(TTAdManager.getInstance().getReporter(),adRequest.getBaseData().copyBaseData(), AdPlatformType.TT.getPlatformType(),unionPlacementId(),slotCode);
    }

    @Override
    public boolean isAdValid() {
        return !shown;
    }

    @Override
    public void response(int code, Object adSource, String createId, Object object) {
        // Only result code 109 with an AdData payload triggers a resend of the shared entity;
        // every other result is ignored.
        if (code == 109 && object instanceof AdData) {
            TTAdManager.getInstance().getReporter().reportEvent(adReport, adRequest);
        }
    }

    @Override
    public void fail(int code, String msg, int sid, Object requestEntity, Exception e) {
        // Logs the failure code and message as an error, joined by StringDecoder's result.
        LogUtils.e(code+StringDecoder.decode(new byte[]{}, "")+msg,true);
    }

    @Override
    public String getCreativeUid() {
        return null;
    }
}
