/*
 * Wraps a KsNativeAd from the kwad SDK behind the ABNativeAd interface, turning its texts, icon,
 * images, interaction type and material type into the shared ad types. The constructor fills one
 * AdReportEntity with the slot, source, placement, the slot's unique id and the KS platform type.
 * Every later report reuses that entity and only changes its report type.
 * registerViewForInteraction must receive an ABAdNativeContainer before the SDK gets the clickable
 * views; its listener forwards clicks and shows to the caller and sends click and exposure reports
 * through KsAdManager's report client and the AdRequestFacade, which calls back into this adapter
 * as its AdCallback.
 */
package com.ab.ads.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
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
import com.ab.ads.net.callback.AdCallback;
import com.ab.ads.entity.AdData;
import com.ab.ads.entity.AdReportEntity;
import com.ab.ads.entity.ReportType;
import com.ab.ads.constants.AdPlatformType;
import com.ab.ads.constant.AdType;
import com.ab.ads.ks.KsAdManager;
import com.StringDecoder;
import com.bellalor.commonlib.utils.LogUtils;
import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsImage;
import com.kwad.sdk.api.KsNativeAd;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class KsNativeAdAdapter extends AdAdapterBase implements ABNativeAd, AdCallback {

    private String slotId;
    private String sourceId;
    private String placementId;
    private Context context;
    @Override
    public void resume() {

    }

    /**
     * Request data passed to every report call; onAdShow also stores reportEntity into it as the
     * ad source.
     */
    private AdData adRequest;
    /**
     * Shared by all events, so its report type holds whichever event set it last.
     */
    private final AdReportEntity reportEntity;
    /**
     * Built with this adapter as its callback, so outcomes of its reports arrive in response and
     * fail.
     */
    private AdRequestFacade eventReporter;
    private boolean destroyed = false;

    /**
     * adSlot must be non-null because its unique id is read here. ksNativeAd may be null: the
     * text, icon, image and interaction getters then return null or the web type.
     */
    public KsNativeAdAdapter(String slotId, String sourceId, String placementId, KsNativeAd ksNativeAd, Context context, ABAdSlot adSlot, AdData adRequest) {
        this.slotId=slotId;
        this.sourceId=sourceId;
        this.placementId=placementId;
        this.ksNativeAd =ksNativeAd;
        this.context=context;
        this.adRequest=adRequest;
        reportEntity = new AdReportEntity();
        reportEntity.setSlotId(slotId);
        reportEntity.setSourceId(sourceId);
        reportEntity.setPlacementId(placementId);
        reportEntity.setUniqueId(adSlot.getUniqueId());
        // The numeric platform type is stored as a string by concatenating it with an empty
        // string.
        reportEntity.setPlatformType(AdPlatformType.KS.getPlatformType()+"");
        eventReporter = new AdRequestFacade(this);
    }

    private KsNativeAd ksNativeAd;

    public KsNativeAd getNativeAd() {
        return ksNativeAd;
    }


    @Override
    public String getTitle() {
        // The title is taken from the ad description.
        return ksNativeAd != null ? ksNativeAd.getAdDescription() : null;
    }

    @Override
    public String getIconUrl() {
        return ksNativeAd != null ? ksNativeAd.getAppIconUrl() : null;
    }

    @Override
    public String getAudioUrl() {
        return null;
    }

    @Override
    public String getDesc() {
        // The description is taken from the action description.
        return ksNativeAd != null ? ksNativeAd.getActionDescription() : null;
    }

    /**
     * Returns null both when there is no ad and when the SDK list is null or empty, never an empty
     * list. For example, two KsImages give a list of two Images, in the same order, each with the
     * same width, height and URL.
     */
    @Override
    public List<Image> getImageList() {
        if (ksNativeAd != null) {
            List<Image> adImages = new ArrayList<>();
            List<KsImage> images = ksNativeAd.getImageList();
            if (images != null && images.size() > 0) {
                Iterator<KsImage> ksImageIterator = images.iterator();
                while (ksImageIterator.hasNext()) {
                    KsImage image = ksImageIterator.next();
                    Image adImage = new Image();
                    adImage.setWidth(image.getWidth());
                    adImage.setHeight(image.getHeight());
                    adImage.setUrl(image.getImageUrl());
                    adImages.add(adImage);
                }
                return adImages;
            }
        }
        return null;
    }

    @Override
    public AdInteractType getInteractType() {
        // interaction type 1 is an app download
        return ksNativeAd != null && ksNativeAd.getInteractionType() == 1 ?
                AdInteractType.kDownloadApp : AdInteractType.kWeb;
    }

    @Override
    public AdCreativeType getCreativeType() {
        // material types: 1 video, 2 single image, 3 multiple images
        switch (ksNativeAd.getMaterialType()) {
            case 1:
                return AdCreativeType.kVideo;
            case 2:
                return AdCreativeType.kSingleImage;
            case 3:
                return AdCreativeType.kMultiImage;
            // Any other material type, for example 0, yields null, so callers must handle a null
            // creative type.
            default:
                return null;
        }
    }

    /**
     * The policy argument is not read; playback settings are fixed here. Unlike the other getters,
     * this calls the SDK ad without a null check.
     */
    @Override
    public View getVideoView(Activity activity, ABAdNativeVideoPolicy abAdNativeVideoPolicy) {
        KsAdVideoPlayConfig videoPlayConfig = new KsAdVideoPlayConfig.Builder()
                .videoSoundEnable(false) //视频播放过程中的声音是否开启，true：开启，false：关闭
                .dataFlowAutoStart(true) //非 WiFi 环境下是否自动播放，true：自动播放，false：不会自动播放，需要用户点击播放按钮播放
                .build();
        return ksNativeAd.getVideoView(activity, videoPlayConfig);
    }

    /**
     * Only the map's values become clickable views; the ClickType keys are not passed on. The last
     * ViewGroup parameter is not used.
     */
    @Override
    public void registerViewForInteraction(ViewGroup clickableView, Map<ClickType, View> views, ABAdNativeListener adNativeListener, ViewGroup abAdNateiveDownloadListener) {
        List<View> cv = new ArrayList<>();//可点击的View
        if (views != null) {
            for (Map.Entry<ClickType, View> viewItem : views.entrySet()) {
                if (viewItem != null) {
                    cv.add(viewItem.getValue());
                }
            }
        }
        // If clickableView is not an ABAdNativeContainer, nothing is registered, no show is
        // reported and only an error is logged.
        if (clickableView instanceof ABAdNativeContainer)
        {
            if (ksNativeAd != null) {
                ksNativeAd.registerViewForInteraction(clickableView, cv, new KsNativeAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, KsNativeAd ksNativeAd) {
                        if (adNativeListener != null)
                        {
                            adNativeListener.onAdClicked(view,KsNativeAdAdapter.this);
                        }

                        // A click sends two reports: a click report, then the shared entity as a
                        // CLICK event.
                        KsAdManager.getInstance().getReportClient().reportClick(slotId, sourceId, placementId, AdPlatformType.KS.getPlatformType(), AdType.NATIVE_AD.getAdType(),adRequest);
                        reportEntity.setReportType(ReportType.CLICK.getReportType());
                        KsAdManager.getInstance().getReportClient().reportEvent(reportEntity,adRequest);
                    }

                    @Override
                    public void onAdShow(KsNativeAd ksNativeAd) {

                        if (adNativeListener != null)
                        {
                            adNativeListener.onAdShow(KsNativeAdAdapter.this);
                        }

                        // The entity is attached to adRequest before reportVideoPlay, so the
                        // exposure report carries the slot, source and placement. The result comes
                        // back through response or fail.
                        reportEntity.setReportType(ReportType.EXPOSURE.getReportType());
                        adRequest.setAdSource(reportEntity);
                        eventReporter.reportVideoPlay(slotId, sourceId, placementId, AdPlatformType.KS.getPlatformType(), AdType.NATIVE_AD.getAdType(), adRequest);
                    }

                    @Override
                    public void onDownloadTipsDialogShow() {

                    }

                    @Override
                    public void onDownloadTipsDialogDismiss() {

                    }

                    // Returns false and does not use the given click listener.
                    @Override
                    public boolean handleDownloadDialog(DialogInterface.OnClickListener onClickListener) {
                        return false;
                    }

                });
            }

            // Runs once per registration of a container, even when ksNativeAd is null, separately
            // from the SDK's onAdShow exposure. adRequest and its device info must be non-null
            // here.
            reportShow(KsAdManager.getInstance().getReportClient(), adRequest.getDeviceInfo().copyBaseData(), AdPlatformType.KS.getPlatformType(), unionPlacementId(), sourceId);

        } else
        {
            LogUtils.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), false);
        }

    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    @Override
    public String getDownloadUrl() {
        return "";
    }

    @Override
    public String getCreativeUid() {
        return null;
    }

    @Override
    public String getLandingUrl() {
        return "";
    }

    @Override
    public AdPlatform getAdSourcePlatform() {
        return AdPlatform.kKSPlatform;
    }

    @Override
    public String unionPlacementId() {
        // Same value as getPlacementId.
        return placementId;
    }



    /**
     * Only type 109 with an AdData state does anything: it sends the shared entity again with the
     * report type it holds at that moment, e.g. EXPOSURE after onAdShow.
     */
    @Override
    public void response(int type, Object tag, String response, Object state) {
        if (type == 109) {
            if (state instanceof AdData) {
                KsAdManager.getInstance().getReportClient().reportEvent(reportEntity, adRequest);
            }
        }
    }

    @Override
    public void fail(int type, String action, int errorCode, Object state, Exception exception) {
        // Only the type and action are logged; the error code, state and exception are dropped.
        LogUtils.e(type + StringDecoder.decode(new byte[]{}, "") + action, true);
    }


    @Override
    public void destroyNativeAd() {

    }
}
