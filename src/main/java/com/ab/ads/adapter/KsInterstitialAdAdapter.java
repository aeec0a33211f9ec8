/*
 * Adapts an SDK interstitial ad to the app's interstitial interface. The constructor keeps the
 * activity and slot and builds a report entity with the request, unit, placement, slot and
 * platform ids. setInteractionListener forwards SDK click, show and close callbacks to the app
 * listener, passing the slot's container and the first AdInteractType constant, and reports clicks
 * and exposures. The video and page callbacks have empty bodies. showView marks the ad shown,
 * displays it in the stored activity with a default play config and sends a render report. Facade
 * answers to event 109 reach response() and trigger an ad event report.
 */
package com.ab.ads.adapter;

import android.app.Activity;

import com.StringDecoder;
import com.ab.ads.AdRequestFacade;
import com.ab.ads.abadinterface.ABInterstitialAd;
import com.ab.ads.abadinterface.entity.ABAdNativeData;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.enums.AdInteractType;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.listener.adlistener.ABInterstitialInteractionListener;
import com.ab.ads.net.callback.AdCallback;
import com.ab.ads.entity.AdData;
import com.ab.ads.entity.AdReportEntity;
import com.ab.ads.entity.ReportType;
import com.ab.ads.constants.AdPlatformType;
import com.ab.ads.constant.AdType;
import com.ab.ads.ks.KsAdManager;
import com.bellalor.commonlib.utils.LogUtils;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsVideoPlayConfig;

public class KsInterstitialAdAdapter extends AdAdapterBase implements ABInterstitialAd, AdCallback {

    private KsInterstitialAd interstitialAd;
    /**
     * Set in showView before anything else. isAdValid depends on this flag alone.
     */
    private boolean shown = false;

    private boolean loaded = false;
    private String requestId;
    private String unitId;
    private String placementId;
    private AdData adInfo;
    /**
     * Shared by the click and show callbacks and by response(). Its report type is overwritten on
     * each event.
     */
    private AdReportEntity reportData;
    private static final String logTag = StringDecoder.decode(new byte[]{}, "");
    private Activity activity;
    /**
     * Kept so the callbacks can pass the slot's container to the listener. It must be non-null,
     * because the constructor reads its unique id.
     */
    private ABAdSlot adSlot;
    private AdRequestFacade reporter;

    public KsInterstitialAdAdapter(KsInterstitialAd interstitialAd, String requestId, String unitId, String placementId, Activity activity, ABAdSlot adSlot, AdData adInfo) {
        this.interstitialAd = interstitialAd;
        this.requestId = requestId;
        this.unitId = unitId;
        this.placementId = placementId;
        this.adInfo = adInfo;
        this.activity = activity;
        this.adSlot = adSlot;
        reportData = new AdReportEntity();
        reportData.setRequestId(requestId);
        reportData.setUnitId(unitId);
        reportData.setPlacementId(placementId);
        reportData.setSlotId(adSlot.getUniqueId());
        reportData.setPlatform(AdPlatformType.KS.getPlatformType() + "");
        reporter = new AdRequestFacade(this);
    }

    public KsInterstitialAd getInterstitialAd() {
        return interstitialAd;
    }

    @Override
    public void response(int event, Object sourceObject, String adPlatformCode, Object response) {
        // Only event 109 with an AdData payload triggers reportAdEvent with the shared entity.
        if (event == 109) {
            if (response instanceof AdData) {
                KsAdManager.getInstance().getReporter().reportAdEvent(reportData, adInfo);
            }
        }
    }

    @Override
    public void fail(int event, String adPlatformCode, int errCode, Object sourceObject, Exception e) {
        // A failure is only logged with the event and platform code.
        LogUtils.e(event + StringDecoder.decode(new byte[]{}, "") + adPlatformCode, true);
    }

    @Override
    public void setInteractionListener(final ABInterstitialInteractionListener interactionListener) {
        // interstitialAd must be non-null here, because it is used without a check.
        interstitialAd.setAdInteractionListener(new KsInterstitialAd.AdInteractionListener() {

            @Override
            public void onAdClicked() {
                if (interactionListener != null) {
                    // values()[0] is the first declared constant of AdInteractType, so the same
                    // interaction type is sent for every click and show whatever the SDK reports.
                    interactionListener.onAdClicked(adSlot.getContainer(), AdInteractType.values()[0], new ABAdNativeData());
                }
                // Clicks are reported twice: as a click request and as an ad event with the entity
                // retagged as CLICK.
                KsAdManager.getInstance().getReporter().reportClick(requestId, unitId, placementId, AdPlatformType.KS.getPlatformType(), AdType.INTERSTITIAL.getAdType(), adInfo);
                reportData.setReportType(ReportType.CLICK.getReportType());
                KsAdManager.getInstance().getReporter().reportAdEvent(reportData, adInfo);
            }

            @Override
            public void onPageDismiss() {

            }

            @Override
            public void onVideoPlayError(int i, int i1) {

            }

            @Override
            public void onVideoPlayEnd() {

            }

            @Override
            public void onVideoPlayStart() {

            }

            @Override
            public void onSkippedAd() {

            }

            @Override
            public void onAdClosed() {
                // Only the SDK's close callback is forwarded. onPageDismiss has an empty body.
                if (interactionListener != null) {
                    interactionListener.onAdClose();
                }
            }

            @Override
            public void onAdShow() {
                if (interactionListener != null) {
                    // The SDK interaction type is logged only when a listener is present. The show
                    // is then forwarded with the slot container.
                    LogUtils.e(StringDecoder.decode(new byte[]{}, "") + interstitialAd.getInteractionType(), true);
                    interactionListener.onAdShow(adSlot.getContainer(), AdInteractType.values()[0]);
                }
                reportData.setReportType(ReportType.EXPOSURE.getReportType());
                // The entity is tagged EXPOSURE and attached to adInfo before reportVideoPlay, so
                // the exposure request carries these ids.
                adInfo.setAdSource(reportData);
                reporter.reportVideoPlay(requestId, unitId, placementId, AdPlatformType.KS.getPlatformType(), AdType.INTERSTITIAL.getAdType(), adInfo);
            }
        });
    }

    @Override
    public boolean isAdValid() {
        // The ad is valid until showView runs, regardless of the SDK's own state.
        return !shown;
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
    public void showView() {
        // shown is set before the null check. With a null SDK ad, the adapter still becomes
        // invalid and the render report is still sent.
        shown = true;
        if (interstitialAd != null) {
            // A default play config is used, with no orientation applied.
            KsVideoPlayConfig build = new KsVideoPlayConfig.Builder().build();
            interstitialAd.showInterstitialAd(activity, build);
        }
        // adInfo and its device info must be non-null for the base data copy.
        reportRender(KsAdManager.getInstance().getReporter(), adInfo.getDeviceInfo().copyBaseData(), AdPlatformType.KS.getPlatformType(), unionPlacementId(), unitId);
    }

    @Override
    public String getCreativeUid() {
        // No creative id is exposed, so the result is null.
        return null;
    }
}
