/*
 * Exposes a Baidu NativeResponse as a common native ad. Getters map its title, images and material
 * type onto the common model. registerViewForInteraction wires clicks and exposure for a view
 * inside an ABAdNativeContainer. A click reaches the caller's listener, a click report and a CLICK
 * event. An exposure reaches the listener, then a video-play report through an AdRequestFacade
 * bound to this object, whose response callback sends the EXPOSURE event stored on the request.
 * The request's AdData is the state shared between that report and the callback. reportEvent fills
 * each event with the slot ids, request token and placement before passing it to the reporter.
 */
package com.ab.ads.adapter.baidu;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ab.ads.AdRequestFacade;
import com.ab.ads.abadinterface.ABNativeAd;
import com.ab.ads.abadinterface.configs.ABAdNativeVideoPolicy;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.entity.Image;
import com.ab.ads.abadinterface.enums.AdCreativeType;
import com.ab.ads.abadinterface.enums.AdInteractType;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.enums.ClickType;
import com.ab.ads.abadinterface.listener.ABAdNativeListener;
import com.ab.ads.abnativead.ABAdNativeContainer;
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
import com.baidu.mobads.sdk.api.XNativeView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 封装 ABNativeAd 代理类
 */
public class BaiduNativeAd extends AdAdapterBase implements ABNativeAd, AdCallback {

    private NativeResponse nativeResponse;
    private Context context;
    private boolean shown = false;
    private String placementId;
    /**
     * Sent as the request id on every report and event from this ad.
     */
    private final String requestToken;
    private final String sourceId;
    private ABAdSlot adSlot;
    private AdData adRequest;
    /**
     * Built with this object as its callback, so results of its report calls arrive in response
     * and fail below.
     */
    private AdRequestFacade eventReporter;

    public BaiduNativeAd(Context context, NativeResponse nativeResponse, String sourceId, String placementId, String requestToken, ABAdSlot abAdSlot, AdData adRequest) {
        this.context = context;
        this.nativeResponse = nativeResponse;
        this.sourceId = sourceId;
        this.placementId = placementId;
        this.requestToken = requestToken;
        this.adSlot = abAdSlot;
        this.adRequest = adRequest;
        this.eventReporter = new AdRequestFacade(this);
    }

    public NativeResponse getNativeResponse() {
        return nativeResponse;
    }

    @Override
    public String getTitle() {
        return nativeResponse.getTitle();
    }

    @Override
    public String getIconUrl() {
        return nativeResponse.getIconUrl();
    }

    @Override
    public String getDesc() {
        return nativeResponse.getDesc();
    }


    @Override
    public List<Image> getImageList() {
        List<Image> images = new ArrayList<>();
        List<String> multiPicUrls = nativeResponse.getMultiPicUrls();
        // Without multi-picture URLs, falls back to the single main image. Returns null, not an
        // empty list, when that is missing too.
        if (multiPicUrls == null) {
            String imageUrl = nativeResponse.getImageUrl();
            if (imageUrl != null) {
                Image image = new Image();
                image.setHeight(nativeResponse.getMainPicHeight());
                image.setWidth(nativeResponse.getMainPicWidth());
                image.setUrl(imageUrl);
                images.add(image);
                return images;
            } else
                return null;
        } else {
            // Every URL gets the main picture's width and height, so three URLs give three Images
            // with identical sizes. An empty URL list yields an empty list.
            for (String url :
                    multiPicUrls) {
                Image image = new Image();
                image.setHeight(nativeResponse.getMainPicHeight());
                image.setWidth(nativeResponse.getMainPicWidth());
                image.setUrl(url);
                images.add(image);
            }
            return images;
        }
    }

    @Override
    public String getDownloadUrl() {
        return "";
    }

    @Override
    public String getLandingUrl() {
        return "";
    }

    @Override
    public AdInteractType getInteractType() {
        // Only the "video" material type maps to kDownloadApp; any other value, including null,
        // maps to kWeb.
        if ("video".equals(nativeResponse.getAdMaterialType())) {
            return AdInteractType.kDownloadApp;
        } else {
            return AdInteractType.kWeb;
        }
    }

