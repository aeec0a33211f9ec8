/*
 * Wraps a native express ad from the com.qq.e SDK behind ABNativeExpressAd, held either as a
 * NativeExpressADView or as a NativeExpressADData2. setInteractionListener stores the host
 * listener. When the data object is present, it also attaches an SDK event listener that forwards
 * render, exposure, click and close events and sends the exposure and click reports. render drives
 * whichever object is held and reports a show on every call. Exposure reports travel through an
 * AdRequestFacade whose response callback passes the stored entity to reportAd; click entities are
 * sent there directly.
 */
package com.ab.ads.adapter.gdt;

import android.view.View;

import com.StringDecoder2;
import com.ab.ads.AdRequestFacade;
import com.ab.ads.abadinterface.ABNativeExpressAd;
import com.ab.ads.abadinterface.entity.ABAdNativeData;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.listener.adlistener.ABNativeExpressAdInteractionListener;
import com.ab.ads.adapter.AdAdapterBase;
import com.ab.ads.constants.AdPlatformType;
import com.ab.ads.constant.AdType;
import com.ab.ads.entity.AdData;
import com.ab.ads.entity.AdReportEntity;
import com.ab.ads.entity.ReportType;
import com.ab.ads.gdt.GdtManager;
import com.ab.ads.net.callback.AdCallback;
import com.bellalor.commonlib.utils.LogUtils;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.express2.AdEventListener;
import com.qq.e.ads.nativ.express2.NativeExpressADData2;

public class GdtNativeExpressAd extends AdAdapterBase implements ABNativeExpressAd, AdCallback {
    private NativeExpressADView expressView;
    private NativeExpressADData2 nativeExpressAdData;
    private ABNativeExpressAdInteractionListener interactionListener;
    private boolean rendered = false;
    /**
     * Set by the SDK's render-success callback. Once true, later render calls skip re-rendering
     * the data object and only repeat the success notice.
     */
    private boolean renderSucceeded = false;
    private boolean paused = false;
    public boolean isRendered() {
        return rendered;
    }

    private String appId;
    private String slotId;
    private String placementId;
    private AdReportEntity reportData;
    private AdRequestFacade eventReporter;
    private ABAdSlot adSlot;
    private AdData requestContext;

    public GdtNativeExpressAd(NativeExpressADView expressView, String appId, String slotId, String placementId, ABAdSlot adSlot, AdData requestContext) {
        this.expressView = expressView;
        this.appId = appId;
        this.slotId = slotId;
        this.placementId = placementId;
        this.requestContext = requestContext;
        this.adSlot = adSlot;
        this.eventReporter = new AdRequestFacade(this);
    }

    @Override
    public View getABNativeExpressView() {
        // The view given at construction or through setExpressView takes priority over the data
        // object's own view.
        if (expressView != null) {
            LogUtils.e(StringDecoder2.decode(new byte[]{}, "") + expressView, true);
            return expressView;
        } else {
            return nativeExpressAdData.getAdView();
        }
    }

    public NativeExpressADData2 getAdData() {
        return nativeExpressAdData;
    }

