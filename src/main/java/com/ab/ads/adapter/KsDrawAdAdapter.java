/*
 * Adapts an SDK draw-video ad to the app's draw express video ad interface and reports its
 * lifecycle. The constructor builds one AdReportEntity holding the request, unit, placement, slot
 * and platform identifiers. The SDK callbacks installed by setInteractionListener reuse that
 * entity, retagging it as exposure or click before each report. render() only sends a render
 * report through the base class. Exposure goes through an AdRequestFacade that has this adapter as
 * its AdCallback, so when the facade answers event 109 with AdData, response() follows up with an
 * ad event report.
 */
package com.ab.ads.adapter;

import android.content.Context;
import android.view.View;

import com.StringDecoder;
import com.ab.ads.AdRequestFacade;
import com.ab.ads.abadinterface.ABDrawExpressVideoAd;
import com.ab.ads.abadinterface.configs.ABAdNativeVideoPolicy;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.listener.adlistener.ABDrawExpressAdInteractionListener;
import com.ab.ads.net.callback.AdCallback;
import com.ab.ads.entity.AdData;
import com.ab.ads.entity.AdReportEntity;
import com.ab.ads.entity.ReportType;
import com.ab.ads.constants.AdPlatformType;
import com.ab.ads.constant.AdType;
import com.ab.ads.ks.KsAdManager;
import com.bellalor.commonlib.utils.LogUtils;
import com.kwad.sdk.api.KsDrawAd;

public class KsDrawAdAdapter extends AdAdapterBase implements ABDrawExpressVideoAd, AdCallback {

    private KsDrawAd drawAd;
    private Context context;
    private String requestId;
    private String unitId;
    private String placementId;
    private AdData adInfo;
    /**
     * Shared by every callback and by response(). Its report type is overwritten on each show or
     * click, so whatever was set last is what a later reportAdEvent sends.
     */
    private final AdReportEntity reportData;
    private AdRequestFacade reporter;
    private boolean rendered = false;

    /**
     * abAdSlot must be non-null because its unique id is read at once. The platform is stored as
     * the decimal string of the KS platform type code.
     */
    public KsDrawAdAdapter(KsDrawAd drawAd, String requestId, String unitId, String placementId, Context context, ABAdSlot abAdSlot,
                           AdData adInfo) {
        this.requestId = requestId;
        this.unitId = unitId;
        this.placementId = placementId;
        this.drawAd = drawAd;
        this.context = context;
        this.adInfo = adInfo;
        reportData = new AdReportEntity();
        reportData.setRequestId(requestId);
        reportData.setUnitId(unitId);
        reportData.setPlacementId(placementId);
        reportData.setSlotId(abAdSlot.getUniqueId());
        reportData.setPlatform(AdPlatformType.KS.getPlatformType() + "");
        // Results of requests made through this facade come back to this adapter's response() and
        // fail().
        reporter = new AdRequestFacade(this);
    }

    public KsDrawAd getDrawAd() {
        return drawAd;
    }

    @Override
    public View getView() {
        // Both getView overloads return the SDK draw view built with the constructor's context.
        return drawAd.getDrawView(context);
    }

    @Override
    public View getView(ABAdNativeVideoPolicy policy) {
        // The video policy argument is not applied, so this returns the same kind of view as the
        // no-argument overload.
        return drawAd.getDrawView(context);
    }

    @Override
    public void render() {
        // Only reports. It does not create or attach a view. The device base data is copied from
        // adInfo, so adInfo and its device info must be non-null.
        reportRender(KsAdManager.getInstance().getReporter(), adInfo.getDeviceInfo().copyBaseData(), AdPlatformType.KS.getPlatformType(), unionPlacementId(), unitId);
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
    public void setInteractionListener(final ABDrawExpressAdInteractionListener interactionListener) {
        drawAd.setAdInteractionListener(new KsDrawAd.AdInteractionListener() {
            @Override
            public void onAdShow() {
                if (interactionListener != null) {
                    // The app listener is told before the exposure report is built.
                    interactionListener.onADShow(KsDrawAdAdapter.this);
                }
                reportData.setReportType(ReportType.EXPOSURE.getReportType());
                // The entity is attached to adInfo as its ad source before reportVideoPlay, so the
                // facade request carries these identifiers.
                adInfo.setAdSource(reportData);
                reporter.reportVideoPlay(requestId, unitId, placementId, AdPlatformType.KS.getPlatformType(), AdType.DRAW_VIDEO_AD.getAdType(), adInfo);
            }

            @Override
            public void onAdClicked() {
                if (interactionListener != null) {
                    // No native data is mapped for draw ads, so null is passed.
                    interactionListener.onADClicked(KsDrawAdAdapter.this, null);
                }
                // A click is reported twice: once as a click request, and once as an ad event
                // carrying the entity retagged as CLICK.
                KsAdManager.getInstance().getReporter().reportClick(requestId, unitId, placementId, AdPlatformType.KS.getPlatformType(), AdType.DRAW_VIDEO_AD.getAdType(), adInfo);
                reportData.setReportType(ReportType.CLICK.getReportType());
                KsAdManager.getInstance().getReporter().reportAdEvent(reportData, adInfo);
            }

            @Override
            public void onVideoPlayStart() {
                if (interactionListener != null) {
                    // Render success is signalled when playback starts, not in render(). Width and
                    // height are read from the draw view at that moment and are 0 if it has not
                    // been laid out yet.
                    interactionListener.onRenderSuccess(KsDrawAdAdapter.this,
                            drawAd.getDrawView(context).getWidth(), drawAd.getDrawView(context).getHeight());
                }
            }

            @Override
            public void onVideoPlayPause() {

            }

            @Override
            public void onVideoPlayResume() {

            }

            @Override
            public void onVideoPlayEnd() {

            }

            @Override
            public void onVideoPlayError() {
                if (interactionListener != null) {
                    // A playback error reaches the app as a render failure with the fixed code
                    // 90000.
                    interactionListener.onRenderFail(KsDrawAdAdapter.this, StringDecoder.decode(new byte[]{}, ""), 90000);
                }
            }
        });
    }

    @Override
    public String getCreativeUid() {
        // No creative id is exposed, so callers get null.
        return null;
    }

    @Override
    public void response(int event, Object sourceObject, String adPlatformCode, Object response) {
        // Only event 109 with an AdData payload triggers the follow-up ad event report. Every
        // other event or payload is ignored.
        if (event == 109) {
            if (response instanceof AdData) {
                KsAdManager.getInstance().getReporter().reportAdEvent(reportData, adInfo);
            }
        }
    }

    @Override
    public void fail(int event, String adPlatformCode, int errCode, Object sourceObject, Exception e) {
        // A failure is only logged with its event and platform code. It is not retried and the
        // listener is not told.
        LogUtils.e(event + StringDecoder.decode(new byte[]{}, "") + adPlatformCode, true);
    }

    @Override
    public void resume() {

    }
}
