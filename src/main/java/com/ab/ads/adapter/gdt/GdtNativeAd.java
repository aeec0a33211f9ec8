/*
 * Wraps one native unified ad from the com.qq.e SDK as an ABNativeAd, and answers title, icon,
 * image and creative-type queries straight from that SDK object. A host calls getVideoView first,
 * which creates the MediaView and stores the video policy. It then calls
 * registerViewForInteraction, which moves the host layout into an SDK NativeAdContainer and binds
 * the click views. For video creatives it also binds the MediaView with options built from the
 * stored policy. SDK exposure and click callbacks notify the host listener and send report
 * entities. Exposure reports go through an AdRequestFacade that calls back into response, which
 * forwards the stored entity to reportAd.
 */
package com.ab.ads.adapter.gdt;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.StringDecoder2;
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
import com.ab.ads.adapter.AdIdGenerator;
import com.ab.ads.adapter.AdReporter;
import com.ab.ads.constants.AdPlatformType;
import com.ab.ads.constant.AdType;
import com.ab.ads.core.AdCache;
import com.ab.ads.entity.AdData;
import com.ab.ads.entity.AdReportEntity;
import com.ab.ads.entity.ReportType;
import com.ab.ads.gdt.GdtManager;
import com.ab.ads.net.callback.AdCallback;
import com.bellalor.commonlib.utils.DensityUtils;
import com.bellalor.commonlib.utils.LogUtils;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Acts as both the ad adapter and the AdCallback for its own AdRequestFacade, so report results
 * come back into this same object.
 */
public class GdtNativeAd extends AdAdapterBase implements ABNativeAd, AdCallback {
    private MediaView mediaView;
    private NativeUnifiedADData nativeAd;
    private boolean rendered = false;
    private AdCache stateTracker = new AdCache();
    private String requestId = AdIdGenerator.generate();
    private String appId;
    private String slotId;
    private String placementId;
    private ABAdNativeVideoPolicy videoPolicy;
    /**
     * Built with this object as its callback, so the results of its report calls arrive through
     * response and fail below.
     */
    private AdRequestFacade eventReporter;
    private final AdReporter reportService;
    /**
     * Replaced by a fresh entity on every exposure or click, so only the latest one is held here.
     */
    private AdReportEntity reportData;
    private ABAdSlot adSlot;
    /**
     * Shared request data: an exposure stores its report entity here with setAdSource, and its
     * device info feeds reportShow.
     */
    private AdData requestContext;

    public GdtNativeAd(NativeUnifiedADData nativeAd, String appId, String slotId, String placementId, ABAdSlot adSlot, AdData requestContext) {
        this.nativeAd = nativeAd;
        this.appId = appId;
        this.slotId = slotId;
        this.placementId = placementId;
        this.requestContext = requestContext;
        this.adSlot = adSlot;
        // The reporter is taken from the GdtManager singleton once, at construction, and is then
        // used for click events.
        this.reportService = GdtManager.getInstance().getReporter();
        this.eventReporter = new AdRequestFacade(this);
    }

    public NativeUnifiedADData getNativeAd() {
        return nativeAd;
    }

    @Override
    public String getTitle() {
        return nativeAd.getTitle();
    }

    @Override
    public String getIconUrl() {
        return nativeAd.getIconUrl();
    }

    @Override
    public String getDesc() {
        return nativeAd.getDesc();
    }

    @Override
    public List<Image> getImageList() {
        List<Image> imageList = new ArrayList<>();
        // Pattern type 3, which getCreativeType maps to multi-image, yields one Image per URL from
        // getImgList. Every other type yields a single Image built from getImgUrl. All entries
        // carry the same picture width and height, so three URLs give three Images of identical
        // size.
        if (nativeAd.getAdPatternType() == 3) {
            List<String> imgList = nativeAd.getImgList();
            for (String url : imgList) {
                Image image = new Image();
                image.setWidth(nativeAd.getPictureWidth());
                image.setHeight(nativeAd.getPictureHeight());
                image.setUrl(url);
                imageList.add(image);
            }
        } else {
            Image image = new Image();
            image.setWidth(nativeAd.getPictureWidth());
            image.setHeight(nativeAd.getPictureHeight());
            image.setUrl(nativeAd.getImgUrl());
            imageList.add(image);
        }
        return imageList;
    }

