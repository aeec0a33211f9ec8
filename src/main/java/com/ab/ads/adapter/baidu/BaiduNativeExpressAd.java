/*
 * Presents a Baidu NativeResponse's web view as a common express ad. setInteractionListener stores
 * the listener and also registers the web view with the SDK for clicks and exposure. It should run
 * before render, because render notifies only a listener that is already stored. render then
 * signals render success and reports the show. Clicks send a click report and a CLICK event. An
 * exposure sends a video-play report through an AdRequestFacade bound to this object; when that
 * answers with code 109, response sends the EXPOSURE event kept on the request's AdData.
 */
package com.ab.ads.adapter.baidu;

import android.view.View;
import android.webkit.WebView;

import com.ab.ads.AdRequestFacade;
import com.ab.ads.abadinterface.ABNativeExpressAd;
import com.ab.ads.abadinterface.entity.ABAdNativeData;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.listener.adlistener.ABNativeExpressAdInteractionListener;
import com.ab.ads.adapter.AdAdapterBase;
import com.ab.ads.bd.BaiduAdManager;
import com.ab.ads.entity.AdData;
import com.ab.ads.entity.AdReportEntity;
import com.ab.ads.entity.ReportType;
import com.ab.ads.constants.AdPlatformType;
import com.ab.ads.constant.AdType;
import com.ab.ads.net.callback.AdCallback;
import com.bellalor.commonlib.utils.LogUtils;
import com.baidu.mobads.sdk.api.NativeResponse;

/**
 * 封装 ABNativeExpressAd 代理类
 */
public class BaiduNativeExpressAd extends AdAdapterBase implements ABNativeExpressAd, AdCallback {

    private NativeResponse nativeResponse;
    private ABNativeExpressAdInteractionListener interactionListener;
    private boolean shown = false;
    private AdData adRequest;
    private final String sourceId;
    private final String requestToken;
    private final String placementId;
    private ABAdSlot adSlot;
    /**
     * Created with this object as callback, so its outcomes come back through response and fail.
     */
    private AdRequestFacade eventReporter;

    public BaiduNativeExpressAd(NativeResponse nativeResponse, String sourceId, String placementId, String requestToken, ABAdSlot abAdSlot, AdData adRequest) {
        this.nativeResponse = nativeResponse;
        this.sourceId = sourceId;
        this.placementId = placementId;
        this.requestToken = requestToken;
        this.adSlot = abAdSlot;
        this.adRequest = adRequest;
        this.eventReporter = new AdRequestFacade(this);
    }

    @Override
    public View getABNativeExpressView() {
        // May return null. setInteractionListener guards against that, but this getter does not.
        return nativeResponse.getWebView();
    }

    public NativeResponse getNativeResponse() {
        return nativeResponse;
    }

    @Override
    public void setInteractionListener(final ABNativeExpressAdInteractionListener listener) {
        interactionListener = listener;
        WebView webView = nativeResponse.getWebView();
        // Without a web view the listener is still stored, but no click or exposure tracking is
        // set up.
        if (webView != null) {
            webView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Forwards taps on the web view to the SDK's click handling, replacing any
                    // earlier click listener on it.
                    nativeResponse.handleClick(v, true);
                }
            });
            nativeResponse.registerViewForInteraction(webView, new NativeResponse.AdInteractionListener() {
                @Override
                public void onAdClick() {
                    if (listener != null) {
                        // Passes a fresh, empty ABAdNativeData, so the listener receives no ad
                        // fields with the click.
                        listener.onADClicked(BaiduNativeExpressAd.this, new ABAdNativeData());
                    }
                    // One click produces both this click report and a CLICK event through
                    // reportEvent.
                    BaiduAdManager.getInstance().getReporter().reportClick(sourceId, requestToken, placementId, AdPlatformType.BD.getPlatformType(), AdType.NATIVE_AD.getAdType(), adRequest);
                    AdReportEntity adReportEntity = new AdReportEntity();
                    adReportEntity.setReportType(ReportType.CLICK.getReportType());
                    reportEvent(adReportEntity, adRequest);
                }

                @Override
                public void onAdUnionClick() {

                }

                @Override
                public void onADExposed() {
                    if (listener != null) {
                        // The caller is told of the exposure before any reporting starts.
                        listener.onADShow(BaiduNativeExpressAd.this);
                    }
                    // The entity must be stored on adRequest before reportVideoPlay. response (code
                    // 109) reads it back through getAdSource.
                    AdReportEntity adReportEntity = new AdReportEntity();
                    adReportEntity.setReportType(ReportType.EXPOSURE.getReportType());
                    adRequest.setAdSource(adReportEntity);
                    eventReporter.reportVideoPlay(sourceId, requestToken, placementId, AdPlatformType.BD.getPlatformType(), AdType.NATIVE_AD.getAdType(), adRequest);
                }

                @Override
                public void onADExposureFailed(int i) {

                }

                @Override
                public void onADStatusChanged() {

                }
            });
        }
    }

    @Override
    public AdPlatform getAdSourcePlatform() {
        return AdPlatform.kBDPlatform;
    }

    @Override
    public String unionPlacementId() {
        return placementId;
    }

    @Override
    public void render() {
        // No drawing happens here: render only notifies the stored listener and reports. Repeated
        // calls notify and report again.
        if (interactionListener != null) {
            interactionListener.onRenderSuccess(this);
        }

        // Sent on render, independent of any SDK exposure callback.
        reportAdShow(BaiduAdManager.getInstance().getReporter(), adRequest.getBaseInfo().copyBaseData(), AdPlatformType.BD.getPlatformType(), unionPlacementId(), requestToken);
    }

    @Override
    public void destroy() {

    }

    /**
     * Fills the fields shared by every event. The platform field is the BD enum's ordinal as a
     * decimal string, not its getPlatformType value; the report type must already be set.
     */
    protected void reportEvent(AdReportEntity adReportEntity, AdData adRequest) {
        adReportEntity.setUniqueId(adSlot.getUniqueId());
        adReportEntity.setRequestId(requestToken);
        adReportEntity.setPlacementId(placementId);
        adReportEntity.setPlatform(AdPlatformType.BD.ordinal() + "");
        adReportEntity.setAbPlatformId(adSlot.getAbPlatformId());
        BaiduAdManager.getInstance().getReporter().report(adReportEntity, adRequest);
    }

    @Override
    public String getCreativeUid() {
        return null;
    }

    @Override
    public void response(int platformType, Object adResponse, String requestToken, Object object) {
        // 109: exposure report finished
        if (platformType == 109) {
            // Only an AdData payload is handled, and the event sent is its stored ad source.
            if (object instanceof AdData) {
                AdData adData = (AdData) object;
                reportEvent(adData.getAdSource(), adData);
            }
        }
    }

    @Override
    public void fail(int errCode, String errMsg, int platformId, Object adResponse, Exception exception) {
        // Failure is only logged, so no EXPOSURE event is sent for that exposure.
        LogUtils.e(errCode + "：上报百青藤曝光失败，错误信息：" + errMsg, true);
    }
}