    @Override
    public String getAudioUrl() {
        return null;
    }

    @Override
    public AdCreativeType getCreativeType() {
        // Video is tested first. Otherwise a null URL list means single image, and any non-null
        // list, even an empty or one-entry list, means multi image.
        if ("video".equals(nativeResponse.getAdMaterialType())) {
            return AdCreativeType.kVideo;
        } else if (nativeResponse.getMultiPicUrls() == null) {
            return AdCreativeType.kSingleImage;
        } else {
            return AdCreativeType.kMultiImage;
        }
    }

    @Override
    public View getVideoView(Activity context, ABAdNativeVideoPolicy policy) {
        // The XNativeView is built from the context given at construction, and the activity and
        // policy arguments are not read. Non-video ads return null.
        if ("video".equals(nativeResponse.getAdMaterialType())) {
            XNativeView xNativeView = new XNativeView(this.context);
            xNativeView.setNativeItem(nativeResponse);
            return xNativeView;
        }
        return null;
    }

    @Override
    public void resume() {

    }

    @Override
    public void registerViewForInteraction(final ViewGroup viewGroup, Map<ClickType, View> clickViews, final ABAdNativeListener adListener, ViewGroup group) {
        // Only an ABAdNativeContainer gets listeners. Any other group just logs, so nothing is
        // registered and no show report is sent.
        if (viewGroup instanceof ABAdNativeContainer) {

            for (View view :
                    clickViews.values()) {
                if (view != null) {
                    // Replaces any earlier click listener on that view and routes the tap through
                    // the SDK's handleClick; null entries in the map are skipped.
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            nativeResponse.handleClick(view, true);
                        }
                    });
                }
            }
            nativeResponse.registerViewForInteraction(viewGroup, new NativeResponse.AdInteractionListener() {
                @Override
                public void onAdClick() {
                    // The caller's callback fires before any reporting, and it is skipped when no
                    // listener was passed.
                    if (adListener != null) {
                        adListener.onAdClicked(viewGroup, BaiduNativeAd.this);
                    }

                    // Two click records go out: the reporter's click call here, and a CLICK event
                    // built through reportEvent.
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
                    if (adListener != null) {
                        // The caller learns of the exposure first, even if the reporting that
                        // follows fails.
                        adListener.onAdShow(BaiduNativeAd.this);
                    }

                    // The EXPOSURE entity is stored on adRequest before reportVideoPlay runs.
                    // response (code 109) reads it back through getAdSource to finish the report,
                    // so this order must hold.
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

            // Sent at registration time, not from onADExposed, so it goes out even if the SDK
            // never reports an exposure; each registration reports again.
            reportAdShow(BaiduAdManager.getInstance().getReporter(), adRequest.getBaseInfo().copyBaseData(), AdPlatformType.BD.getPlatformType(), unionPlacementId(), requestToken);
        } else {
            LogUtils.e("ABSDK", "view is not in ABAdNativeContainer", false);
        }
    }

    @Override
    public void destroyNativeAd() {

    }

    /**
     * The caller sets the report type first. The platform field is the BD enum's ordinal as a
     * decimal string, not the getPlatformType value used in the other reports.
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
    public AdPlatform getAdSourcePlatform() {
        return AdPlatform.kBDPlatform;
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
    public String getPlacementId() {
        return placementId;
    }

    @Override
    public void response(int platformType, Object adResponse, String requestToken, Object object) {
        // 109: exposure report finished
        if (platformType == 109) {
            // Only an AdData payload is handled. The event sent is the entity stored as its ad
            // source, which onADExposed sets.
            if (object instanceof AdData) {
                AdData adData = (AdData) object;
                reportEvent(adData.getAdSource(), adData);
            }
        }
    }

    @Override
    public void fail(int errCode, String errMsg, int platformId, Object adResponse, Exception exception) {
        // Failure is only logged, so the EXPOSURE event stored for this report is never sent.
        LogUtils.e(errCode + "：上报百青藤曝光失败，错误信息：" + errMsg, true);
    }
}