    @Override
    public String getLandingUrl() {
        // No landing or download URL is exposed: both getters return an empty string, never null.
        return "";
    }

    @Override
    public String getDownloadUrl() {
        return "";
    }

    @Override
    public AdInteractType getInteractType() {
        // App ads map to the download interaction and all other ads map to web.
        if (nativeAd.isAppAd()) {
            return AdInteractType.kDownloadApp;
        } else {
            return AdInteractType.kWeb;
        }
    }

    @Override
    public AdCreativeType getCreativeType() {
        int patternType = nativeAd.getAdPatternType();
        // Types 1 and 4 both count as single image, 2 as video and 3 as multi-image. Any other
        // value returns null, so callers comparing the result must allow for null.
        switch (patternType) {
            case 1:
            case 4:
                return AdCreativeType.kSingleImage;
            case 2:
                return AdCreativeType.kVideo;
            case 3:
                return AdCreativeType.kMultiImage;
        }
        return null;
    }

    @Override
    public View getVideoView(Activity activity, ABAdNativeVideoPolicy option) {
        // The policy is overwritten on every call, even when the view already exists.
        // registerViewForInteraction reads it later for video creatives.
        videoPolicy = option;
        // The MediaView is created only once and reused afterwards. It is sized from the first
        // image's width and height, converted with DensityUtils.dip2px.
        if (mediaView == null) {
            mediaView = new MediaView(activity);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(DensityUtils.dip2px(activity, getImageList().get(0).getWidth()), DensityUtils.dip2px(activity, getImageList().get(0).getHeight()));
            mediaView.setLayoutParams(lp);
        }
        return mediaView;
    }

