/*
 * Wraps a loaded TT splash ad behind the ABSplashAd interface, hosting its splash view inside a
 * full-size RelativeLayout and forwarding the SDK's click, show, skip and time-over events to an
 * ABSplashInteractionListener. Each event also drives reporting: clicks go to the TTAdManager ad
 * client, exposures go through an AdRequestFacade that answers back into this adapter through
 * AdCallback, and showing records a show report. One AdReportEntity built in the constructor is
 * shared by all events, and each event overwrites its report type. Events fired before
 * setInteractionListener is called are not forwarded.
 */
package com.ab.ads.adapter.tt;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ab.ads.abadinterface.ABSplashAd;
import com.ab.ads.abadinterface.entity.ABAdNativeData;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.listener.adlistener.ABSplashInteractionListener;
import com.ab.ads.adapter.AdAdapterBase;
import com.ab.ads.AdRequestFacade;
import com.ab.ads.net.callback.AdCallback;
import com.ab.ads.entity.AdData;
import com.ab.ads.entity.AdReportEntity;
import com.ab.ads.entity.ReportType;
import com.ab.ads.entity.AdRequestInfo;
import com.ab.ads.constants.AdPlatformType;
import com.ab.ads.constant.AdType;
import com.ab.ads.constants.NodeType;
import com.ab.ads.tt.TTAdManager;
import com.JsonAccessor;
import com.bellalor.commonlib.utils.LogUtils;
import com.bytedance.sdk.openadsdk.TTSplashAd;

public class TTSplashAdapter extends AdAdapterBase implements ABSplashAd, AdCallback {

    private TTSplashAd ttSplashAd;
    private RelativeLayout splashContainer;
    /**
     * Both dimensions are -1, which Android reads as MATCH_PARENT, so the splash view fills
     * splashContainer.
     */
    private final ViewGroup.LayoutParams containerParams;
    private String appId;
    private String unionAppId;
    private String placementId;
    /**
     * Set by either showAd overload and never cleared, so isAdValid turns false after the first
     * show.
     */
    private boolean shown = false;
    /**
     * Guards only the requestFlow report in showAd(ViewGroup); showAd() neither reads nor sets it.
     */
    private boolean showReported = false;
    private AdData requestInfo;
    private AdReportEntity adReport;
    private AdRequestFacade exposureTracker;

    /**
     * Attaches splashContainer to the caller's container at once, while the splash view itself is
     * added later by showAd, so showAd() is enough for an adapter built this way.
     */
    public TTSplashAdapter(TTSplashAd ad, String appId, String unionAppId, String slotId, Context context, ViewGroup container, ABAdSlot adSlot, AdData requestInfo) {
        this.ttSplashAd = ad;
        this.appId = appId;
        this.unionAppId = unionAppId;
        this.placementId = slotId;
        this.requestInfo = requestInfo;
        splashContainer = new RelativeLayout(context);
        containerParams = new ViewGroup.LayoutParams(-1, -1);
        container.addView(splashContainer);

        adReport = new AdReportEntity();
        adReport.setSlotId(adSlot.getUniqueId());
        adReport.setAppId(appId);
        adReport.setUnionAppId(unionAppId);
        adReport.setPlacementId(slotId);
        // The platform type number is turned into a string by concatenating it with an empty
        // string.
        adReport.setPlatformType(AdPlatformType.TT.getPlatformType() + "");
        exposureTracker = new AdRequestFacade(this);
    }

    /**
     * Leaves splashContainer detached from any parent; showAd(ViewGroup) is the path that attaches
     * it.
     */
    public TTSplashAdapter(TTSplashAd ad, String appId, String unionAppId, String slotId, Context context, ABAdSlot adSlot, AdData requestInfo) {
        this.ttSplashAd = ad;
        this.appId = appId;
        this.unionAppId = unionAppId;
        this.placementId = slotId;
        this.requestInfo = requestInfo;
        splashContainer = new RelativeLayout(context);
        containerParams = new ViewGroup.LayoutParams(-1, -1);
        adReport = new AdReportEntity();
        adReport.setSlotId(adSlot.getUniqueId());
        adReport.setAppId(appId);
        adReport.setUnionAppId(unionAppId);
        adReport.setPlacementId(slotId);
        adReport.setPlatformType(AdPlatformType.TT.getPlatformType() + "");
        exposureTracker = new AdRequestFacade(this);
    }

    public TTSplashAd getSplashAd() {
        return ttSplashAd;
    }

