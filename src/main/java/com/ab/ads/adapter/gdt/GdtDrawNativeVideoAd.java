/*
 * Wraps a GDT unified native ad as a draw-style video ad behind the app's common ad interface. For
 * video creatives, getVideoView must run before registerViewForInteraction, because it stores the
 * video policy and builds the MediaView that registration binds. Registration moves the caller's
 * views into a GDT NativeAdContainer and binds the clickable views. It then forwards exposure and
 * click callbacks to the shared reporter and to the caller's listener. The metadata getters read
 * straight from the wrapped ad, and getCreativeType turns GDT pattern numbers into creative types,
 * which decide whether registration binds video.
 */
package com.ab.ads.adapter.gdt;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.StringDecoder2;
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
import com.ab.ads.adapter.AdReporter;
import com.ab.ads.constants.AdPlatformType;
import com.ab.ads.constant.AdType;
import com.ab.ads.entity.AdData;
import com.ab.ads.gdt.GdtManager;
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

@Deprecated
public class GdtDrawNativeVideoAd extends AdAdapterBase implements ABDrawNativeVideoAd {
    private AdData adData;
    private String appId;
    private String requestId;
    private String placementId;
    /**
     * The GDT ad that every getter and binding delegates to. It must be non-null before any of
     * them runs, except destroyNativeAd and resume, which check for null.
     */
    private NativeUnifiedADData nativeAd;
    /**
     * Created on the first getVideoView call and returned unchanged afterwards, so the activity
     * and size from that first call are kept.
     */
    private MediaView mediaView;
    /**
     * Stored by getVideoView and read field by field in registerViewForInteraction, so it must be
     * set before a video creative is registered.
     */
    private ABAdNativeVideoPolicy videoPolicy;
    /**
     * Taken from the GdtManager singleton at construction and used for both the exposure and the
     * click reports.
     */
    private AdReporter eventReporter;

    public GdtDrawNativeVideoAd() {
        this.eventReporter = GdtManager.getInstance().getReporter();
    }

