/*
 * Wraps a TT SDK native express ad behind ABDrawExpressVideoAd for draw-style video slots. The
 * constructor fills one AdReportEntity with the request identifiers and creates an AdRequestFacade
 * that reports back to this adapter. The caller sets the interaction listener, calls render to
 * start SDK rendering and send the request report, and takes the ad view from getView. Clicks are
 * reported every time, exposure only once through isExposed, and render results are passed to the
 * caller unchanged.
 */
package com.ab.ads.adapter.tt;

import android.view.View;

import com.ab.ads.AdRequestFacade;
import com.ab.ads.abadinterface.ABDrawExpressVideoAd;
import com.ab.ads.abadinterface.configs.ABAdNativeVideoPolicy;
import com.ab.ads.abadinterface.entity.ABAdNativeData;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.listener.adlistener.ABDrawExpressAdInteractionListener;
import com.ab.ads.adapter.AdAdapterBase;
import com.ab.ads.net.callback.AdCallback;
import com.ab.ads.entity.AdData;
import com.ab.ads.entity.AdReportEntity;
import com.ab.ads.entity.ReportType;
import com.ab.ads.constants.AdPlatformType;
import com.ab.ads.constant.AdType;
import com.ab.ads.tt.TTAdManager;
import com.bellalor.commonlib.utils.LogUtils;
import com.StringDecoder;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

public class TTDrawExpressVideoAdapter extends AdAdapterBase implements ABDrawExpressVideoAd, AdCallback
{
    private TTNativeExpressAd expressAd;
    private String requestId;
    private String slotId;
    private String placementId;
    /**
     * Final, but its report type changes per event: CLICK before a click report and EXPOSURE
     * before the exposure report.
     */
    private final AdReportEntity reportData;
    private AdRequestFacade reporter;
    private AdData requestInfo;
    private boolean isExposed = false;
    private boolean isRendered = false;

    /**
     * adSlot is used only for its unique id and is not kept; it must be non-null.
     */
    public TTDrawExpressVideoAdapter(TTNativeExpressAd expressAd, String requestId, String slotId, String placementId,
                                     ABAdSlot adSlot, AdData requestInfo)
    {
        this.expressAd = expressAd;
        this.requestId = requestId;
        this.slotId = slotId;
        this.placementId = placementId;
        this.requestInfo = requestInfo;
        reportData = new AdReportEntity();
        reportData.setUniqueId(adSlot.getUniqueId());
        reportData.setRequestId(requestId);
        reportData.setSlotId(slotId);
        reportData.setPlacementId(placementId);
        reportData.setPlatform(AdPlatformType.TT.getPlatformType() + "");
        this.reporter = new AdRequestFacade(this);
    }

    public TTNativeExpressAd getExpressAd()
    {
        return expressAd;
    }

    @Override
    public void setInteractionListener(final ABDrawExpressAdInteractionListener interactionListener)
    {
        // Requires expressAd to be non-null, because it is called without a check.
        expressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener()
        {
            @Override
            public void onAdClicked(View view, int type) {
                if (interactionListener != null) {
                    // The caller receives this adapter, not the SDK ad, together with an empty
                    // ABAdNativeData.
                    interactionListener.onADClicked(TTDrawExpressVideoAdapter.this, new ABAdNativeData());
                }
                // The event report comes first, then reportData tagged as a click; repeated clicks
                // are each reported.
                TTAdManager.getInstance().getRequestManager()
                           .reportEvent(requestId, slotId, placementId, AdPlatformType.TT.getPlatformType(),
                                        AdType.DRAW_VIDEO_AD.getAdType(), requestInfo);
                reportData.setReportType(ReportType.CLICK.getReportType());
                TTAdManager.getInstance().getRequestManager().reportData(reportData, requestInfo);
            }

            @Override
            public void onAdShow(View view, int type) {
                // exposure is reported only once
                if (isExposed) {
                    return;
                }
                if (interactionListener != null) {
                    interactionListener.onADShow(TTDrawExpressVideoAdapter.this);
                }
                reportData.setReportType(ReportType.EXPOSURE.getReportType());
                // The exposure-tagged entity is attached to requestInfo before reportVideoPlay so
                // that the request carries it.
                requestInfo.setAdSource(reportData);
                reporter.reportVideoPlay(requestId, slotId, placementId, AdPlatformType.TT.getPlatformType(),
                                         AdType.DRAW_VIDEO_AD.getAdType(), requestInfo);
                isExposed = true;
            }

            @Override
            public void onRenderFail(View view, String s, int j) {
                // Render outcomes are forwarded with this adapter as the ad, plus the SDK's
                // message and code or its width and height values.
                interactionListener.onRenderFail(TTDrawExpressVideoAdapter.this, s, j);
            }

            @Override
            public void onRenderSuccess(View view, float v, float v1) {
                interactionListener.onRenderSuccess(TTDrawExpressVideoAdapter.this, v, v1);
            }
        });
    }

    @Override
    public void render()
    {
        // Rendering is skipped when there is no express ad, but the request report below is still
        // sent.
        if (expressAd != null) {
            expressAd.render();
        }
        reportRequest(TTAdManager.getInstance().getRequestManager(), requestInfo.getDeviceInfo()
                .copyBaseData(), AdPlatformType.TT.getPlatformType(), unionPlacementId(), slotId);
    }

    @Override
    public View getView()
    {
        if (expressAd != null) {
            return expressAd.getExpressAdView();
        }
        return null;
    }

    @Override
    public View getView(ABAdNativeVideoPolicy policy)
    {
        // The policy has no effect: the result is the same view that getView() returns.
        if (expressAd != null) {
            return expressAd.getExpressAdView();
        }
        return null;
    }

    @Override
    public AdPlatform getAdSourcePlatform()
    {
        return AdPlatform.kTTPlatform;
    }

    @Override
    public String unionPlacementId()
    {
        return placementId;
    }

    @Override
    public void response(int requestCode, Object request, String responseAction,
                         Object responseData)
    {
        // Only request code 109 with an AdData payload causes the current reportData to be posted.
        if (requestCode == 109 &&
            responseData instanceof AdData) {
            TTAdManager.getInstance().getRequestManager().reportData(reportData, requestInfo);
        }
    }

    @Override
    public void fail(int requestCode, String requestFunction, int errorCode, Object request,
                     Exception error)
    {
        // Logs the request code and function name joined by a decoded separator.
        LogUtils.e(requestCode + StringDecoder.decode(new byte[]{}, "") + requestFunction, true);
    }

    @Override
    public String getCreativeUid()
    {
        // This adapter has no creative id, so callers always get null.
        return null;
    }

    @Override
    public void resume()
    {
    }
}