    @Override
    public void setInteractionListener(final ABSplashInteractionListener listener) {
        // The anonymous SDK listener captures the final listener argument, so a null listener
        // still lets every report below run.
        ttSplashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                // Splash ads carry no native data here, so the listener receives a new empty
                // ABAdNativeData.
                if (listener != null) listener.onAdClicked(view, new ABAdNativeData());

                // A click is reported twice: once as a click with the ids and request data, then
                // as a generic event after switching adReport's type to CLICK.
                TTAdManager.getInstance().getAdClient().reportClick(appId, unionAppId, placementId, AdPlatformType.TT.getPlatformType(), AdType.SPLASH_AD.getAdType(), requestInfo);
                adReport.setReportType(ReportType.CLICK.getReportType());
                TTAdManager.getInstance().getAdClient().reportEvent(adReport, requestInfo);
            }

            @Override
            public void onAdShow(View view, int type) {
                if (listener != null) {
                    listener.onAdShow();
                    listener.onAdExposure();
                }
                // adReport is attached to requestInfo before the exposure call, so the facade
                // sends the EXPOSURE-typed entity; its answer later arrives in response().
                adReport.setReportType(ReportType.EXPOSURE.getReportType());
                requestInfo.setAdSource(adReport);
                exposureTracker.reportVideoPlay(appId, unionAppId, placementId, AdPlatformType.TT.getPlatformType(), AdType.SPLASH_AD.getAdType(), requestInfo);
            }

            @Override
            public void onAdSkip() {
                // Skip and time-over both map to onAdDismiss, so the listener cannot tell them
                // apart.
                if (listener != null) listener.onAdDismiss();
            }

            @Override
            public void onAdTimeOver() {
                if (listener != null) listener.onAdDismiss();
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
    public void showAd() {
        shown = true;
        // The splash view goes into the existing splashContainer, then reportShow is sent with the
        // device base data from requestInfo and the union ids.
        splashContainer.addView(ttSplashAd.getSplashView(), containerParams);
        reportShow(TTAdManager.getInstance().getAdClient(), requestInfo.getDeviceInfo().copyBaseData(), AdPlatformType.TT.getPlatformType(), unionPlacementId(), unionAppId);
    }

    @Override
    public void showAd(ViewGroup container) {
        shown = true;
        splashContainer.addView(ttSplashAd.getSplashView(), containerParams);
        // Unlike showAd(), this overload attaches splashContainer to the given container and
        // reports through requestFlow instead of reportShow.
        container.addView(splashContainer);

        // requestFlow is sent at most once per adapter, however often this overload runs.
        if (showReported) {
            return;
        }
        TTAdManager.getInstance().getAdClient().requestFlow(attachUnionData(requestInfo.getDeviceInfo().copyBaseData()));
        showReported = true;
    }

    @Override
    public boolean isAdValid() {
        // An ad counts as valid only while the SDK object exists and neither showAd overload has
        // run.
        return !shown && ttSplashAd != null;
    }

    @Override
    public String getCreativeUid() {
        return null;
    }

    @Override
    public void response(int from, Object transObj, String transInfo, Object data) {
        // Only answers whose source code is 109 and whose data is AdData trigger the event report;
        // adReport then carries whatever type the last event set, EXPOSURE after onAdShow.
        if (from == 109 && data instanceof AdData) {
            TTAdManager.getInstance().getAdClient().reportEvent(adReport, requestInfo);
        }
    }

    @Override
    public void fail(int from, String errorInfo, int code, Object response, Exception e) {
        // Failures are only logged with the source code and error text; the listener is not told
        // and nothing is retried.
        LogUtils.e(from + JsonAccessor.decode(new byte[]{},
                "")
                + errorInfo, true);
    }

    /**
     * Fills a union request block marking the show node and the TT platform, attaches it to the
     * given object and returns that same object, which showAd(ViewGroup) passes straight to
     * requestFlow.
     */
    private AdRequestInfo attachUnionData(AdRequestInfo requestData) {
        AdRequestInfo.ABAdUnionReqData unionData = new AdRequestInfo.ABAdUnionReqData();
        unionData.setNodeType(NodeType.BellaLorNodeTypeShow.getNodeType());
        unionData.setPlatformType(AdPlatformType.TT.getPlatformType() + "");
        unionData.setUnionPlacementId(placementId);
        unionData.setUnionAppId(unionAppId);
        requestData.setAbAdUnionReqData(unionData);
        // Start time is the current epoch milliseconds written as a decimal string.
        unionData.setStartTime(System.currentTimeMillis() + "");
        return requestData;
    }
}
