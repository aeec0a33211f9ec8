/*
 * Adapts a TT SDK draw feed ad to ABDrawNativeVideoAd. registerViewForInteraction gathers the
 * caller's click views, accepts only an ABAdNativeContainer, registers the views with the SDK, and
 * bridges SDK click and show callbacks to the caller's listener and to reporting. The content
 * getters read the feed ad directly, turning SDK integer codes into AdInteractType and
 * AdCreativeType values and SDK images into Image objects. One AdReportEntity is reused for every
 * report, its type changed before each send, and isExposed allows only one exposure report.
 */
package com.ab.ads.adapter.tt;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.ab.ads.AdRequestFacade;
import com.ab.ads.abadinterface.ABDrawNativeVideoAd;
import com.ab.ads.abadinterface.configs.ABAdNativeVideoPolicy;
import com.ab.ads.abadinterface.entity.ABAdNativeData;
import com.ab.ads.abadinterface.entity.Image;
import com.ab.ads.abadinterface.enums.AdCreativeType;
import com.ab.ads.abadinterface.enums.AdInteractType;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.enums.ClickType;
import com.ab.ads.abadinterface.listener.adlistener.ABDrawNativeAdInteractionListener;
import com.ab.ads.abnativead.ABAdNativeContainer;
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
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TTDrawNativeVideoAdapter extends AdAdapterBase implements ABDrawNativeVideoAd, AdCallback
{
    private TTDrawFeedAd drawFeedAd;
    private ABAdNativeVideoPolicy videoPolicy;
    /**
     * Defaults to false; set by the first onAdShow so later shows are not reported again.
     */
    private boolean isExposed;
    private AdReportEntity reportData;
    private String requestId;
    private String slotId;
    private String placementId;
    private AdData requestInfo;
    private AdRequestFacade reporter;

    /**
     * The request report at the end is sent only when registration actually happens.
     */
    @Override
    public void registerViewForInteraction(ViewGroup container,
                                           Map<ClickType, View> nativeClickViewMap,
                                           final ABDrawNativeAdInteractionListener listener, ViewGroup listView)
    {
        List<View> clickViews = new ArrayList<>();
        // Only the map values are kept; the ClickType keys are dropped, so every view is
        // registered as a plain click view, in the map's iteration order.
        Iterator iter = nativeClickViewMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            clickViews.add((View) entry.getValue());
        }
        // Any other container type is logged and the method returns, so the SDK gets no views and
        // no request report is sent.
        if (container instanceof ABAdNativeContainer) {
        } else {
            LogUtils.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), false);
            return;
        }
        // The gathered list goes in as the click views, with null in the next argument.
        drawFeedAd.registerViewForInteraction(container, clickViews, null, new TTNativeAd.AdInteractionListener()
        {
            @Override
            public void onAdClicked(View view, TTNativeAd ttNativeAd) {
                if (listener != null) {
                    listener.onAdClicked(view, TTDrawNativeVideoAdapter.this, new ABAdNativeData());
                }
                TTAdManager.getInstance().getRequestManager()
                           .reportEvent(requestId, slotId, placementId, AdPlatformType.TT.getPlatformType(),
                                        AdType.DRAW_VIDEO_AD.getAdType(), requestInfo);
                reportData.setReportType(ReportType.CLICK.getReportType());
                TTAdManager.getInstance().getRequestManager().reportData(reportData, requestInfo);
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ttNativeAd) {
                // Handled like onAdClicked, except that the event report is sent before the
                // listener is told.
                TTAdManager.getInstance().getRequestManager()
                           .reportEvent(requestId, slotId, placementId, AdPlatformType.TT.getPlatformType(),
                                        AdType.DRAW_VIDEO_AD.getAdType(), requestInfo);
                if (listener != null) {
                    listener.onAdClicked(view, TTDrawNativeVideoAdapter.this, new ABAdNativeData());
                }
                reportData.setReportType(ReportType.CLICK.getReportType());
                TTAdManager.getInstance().getRequestManager().reportData(reportData, requestInfo);
            }

            @Override
            public void onAdShow(TTNativeAd ttNativeAd) {
                // exposure is reported only once
                if (isExposed) {
                    return;
                }
                if (listener != null) {
                    listener.onAdShow(TTDrawNativeVideoAdapter.this);
                }
                reportData.setReportType(ReportType.EXPOSURE.getReportType());
                // The exposure-tagged entity is attached to requestInfo before reportVideoPlay so
                // that request carries it.
                requestInfo.setAdSource(reportData);
                reporter.reportVideoPlay(requestId, slotId, placementId, AdPlatformType.TT.getPlatformType(),
                                         AdType.DRAW_VIDEO_AD.getAdType(), requestInfo);
                isExposed = true;
            }
        });
        reportRequest(TTAdManager.getInstance().getRequestManager(), requestInfo.getDeviceInfo()
                .copyBaseData(), AdPlatformType.TT.getPlatformType(), unionPlacementId(), slotId);
    }

    @Override
    public void resume()
    {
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
    public String getTitle()
    {
        return drawFeedAd.getTitle();
    }

    @Override
    public String getIconUrl()
    {
        // Assumes the feed ad has an icon; the icon's URL is returned directly.
        return drawFeedAd.getIcon().getImageUrl();
    }

    @Override
    public String getDesc()
    {
        return drawFeedAd.getDescription();
    }

    @Override
    public List<Image> getImageList()
    {
        // Copies width, height and URL from each SDK image into a new Image; an empty SDK list
        // gives an empty result.
        List<Image> imageList = new ArrayList<>();
        Image image;
        for (TTImage ttImage : drawFeedAd.getImageList()) {
            image = new Image();
            image.setWidth(ttImage.getWidth());
            image.setHeight(ttImage.getHeight());
            image.setUrl(ttImage.getImageUrl());
            imageList.add(image);
        }
        return imageList;
    }

    @Override
    public AdInteractType getInteractType()
    {
        // SDK code 4 maps to kDownloadApp; 2 and any other value map to kWeb. For example, 3 falls
        // to the default and yields kWeb.
        int type = drawFeedAd.getInteractionType();
        switch (type) {
            case 2:
                return AdInteractType.kWeb;
            case 4:
                return AdInteractType.kDownloadApp;
            default:
                return AdInteractType.kWeb;
        }
    }

    @Override
    public AdCreativeType getCreativeType()
    {
        // Codes 2, 3 and 16 map to kSingleImage, 4 to kMultiImage and 5 to kVideo; any other code
        // also gives kSingleImage. For example, 7 falls to the default.
        int materialType = drawFeedAd.getImageMode();
        switch (materialType) {
            case 2:
            case 3:
            case 16:
                return AdCreativeType.kSingleImage;
            case 4:
                return AdCreativeType.kMultiImage;
            case 5:
                return AdCreativeType.kVideo;
            default:
                return AdCreativeType.kSingleImage;
        }
    }

    @Override
    public View getVideoView(final Activity activity, ABAdNativeVideoPolicy videoPolicy)
    {
        // The policy is kept in a field, but the returned view is the SDK's ad view whatever
        // activity or policy is passed.
        this.videoPolicy = videoPolicy;
        return drawFeedAd.getAdView();
    }

    public TTDrawFeedAd getDrawFeedAd()
    {
        return drawFeedAd;
    }

    @Override
    public void destroyNativeAd()
    {
    }

    @Override
    public void setCanInterruptVideoPlay(boolean canInterruptVideoPlay)
    {
        drawFeedAd.setCanInterruptVideoPlay(canInterruptVideoPlay);
    }

    @Override
    public void setPauseIcon(Bitmap bitmap)
    {
        // The bitmap is handed to the SDK with a fixed 50 as the second argument.
        drawFeedAd.setPauseIcon(bitmap, 50);
    }

    @Override
    public void response(int requestCode, Object request, String responseAction,
                         Object responseData)
    {
        // Only request code 109 with an AdData payload causes the current reportData to be posted.
        if (requestCode == 109 && responseData instanceof AdData) {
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
}
