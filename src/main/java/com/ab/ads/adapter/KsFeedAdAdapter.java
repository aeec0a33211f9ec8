/*
 * Adapts an SDK feed ad to the app's native express ad interface. The constructor prepares a
 * report entity with the request, unit, placement, slot and platform ids. setInteractionListener
 * stores the listener and forwards SDK show, click and dislike callbacks to it, retagging the
 * shared entity as exposure or click. render() uses the stored listener to signal render success
 * and then sends a render report, so the listener should be set before render(). Exposure reports
 * go through an AdRequestFacade, and its event 109 answers come back through response() to trigger
 * an ad event report.
 */
package com.ab.ads.adapter;

import android.content.Context;
import android.view.View;

import com.StringDecoder;
import com.ab.ads.AdRequestFacade;
import com.ab.ads.abadinterface.ABNativeExpressAd;
import com.ab.ads.abadinterface.entity.ABAdNativeData;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.listener.adlistener.ABNativeExpressAdInteractionListener;
import com.ab.ads.net.callback.AdCallback;
import com.ab.ads.entity.AdData;
import com.ab.ads.entity.AdReportEntity;
import com.ab.ads.entity.ReportType;
import com.ab.ads.constants.AdPlatformType;
import com.ab.ads.constant.AdType;
import com.ab.ads.ks.KsAdManager;
import com.bellalor.commonlib.utils.LogUtils;
import com.kwad.sdk.api.KsFeedAd;

public class KsFeedAdAdapter extends AdAdapterBase implements ABNativeExpressAd, AdCallback {

    private KsFeedAd feedAd;
    private String requestId;
    private String unitId;
    private String placementId;
    private Context context;
    /**
     * Kept so render() can notify the same listener later. It stays null until
     * setInteractionListener runs.
     */
    private ABNativeExpressAdInteractionListener listener;
    private AdData adInfo;
    /**
     * One entity is reused for every event. Its report type reflects the most recent show or
     * click.
     */
    private final AdReportEntity reportData;
    private boolean rendered = false;
    private AdRequestFacade requestFacade;

    /**
     * abAdSlot must be non-null because its unique id is read immediately.
     */
    public KsFeedAdAdapter(KsFeedAd feedAd, String requestId, String unitId, String placementId, Context context, ABAdSlot abAdSlot,
                           AdData adInfo) {
        this.requestId = requestId;
        this.unitId = unitId;
        this.placementId = placementId;
        this.context = context;
        this.feedAd = feedAd;
        this.adInfo = adInfo;
        reportData = new AdReportEntity();
        reportData.setRequestId(requestId);
        reportData.setUnitId(unitId);
        reportData.setPlacementId(placementId);
        reportData.setSlotId(abAdSlot.getUniqueId());
        reportData.setPlatform(AdPlatformType.KS.getPlatformType() + "");
        requestFacade = new AdRequestFacade(this);
    }

    public KsFeedAd getFeedAd() {
        return feedAd;
    }

    @Override
    public View getABNativeExpressView() {
        // Returns the SDK feed view built with the constructor's context.
        return feedAd.getFeedView(context);
    }

    @Override
    public void setInteractionListener(final ABNativeExpressAdInteractionListener interactionListener) {
        this.listener = interactionListener;
        feedAd.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
            @Override
            public void onAdClicked() {
                if (interactionListener != null) {
                    // An empty ABAdNativeData is passed, with no fields taken from the feed ad.
                    interactionListener.onADClicked(KsFeedAdAdapter.this, new ABAdNativeData());
                }
                KsAdManager.getInstance().getReporter().reportClick(requestId, unitId, placementId, AdPlatformType.KS.getPlatformType(), AdType.NATIVE_AD.getAdType(), adInfo);
                // The shared entity is retagged as CLICK, so any later ad event report built from
                // it, such as the one in response(), carries the click type.
                reportData.setReportType(ReportType.CLICK.getReportType());
            }

            @Override
            public void onAdShow() {
                if (interactionListener != null) {
                    interactionListener.onADShow(KsFeedAdAdapter.this);
                }
                reportData.setReportType(ReportType.EXPOSURE.getReportType());
                // Attaching the entity to adInfo before reportVideoPlay makes the exposure request
                // carry the slot and placement ids.
                adInfo.setAdSource(reportData);
                requestFacade.reportVideoPlay(requestId, unitId, placementId, AdPlatformType.KS.getPlatformType(), AdType.NATIVE_AD.getAdType(), adInfo);
            }

            @Override
            public void onDislikeClicked() {
                if (interactionListener != null) {
                    // Dislike is surfaced to the app as the ad being closed.
                    interactionListener.onADClosed(KsFeedAdAdapter.this);
                }
            }

            @Override
            public void onDownloadTipsDialogShow() {

            }

            @Override
            public void onDownloadTipsDialogDismiss() {

            }
        });
    }

    @Override
    public void render() {
        // Success is reported straight away without inspecting the view. If no listener has been
        // set, this step is skipped, but the render report below is still sent.
        if (listener != null) {
            listener.onRenderSuccess(this);
        }
        // adInfo and its device info must be non-null, because base data is copied from them.
        reportRender(KsAdManager.getInstance().getReporter(), adInfo.getDeviceInfo().copyBaseData(), AdPlatformType.KS.getPlatformType(), unionPlacementId(), unitId);
    }

    @Override
    public void destroy() {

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
    public void response(int eventType, Object object, String message, Object ext) {
        // Only event 109 carrying AdData triggers reportAdEvent with the shared entity.
        if (eventType == 109) {
            if (ext instanceof AdData) {
                KsAdManager.getInstance().getReporter().reportAdEvent(reportData, adInfo);
            }
        }
    }

    @Override
    public void fail(int eventType, String adPlatformName, int errCode, Object object, Exception e) {
        // Failures are only logged and are not passed to the listener.
        LogUtils.e(eventType + StringDecoder.decode(new byte[]{}, "") + adPlatformName, true);
    }

}
