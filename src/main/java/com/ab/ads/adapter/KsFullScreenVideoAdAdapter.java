/*
 * Adapts an SDK full-screen video ad to the app's full-screen video interface and reports its
 * lifecycle. The constructor fixes the orientation and activity and builds a report entity with
 * the request, unit, placement, slot and platform ids. setInteractionListener stores the listener
 * and registers SDK callbacks that forward click, dismiss, error, completion, start and skip
 * events. Playback start also sends the exposure report. showFullScreenVideoAd plays the ad in the
 * stored activity, marks it shown so isAdValid turns false, and sends a render report. Event 109
 * answers from the facade trigger an ad event report in response().
 */
package com.ab.ads.adapter;

import android.app.Activity;
import android.content.res.Configuration;

import com.StringDecoder;
import com.ab.ads.AdRequestFacade;
import com.ab.ads.abadinterface.ABFullScreenVideoAd;
import com.ab.ads.abadinterface.entity.ABAdNativeData;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.listener.adlistener.ABFullScreenVideoInteractionListener;
import com.ab.ads.net.callback.AdCallback;
import com.ab.ads.entity.AdData;
import com.ab.ads.entity.AdReportEntity;
import com.ab.ads.entity.ReportType;
import com.ab.ads.constants.AdPlatformType;
import com.ab.ads.constant.AdType;
import com.ab.ads.ks.KsAdManager;
import com.bellalor.commonlib.utils.LogUtils;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsVideoPlayConfig;

public class KsFullScreenVideoAdAdapter extends AdAdapterBase implements ABFullScreenVideoAd, AdCallback {
    private static String logTag = StringDecoder.decode(new byte[]{}, "");
    private KsFullScreenVideoAd fullScreenAd;
    /**
     * Compared with Configuration.ORIENTATION_LANDSCAPE when showing. Any other value shows the ad
     * in portrait.
     */
    private int orientation;
    /**
     * Set only by showFullScreenVideoAd and never reset. After one show, isAdValid stays false for
     * this instance.
     */
    private boolean shown = false;
    private boolean loaded = false;
    private Activity activity;
    /**
     * The SDK callbacks read this field when an event fires, not the argument, so the listener
     * stored at that moment receives the event.
     */
    private ABFullScreenVideoInteractionListener listener;
    private String requestId;
    private String unitId;
    private String placementId;
    private AdData adInfo;
    private AdRequestFacade reporter;
    /**
     * A single entity is shared by the click and exposure callbacks and by response(). Each event
     * overwrites its report type.
     */
    private final AdReportEntity reportData;

    /**
     * abAdSlot must be non-null because its unique id is read here.
     */
    public KsFullScreenVideoAdAdapter(String requestId, String unitId, String placementId, KsFullScreenVideoAd fullScreenAd,
                                      int orientation, Activity activity, ABAdSlot abAdSlot, AdData adInfo) {
        this.requestId = requestId;
        this.unitId = unitId;
        this.placementId = placementId;
        this.fullScreenAd = fullScreenAd;
        this.orientation = orientation;
        this.activity = activity;
        this.adInfo = adInfo;
        reportData = new AdReportEntity();
        reportData.setRequestId(requestId);
        reportData.setUnitId(unitId);
        reportData.setPlacementId(placementId);
        reportData.setSlotId(abAdSlot.getUniqueId());
        reportData.setPlatform(AdPlatformType.KS.getPlatformType() + "");
        reporter = new AdRequestFacade(this);
    }

    public KsFullScreenVideoAd getFullScreenAd() {
        return fullScreenAd;
    }

