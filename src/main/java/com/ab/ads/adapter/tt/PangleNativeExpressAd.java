/*
 * Adapts an SDK express ad to the app's native-express interface, handing out its view and
 * reporting clicks and exposures. setInteractionListener must run first: it stores the caller's
 * listener, installs the SDK's express and dislike callbacks, and requires the context to be an
 * Activity. render asks the SDK to render once; after the SDK reports success, later render calls
 * tell the listener at once and do not render again. Exposure is reported at most once per
 * instance, clicks on every click, and a dislike selection is passed on as a close. Exposure
 * reports go through a facade whose results return through response and fail.
 */
package com.ab.ads.adapter.tt;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.ab.ads.AdRequestFacade;
import com.ab.ads.adapter.AdAdapterBase;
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
import com.ab.ads.tt.TTAdManager;
import com.JsonAccessor;
import com.bellalor.commonlib.utils.LogUtils;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

public class PangleNativeExpressAd extends AdAdapterBase implements ABNativeExpressAd, AdCallback {

    private TTNativeExpressAd expressAd;
    /**
     * Kept so render can repeat a cached render success; the SDK callbacks use the captured method
     * parameter, which is the same object.
     */
    private ABNativeExpressAdInteractionListener interactionListener;

    private String appId;
    private String slotId;
    private String placementId;
    private Context context;
    private AdData adInfo;
    // 创意存储对象
    private final AdReportEntity reportData;
    private AdRequestFacade reporter;
    /**
     * Set by the SDK's render-success callback; once true, render skips the SDK and notifies the
     * listener directly.
     */
    private boolean renderSuccess = false;
    /**
     * Guards onAdShow so the listener and the exposure report fire once per instance.
     */
    private boolean exposed = false;
    private boolean loaded = false;

    /**
     * adSlot must be non-null because its unique id is read; context is later cast to Activity in
     * setInteractionListener.
     */
    public PangleNativeExpressAd(TTNativeExpressAd expressAd, String appId, String slotId, String placementId,
                                 Context context, ABAdSlot adSlot, AdData adInfo) {
        this.expressAd = expressAd;
        this.appId = appId;
        this.slotId = slotId;
        this.placementId = placementId;
        this.context = context;
        this.adInfo = adInfo;
        // 初始化创意记录数据
        reportData = new AdReportEntity();
        reportData.setUniqueId(adSlot.getUniqueId());
        reportData.setAppId(appId);
        reportData.setSlotId(slotId);
        reportData.setPlacementId(placementId);
        reportData.setPlatformType(AdPlatformType.TT.getPlatformType() + "");

        reporter = new AdRequestFacade(this);
    }

    @Override
    public View getABNativeExpressView() {
        // Asks the SDK each time; unlike render and destroy, this does not check expressAd for
        // null.
        return expressAd.getExpressAdView();
    }

    public TTNativeExpressAd getExpressAd() {
        return expressAd;
    }

    @Override
    public void setInteractionListener(ABNativeExpressAdInteractionListener interactionListener) {
        this.interactionListener = interactionListener;
        //设置透传的广告交互监听器
        expressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                if (interactionListener != null) {
                    interactionListener.onADClicked(PangleNativeExpressAd.this, new ABAdNativeData());
                }
                // Clicks are not de-duplicated: every SDK click sends both a click request and a
                // CLICK event.
                TTAdManager.getInstance().getReporter().reportClick(appId, slotId, placementId,
                        AdPlatformType.TT.getPlatformType(), AdType.NATIVE_AD.getAdType(), adInfo);

                // 上报点击数据
                reportData.setReportType(ReportType.CLICK.getReportType());
                TTAdManager.getInstance().getReporter().reportEvent(reportData, adInfo);
            }

            @Override
            public void onAdShow(View view, int type) {
                // If the SDK reports show twice, the second call returns here, so onADShow and the
                // exposure report happen once.
                if (exposed) {
                    return;
                }
                if (interactionListener != null) {
                    interactionListener.onADShow(PangleNativeExpressAd.this);
                }

                // 上报展示数据
                reportData.setReportType(ReportType.EXPOSURE.getReportType());
                adInfo.setReportEntity(reportData);
                reporter.reportVideoPlay(appId, slotId, placementId, AdPlatformType.TT.getPlatformType(), AdType.NATIVE_AD.getAdType(), adInfo);
                // Set only after the report calls, so an exception in them leaves it false and a
                // later show tries again.
                exposed = true;
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                // A render failure is only logged; renderSuccess stays false and the listener is
                // not told, so a later render asks the SDK again.
                LogUtils.e(JsonAccessor.decode(new byte[]{}, ""), true);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                // Cached before the listener is notified; the listener is called without a null
                // check, so it must be set by now.
                renderSuccess = true;
                interactionListener.onRenderSuccess(PangleNativeExpressAd.this);
            }
        });
        // dislike设置
        expressAd.setDislikeCallback((Activity) context, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value, boolean enforce) {
                // Every dislike choice closes the ad through the listener; cancel and the dialog's
                // show are ignored.
                interactionListener.onADClosed(PangleNativeExpressAd.this);
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onShow() {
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
    public void render() {
        // Example: the first render call asks the SDK to render; after onRenderSuccess has set the
        // flag, a second call only repeats onRenderSuccess to the listener.
        if (expressAd != null) {
            if (renderSuccess) {
                if (interactionListener != null) {
                    interactionListener.onRenderSuccess(PangleNativeExpressAd.this);
                }
            } else {
                expressAd.render();
            }
        }

        // Runs on every render call, including the repeat path and when expressAd is null.
        reportData(TTAdManager.getInstance().getReporter(), adInfo.getBaseInfo().copyBaseData(),
                AdPlatformType.TT.getPlatformType(), unionPlacementId(), slotId);
    }

    @Override
    public void destroy() {
        // Frees the SDK ad; no flags are reset.
        if (expressAd != null) {
            expressAd.destroy();
        }
    }

    @Override
    public void response(int successCode, Object data, String url, Object requestEntity) {
        // Sends reportData through the TTAdManager reporter only when the facade returns code 109
        // with an AdData request entity; it carries whatever report type was set last.
        if (successCode == 109 && requestEntity instanceof AdData) {

            TTAdManager.getInstance().getReporter().reportEvent(reportData, adInfo);
        }
    }

    @Override
    public void fail(int failCode, String failUrl, int errorCode, Object backupData, Exception exception) {
        // Failures are only logged, as the code, a decoded separator and the failing URL.
        LogUtils.e(failCode + JsonAccessor.decode(new byte[]{}, "") + failUrl,
                true);
    }

    @Override
    public String getCreativeUid() {
        // No creative id is tracked, so callers always get null.
        return null;
    }
}