    @Override
    public void setInteractionListener(final ABNativeExpressAdInteractionListener listener) {
        this.interactionListener = listener;
        // The SDK listener is attached only when the data object exists. With just an expressView,
        // the host listener is stored but only render calls it.
        if (nativeExpressAdData != null) {
            nativeExpressAdData.setAdEventListener(new AdEventListener() {
                @Override
                public void onRenderSuccess() {
                    renderSucceeded = true;
                    interactionListener.onRenderSuccess(GdtNativeExpressAd.this);
                }

                @Override
                public void onRenderFail() {

                }

                @Override
                public void onExposed() {
                    if (interactionListener != null) {
                        interactionListener.onADShow(GdtNativeExpressAd.this);
                    }
                    // A new exposure entity is stored on requestContext so that the facade's
                    // response can pass it on to reportAd.
                    reportData = new AdReportEntity();
                    reportData.setPlatformId(adSlot.getAbPlatformId());
                    reportData.setUniqueId(adSlot.getUniqueId());
                    reportData.setPlacementId(placementId);
                    reportData.setReportType(ReportType.EXPOSURE.getReportType());
                    requestContext.setAdSource(reportData);
                    eventReporter.reportVideoPlay(appId, slotId, placementId, AdPlatformType.GDT.getPlatformType(), AdType.NATIVE_AD.getAdType(), requestContext);
                }

                @Override
                public void onClick() {
                    if (interactionListener != null) {
                        interactionListener.onADClicked(GdtNativeExpressAd.this, new ABAdNativeData());
                    }
                    // A click is reported as an event here and also as a CLICK entity sent
                    // straight away through reportAd.
                    GdtManager.getInstance().getReporter().reportClickEvent(appId, slotId, placementId, AdPlatformType.GDT.getPlatformType(), AdType.NATIVE_AD.getAdType(), requestContext);
                    reportData = new AdReportEntity();
                    reportData.setPlatformId(adSlot.getAbPlatformId());
                    reportData.setUniqueId(adSlot.getUniqueId());
                    reportData.setPlacementId(placementId);
                    reportData.setReportType(ReportType.CLICK.getReportType());
                    reportAd(reportData, requestContext);
                }

                @Override
                public void onAdClosed() {
                    interactionListener.onADClosed(GdtNativeExpressAd.this);
                }
            });
        }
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
        return null;
    }

    @Override
    public void render() {
        // With an expressView, success is announced right after render is called, without waiting
        // for any SDK result.
        if (expressView != null) {
            expressView.render();
            if (interactionListener != null) {
                interactionListener.onRenderSuccess(this);
            }
        }

        // The first render of the data object goes to the SDK, which signals success through
        // onRenderSuccess, and later calls only re-announce success. If both objects are set, both
        // branches run and the listener hears success twice.
        if (nativeExpressAdData != null) {
            if (!renderSucceeded) {
                nativeExpressAdData.render();
            } else {
                if (interactionListener != null) {
                    interactionListener.onRenderSuccess(this);
                }
            }
        }
        // A show is reported on every render call, whichever branch ran, including when neither
        // object is set.
        reportShow(GdtManager.getInstance().getReporter(), requestContext.getDeviceInfo().copyBaseData(), AdPlatformType.GDT.getPlatformType(), unionPlacementId(), slotId);
    }

    @Override
    public void destroy() {
        // Each held object is destroyed on its own, so it is fine for either one to be missing.
        if (expressView != null) {
            expressView.destroy();
        }
        if (nativeExpressAdData != null) {
            nativeExpressAdData.destroy();
        }
    }

    /**
     * Replacing the view changes what getABNativeExpressView returns and what render drives.
     */
    public void setExpressView(NativeExpressADView view) {
        this.expressView = view;
        LogUtils.e(StringDecoder2.decode(new byte[]{}, "") + this.expressView, true);
    }

    public ABNativeExpressAdInteractionListener getInteractionListener() {
        return interactionListener;
    }

    /**
     * Adds the slot id and platform type to the entity and sends it with reportRewardData.
     */
    private void reportAd(AdReportEntity entity, AdData adData) {
        entity.setSlotId(slotId);
        entity.setPlatformType(AdPlatformType.GDT.getPlatformType() + "");
        GdtManager.getInstance().getReporter().reportRewardData(entity, adData);
    }

    @Override
    public void response(int adtype, Object param1, String param2, Object extData) {
        // Only key 109 with an AdData payload triggers reporting, using the entity that the last
        // exposure stored.
        if (adtype == 109 && extData instanceof AdData) {
            AdData adData = (AdData) extData;
            reportAd(adData.getAdSource(), adData);
        }

    }

    @Override
    public void fail(int p1, String admsdLibResp, int p2, Object param3, Exception e) {
        LogUtils.e(p1 + StringDecoder2.decode(new byte[]{}, "") + admsdLibResp, true);
    }
}