    @Override
    public void setInteractionListener(ABFullScreenVideoInteractionListener interactionListener) {
        this.listener = interactionListener;
        // If the SDK ad is null, no callbacks are registered. The listener is still stored but is
        // never invoked.
        if (fullScreenAd != null) {
            fullScreenAd.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                @Override
                public void onAdClicked() {
                    if (listener != null) {
                        listener.onAdClick(new ABAdNativeData());
                    }
                    // Clicks are reported twice: once as a click request, then as an ad event with
                    // the entity retagged as CLICK.
                    KsAdManager.getInstance().getReporter().reportClick(requestId, unitId, placementId, AdPlatformType.KS.getPlatformType(), AdType.FULLSCREEN_VIDEO_AD.getAdType(), adInfo);
                    reportData.setReportType(ReportType.CLICK.getReportType());
                    KsAdManager.getInstance().getReporter().reportAdEvent(reportData, adInfo);
                }

                @Override
                public void onPageDismiss() {
                    if (listener != null) {
                        listener.onAdClose();
                    }
                }

                @Override
                public void onVideoPlayError(int i, int i1) {
                    if (listener != null) {
                        // The SDK's first int is passed as the code and the second as a string
                        // message. For example, (3, 7) becomes onVideoError(3, "7").
                        listener.onVideoError(i, i1 + "");
                    }
                }

                @Override
                public void onVideoPlayEnd() {
                    if (listener != null) {
                        listener.onVideoComplete();
                    }
                }

                @Override
                public void onVideoPlayStart() {
                    if (listener != null) {
                        // Exposure is tied to video start: the listener hears onAdShow first, then
                        // the entity is tagged EXPOSURE and attached to adInfo before
                        // reportVideoPlay.
                        listener.onAdShow();
                    }
                    reportData.setReportType(ReportType.EXPOSURE.getReportType());
                    adInfo.setAdSource(reportData);
                    reporter.reportVideoPlay(requestId, unitId, placementId, AdPlatformType.KS.getPlatformType(), AdType.FULLSCREEN_VIDEO_AD.getAdType(), adInfo);

                }

                @Override
                public void onSkippedVideo() {
                    if (listener != null) {
                        listener.onSkippedVideo();
                    }
                }
            });
        }
    }

    @Override
    public void showFullScreenVideoAd() {
        // ORIENTATION_LANDSCAPE (2) gives showLandscape(true). Portrait (1) or any other value
        // gives false.
        KsVideoPlayConfig build = new KsVideoPlayConfig.Builder().showLandscape(orientation == Configuration.ORIENTATION_LANDSCAPE).build();
        // fullScreenAd must be non-null here, because this path has no null check.
        fullScreenAd.showFullScreenVideoAd(activity, build);
        // shown is set only after the SDK call. If showing throws, the ad stays valid and no
        // render report is sent.
        shown = true;
        // adInfo and its device info must be non-null for the base data copy.
        reportRender(KsAdManager.getInstance().getReporter(), adInfo.getDeviceInfo().copyBaseData(), AdPlatformType.KS.getPlatformType(), unionPlacementId(), unitId);
    }

    @Override
    public boolean isAdValid() {
        // Once shown, the ad is never valid again, whatever the SDK state. Before that, it is
        // valid only when the SDK object exists and reports itself enabled.
        if (shown) {
            return false;
        }
        return fullScreenAd != null && fullScreenAd.isAdEnable();
    }

    @Override
    public AdPlatform getAdSourcePlatform() {
        return AdPlatform.kKSPlatform;
    }

    @Override
    public String unionPlacementId() {
        return placementId;
    }

    @Override
    public String getCreativeUid() {
        // No creative id is exposed, so the result is null.
        return null;
    }

    @Override
    public void response(int event, Object sourceObject, String adPlatformCode, Object response) {
        // Only event 109 with an AdData payload causes the follow-up ad event report.
        if (event == 109) {
            if (response instanceof AdData) {
                KsAdManager.getInstance().getReporter().reportAdEvent(reportData, adInfo);
            }
        }
    }

    @Override
    public void fail(int event, String adPlatformCode, int errCode, Object sourceObject, Exception e) {
        // Failures are only logged with their event and platform code.
        LogUtils.e(event + StringDecoder.decode(new byte[]{}, "") + adPlatformCode, true);
    }
}