    /**
     * Only an ABAdNativeContainer is bound. Any other container is only logged, so no GDT listener
     * is attached and no callbacks reach interactionListener.
     */
    @Override
    public void registerViewForInteraction(final ViewGroup adContainer, Map<ClickType, View> clickViews, final ABDrawNativeAdInteractionListener interactionListener, ViewGroup adLogo) {
        // The ClickType keys are dropped, so every mapped view becomes an ordinary clickable view
        // for GDT, whatever its click type.
        List<View> clickableViewList = new ArrayList<>();
        if (clickViews != null) {
            for (Map.Entry<ClickType, View> entry : clickViews.entrySet()) {
                if (entry != null) {
                    clickableViewList.add(entry.getValue());
                }
            }
        }

        if (adContainer instanceof ABAdNativeContainer) {
            NativeAdContainer nativeAdContainer = new NativeAdContainer(adContainer.getContext());
            // Move every child into the GDT container
            while (adContainer.getChildCount() > 0) {
                // Taking index 0 each time while removing keeps the loop correct as the count
                // shrinks, and preserves order: children A, B, C end up as A, B, C inside the new
                // container. Each view is removed before it is added because an Android view can
                // have only one parent.
                View v = adContainer.getChildAt(0);
                adContainer.removeView(v);
                nativeAdContainer.addView(v);
            }
            // The GDT container becomes the only child of adContainer and holds all of its former
            // children.
            adContainer.addView(nativeAdContainer);

            // Binds the clickable views gathered above. The adLogo parameter is not used anywhere
            // in this method.
            nativeAd.bindAdToView(adContainer.getContext(), nativeAdContainer, null, clickableViewList);

            nativeAd.setNativeAdEventListener(new NativeADEventListener() {
                @Override
                public void onADExposed() {
                    // Exposure is reported to the reporter before the caller's onAdShow runs.
                    eventReporter.reportPlayEvent(appId, requestId, placementId,
                            AdPlatformType.GDT.getPlatformType(), AdType.DRAW_VIDEO_AD.getAdType(), adData);
                    interactionListener.onAdShow(GdtDrawNativeVideoAd.this);
                }

                @Override
                public void onADStatusChanged() {

                }

                @Override
                public void onADClicked() {
                    eventReporter.reportClickEvent(appId, requestId, placementId,
                            AdPlatformType.GDT.getPlatformType(), AdType.DRAW_VIDEO_AD.getAdType(), adData);
                    // The caller receives a new, empty ABAdNativeData, not data read from the ad.
                    interactionListener.onAdClicked(adContainer, GdtDrawNativeVideoAd.this, new ABAdNativeData());
                    // new Handler() uses the looper of the thread that delivers the click. 5 *
                    // 1000 is 5000 ms, so the ad is resumed five seconds after each click, and
                    // every click schedules its own resume.
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            nativeAd.resume();
                        }
                    }, 5 * 1000);
                }

                @Override
                public void onADError(AdError adError) {

                }
            });

            // Only pattern type 2 reaches the media binding. Image patterns skip it, and so does
            // an unknown pattern, because getCreativeType returns null for those.
            if (getCreativeType() == AdCreativeType.kVideo) {
                // 视频播放控制参数
                VideoOption.Builder builder = new VideoOption.Builder();
                // ordinal() passes the enum constant's position as GDT's integer policy, so the
                // declaration order of the autoPlayPolicy enum must match GDT's policy numbers.
                builder.setAutoPlayPolicy(videoPolicy.autoPlayPolicy.ordinal());
                builder.setAutoPlayMuted(videoPolicy.videoMuted);
                builder.setNeedCoverImage(videoPolicy.coverImageEnable);
                builder.setNeedProgressBar(videoPolicy.progressViewEnable);
                builder.setEnableUserControl(videoPolicy.userControlEnable);
                VideoOption option = builder.build();

                // Every media callback is empty, so no video progress or video error reaches the
                // caller.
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
                    public void onVideoLoaded(int videoDuration) {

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
                    public void onVideoClicked() {

                    }

                    @Override
                    public void onVideoStop() {

                    }
                });
            }

        } else {
            LogUtils.e(StringDecoder2.decode(new byte[] {}, ""), StringDecoder2.decode(new byte[] {}, ""), false);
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

    /**
     * Pattern 3 yields one Image per URL from getImgList, all with the same picture width and
     * height. Every other pattern, video included, yields exactly one Image built from getImgUrl.
     */
    @Override
    public List<Image> getImageList() {
        List<Image> imgList = new ArrayList<>();
        // pattern type 3: three images
        if (nativeAd.getAdPatternType() == 3) {
            for (String url : nativeAd.getImgList()) {
                Image image = new Image();
                image.setWidth(nativeAd.getPictureWidth());
                image.setHeight(nativeAd.getPictureHeight());
                image.setUrl(url);
                imgList.add(image);
            }
        } else {
            Image image = new Image();
            image.setWidth(nativeAd.getPictureWidth());
            image.setHeight(nativeAd.getPictureHeight());
            image.setUrl(nativeAd.getImgUrl());
            imgList.add(image);
        }
        return imgList;
    }


    @Override
    public AdInteractType getInteractType() {
        return nativeAd.isAppAd() ? AdInteractType.kDownloadApp : AdInteractType.kWeb;
    }

    /**
     * Example: pattern 4 maps to kSingleImage, the same as 1. An unknown pattern such as 5 returns
     * null, so a caller comparing with == gets false rather than an exception.
     */
    @Override
    public AdCreativeType getCreativeType() {
        // GDT ad pattern types: 1 and 4 single image, 2 video, 3 three images
        switch (nativeAd.getAdPatternType()) {
            case 1:

                return AdCreativeType.kSingleImage;

            case 3:

                return AdCreativeType.kMultiImage;

            case 2:

                return AdCreativeType.kVideo;

            case 4:

                return AdCreativeType.kSingleImage;

            default:

                return null;
        }
    }

    @Override
    public void setCanInterruptVideoPlay(boolean canInterruptVideoPlay) {

    }

    /**
     * The first call sizes the MediaView from the width and height of the first Image in
     * getImageList, converted by DensityUtils.dip2px. Later calls only replace the stored policy
     * and return the same view.
     */
    @Override
    public View getVideoView(Activity activity, ABAdNativeVideoPolicy videoPolicy) {
        this.videoPolicy = videoPolicy;
        if (mediaView == null) {
            mediaView = new MediaView(activity);
            FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(
                    DensityUtils.dip2px(activity, getImageList().get(0).getWidth()),
                    DensityUtils.dip2px(activity, getImageList().get(0).getHeight()));

            mediaView.setLayoutParams(frameLayoutParams);
        }
        return mediaView;
    }

    @Override
    public void destroyNativeAd() {
        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }

    @Override
    public void setPauseIcon(Bitmap icon) {
    }

    /**
     * The click handler in registerViewForInteraction also calls nativeAd.resume directly, five
     * seconds after each click.
     */
    @Override
    public void resume() {
        if (nativeAd != null) {
            nativeAd.resume();
        }
    }

    @Override
    public String getCreativeUid() {
        return null;
    }

    public NativeUnifiedADData getNativeAd() {
        return nativeAd;
    }
}