    @Override
    public void registerViewForInteraction(final ViewGroup viewGroup, Map<ClickType, View> clickActionTypeViewMap, final ABAdNativeListener adListener, ViewGroup abAdNativeContainer) {
        // A null map gives an empty click list, and null entries are skipped. Only the views are
        // kept, so the ClickType keys do not affect binding.
        List<View> clickViewsList = new ArrayList<>();
        if (clickActionTypeViewMap != null) {
            Set<Map.Entry<ClickType, View>> entrySet = clickActionTypeViewMap.entrySet();
            for (Map.Entry<ClickType, View> entry : entrySet) {
                if (entry != null) {
                    clickViewsList.add(entry.getValue());
                }
            }
        }
        // Binding happens only when the host passes an ABAdNativeContainer. Any other ViewGroup
        // just logs an error, and nothing is bound or reported.
        if (viewGroup instanceof ABAdNativeContainer) {
            NativeAdContainer nativeAdContainer = new NativeAdContainer(viewGroup.getContext());
            // Moves every child into the SDK container, always taking index 0 so the original
            // order is kept. The container is then added as the group's only child.
            while (viewGroup.getChildCount() > 0) {
                View childAt = viewGroup.getChildAt(0);
                viewGroup.removeView(childAt);
                nativeAdContainer.addView(childAt);
            }
            viewGroup.addView(nativeAdContainer);
            // Binds the ad to the new container, with the collected views as its click targets.
            nativeAd.bindAdToView(viewGroup.getContext(), nativeAdContainer, null, clickViewsList);
            nativeAd.setNativeAdEventListener(new NativeADEventListener() {

                @Override
                public void onADError(AdError arg0) {

                }


                @Override
                public void onADExposed() {
                    if (adListener != null) {
                        adListener.onAdShow(GdtNativeAd.this);
                    }
                    // A new entity is built for each exposure and tagged with the slot's platform
                    // and unique ids. It is stored on requestContext so that the facade's response
                    // can hand it on to reportAd.
                    reportData = new AdReportEntity();
                    reportData.setPlatformId(adSlot.getAbPlatformId());
                    reportData.setUniqueId(adSlot.getUniqueId());
                    reportData.setPlacementId(placementId);
                    reportData.setReportType(ReportType.EXPOSURE.getReportType());
                    requestContext.setAdSource(reportData);
                    // When the facade answers through response with key 109 and an AdData, the
                    // entity stored above is forwarded to reportAd; failures land in fail instead.
                    eventReporter.reportVideoPlay(appId, slotId, placementId, AdPlatformType.GDT.getPlatformType(), AdType.NATIVE_AD.getAdType(), requestContext);
                }

                @Override
                public void onADClicked() {
                    // Clicks go out on two paths: a click event through reportService, then a
                    // CLICK entity sent at once through reportAd without passing through the
                    // facade.
                    reportService.reportClickEvent(appId, slotId, placementId, AdPlatformType.GDT.getPlatformType(), AdType.NATIVE_AD.getAdType(), requestContext);
                    if (adListener != null) {
                        adListener.onAdClicked(viewGroup, GdtNativeAd.this);
                    }
                    reportData = new AdReportEntity();
                    reportData.setPlatformId(adSlot.getAbPlatformId());
                    reportData.setUniqueId(adSlot.getUniqueId());
                    reportData.setPlacementId(placementId);
                    reportData.setReportType(ReportType.CLICK.getReportType());
                    reportAd(reportData, requestContext);
                }

                @Override
                public void onADStatusChanged() {

                }
            });
            // Video binding reads mediaView and videoPolicy, and only getVideoView sets them, so
            // it must be called before this for video creatives.
            if (getCreativeType() == AdCreativeType.kVideo) {
                VideoOption.Builder builder = new VideoOption.Builder();
                // The enum's ordinal is passed as the SDK's int auto-play policy, so the
                // declaration order of the enum constants must line up with the SDK's values.
                builder.setAutoPlayPolicy(videoPolicy.autoPlayPolicy.ordinal());
                builder.setAutoPlayMuted(videoPolicy.videoMuted);
                builder.setNeedCoverImage(videoPolicy.coverImageEnable);
                builder.setNeedProgressBar(videoPolicy.progressViewEnable);
                builder.setEnableUserControl(videoPolicy.userControlEnable);
                VideoOption option = builder.build();
                nativeAd.bindMediaView(mediaView, option, new NativeADMediaListener() {
                    @Override
                    public void onVideoInit() {

                    }

                    @Override
                    public void onVideoLoading() {

                    }

                    @Override
                    public void onVideoReady() {

                    }

                    @Override
                    public void onVideoLoaded(int i) {

                    }

                    @Override
                    public void onVideoStart() {

                    }

                    @Override
                    public void onVideoPause() {

                    }

                    @Override
                    public void onVideoResume() {

                    }

                    @Override
                    public void onVideoCompleted() {

                    }

                    @Override
                    public void onVideoError(AdError adError) {

                    }

                    @Override
                    public void onVideoStop() {

                    }

                    @Override
                    public void onVideoClicked() {

                    }
                });
            }
            // A show is reported once per bind on a container, using a copy of the device's base
            // data.
            reportShow(GdtManager.getInstance().getReporter(), requestContext.getDeviceInfo().copyBaseData(), AdPlatformType.GDT.getPlatformType(), unionPlacementId(), slotId);
        } else {
            LogUtils.e(StringDecoder2.decode(new byte[]{}, ""), StringDecoder2.decode(new byte[]{}, ""), false);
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
        // No creative id or audio URL is available, so both getters return null.
        return null;
    }

    @Override
    public String getAudioUrl() {
        return null;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    @Override
    public void destroyNativeAd() {
        // The null check guards against a null SDK object passed to the constructor.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }

    @Override
    public void resume() {
        if (nativeAd != null) {
            nativeAd.resume();
        }
    }

    /**
     * Fills in the slot id and platform type (as a string) and then sends the entity with
     * reportRewardData. Click entities come here directly, and exposure entities arrive here via
     * response.
     */
    private void reportAd(AdReportEntity entity, AdData adData) {
        entity.setSlotId(slotId);
        entity.setPlatformType(AdPlatformType.GDT.getPlatformType() + "");
        GdtManager.getInstance().getReporter().reportRewardData(entity, adData);
    }

    @Override
    public void response(int key, Object param1, String param2, Object data) {
        // Only key 109 with an AdData payload is acted on, and the entity read back is whatever
        // setAdSource last stored. All other keys are ignored.
        if (key == 109 && data instanceof AdData) {
            AdData adData = (AdData) data;
            reportAd(adData.getAdSource(), adData);
        }

    }

    @Override
    public void fail(int key, String param1, int param2, Object param3, Exception e) {
        // Failures are only logged, together with the key and message, and no retry is made.
        LogUtils.e(key + StringDecoder2.decode(new byte[]{}, "") + param1, true);
    }
}
