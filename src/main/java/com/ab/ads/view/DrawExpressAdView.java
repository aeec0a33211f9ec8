/*
 * Builds and runs a custom-rendered native ad view for one GDT NativeUnifiedADData. The
 * constructor stores the ad data, slot and reporting context. It then inflates the layout, fills
 * it in, binds the ad to its container and registers the SDK's event and video listeners. Exposure
 * and click events from the SDK notify the optional interaction listener and build an
 * AdReportEntity, which is either sent straight through reportAdClick or attached to the AdData
 * for later. As the AdCallback of its own AdRequestFacade, the class receives the exposure report
 * result in response and then sends the entity held by that AdData. Events that fire before
 * setInteractionListener is called skip the listener.
 */
package com.ab.ads.view;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.StringDecoder2;
import com.ab.ads.AdRequestFacade;
import com.ab.ads.R;
import com.ab.ads.abadinterface.configs.ABAdNativeVideoPolicy;
import com.ab.ads.abadinterface.entity.ABAdNativeData;
import com.ab.ads.abadinterface.entity.ABAdSize;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.listener.adlistener.ABDrawExpressAdInteractionListener;
import com.ab.ads.adapter.AdReporter;
import com.ab.ads.adapter.gdt.GdtDrawExpressAdapter;
import com.ab.ads.net.callback.AdCallback;
import com.ab.ads.entity.AdReportEntity;
import com.ab.ads.entity.AdData;
import com.ab.ads.entity.ReportType;
import com.ab.ads.constants.AdPlatformType;
import com.ab.ads.constant.AdType;
import com.ab.ads.gdt.GdtManager;
import com.bellalor.commonlib.utils.DensityUtils;
import com.bellalor.commonlib.utils.LogUtils;
import com.bellalor.commonlib.utils.SharePreferUtil;
import com.bellalor.commonlib.utils.glide.GlideUtils;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.constants.AdPatternType;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

/**
 * 广点通自定义渲染广告view
 */
public class DrawExpressAdView implements AdCallback {
    private static final String logTag = StringDecoder2.decode(new byte[]{}, "");
    private ABAdSlot adSlot;
    private ABAdSize adSize;
    private Context context;
    private NativeUnifiedADData nativeAdData;
    private View rootView;
    private NativeAdContainer adContainer;
    private TextView titleView;
    private TextView descriptionView;
    private MediaView mediaView;
    private ImageView logoView;
    private ImageView imageView;
    private Button downloadButton;
    private LinearLayout actionLayout;
    private ABAdNativeVideoPolicy videoPolicy;
    private FrameLayout mediaContainer;
    private String placementId;
    private String requestId;
    private String adId;
    /**
     * Carries report state across calls: onADExposed stores the exposure entity in it as ad
     * source, and the same object goes to every reporter call, so response can later read that
     * entity back.
     */
    private AdData adCallback;
    private ImageView markIconView;
    /**
     * Fallback used by initViews when the shared-preferences entry under iconUrlPrefKey is absent;
     * the result is the mark icon URL.
     */
    private static final String defaultIconUrl = StringDecoder2.decode(new byte[]{}, "");
    private static final String iconUrlPrefKey = StringDecoder2.decode(new byte[]{}, "");
    /**
     * Replaced by a fresh entity on each exposure and each click, so it only holds the most recent
     * event.
     */
    private AdReportEntity reportData;
    private GdtDrawExpressAdapter adWrapper;
    private ABDrawExpressAdInteractionListener interactionListener;
    /**
     * The reporter taken from GdtManager; reportAdClick fetches the same reporter again instead of
     * using this field.
     */
    private final AdReporter adManager;
    private AdRequestFacade exposureReporter;
    private boolean visibleFlag = true;
    /**
     * Views the SDK treats as ad click targets; they are registered in initViews and registered
     * again on every getAdView call.
     */
    private List<View> clickViews;

    public DrawExpressAdView(Context context,
                             ABAdNativeVideoPolicy videoPolicy,
                             NativeUnifiedADData nativeAdData,
                             ABAdSize adSize, String placementId, String requestId, String adId, GdtDrawExpressAdapter adWrapper, ABAdSlot adSlot, AdData adCallback) {
        this.context = context;
        this.nativeAdData = nativeAdData;
        this.adSize = adSize;
        this.adWrapper = adWrapper;
        this.placementId = placementId;
        this.requestId = requestId;
        this.adId = adId;
        this.videoPolicy = videoPolicy;
        this.adSlot = adSlot;
        this.adCallback = adCallback;
        // initViews runs before adManager and exposureReporter are assigned. This only works
        // because those fields are read solely inside SDK callbacks, which fire after
        // construction. nativeAdData and adSize must be non-null here because initViews
        // dereferences both at once.
        initViews();
        adManager = GdtManager.getInstance().getAdReporter();
        exposureReporter = new AdRequestFacade(this);
    }


    /**
     * Fills every widget from nativeAdData, creates the MediaView, chooses whether the video or
     * image area shows, then binds click views and listeners. It must run only after the
     * constructor has stored all inputs.
     */
    private void initViews() {
        rootView = View.inflate(context, R.layout.ab_gdt_draw_express_ad_video, null);
        adContainer = rootView.findViewById(R.id.draw_native_ad_container);
        mediaContainer = rootView.findViewById(R.id.media_view);
        logoView = rootView.findViewById(R.id.ab_draw_express_logo);
        imageView = rootView.findViewById(R.id.draw_native_ad_img);
        titleView = rootView.findViewById(R.id.ab_draw_express_title);
        descriptionView = rootView.findViewById(R.id.ab_draw_express_description);
        downloadButton = rootView.findViewById(R.id.ab_draw_express_download);
        markIconView = rootView.findViewById(R.id.ab_draw_express_mark_icon);
        actionLayout = rootView.findViewById(R.id.ab_draw_express_layout);
        titleView.setText(nativeAdData.getTitle());
        descriptionView.setText(nativeAdData.getDesc());
        GlideUtils.getInstance().load(context, nativeAdData.getIconUrl(), logoView);
        // The button label depends on whether the ad promotes an app; the two texts are decoded
        // separately.
        if (nativeAdData.isAppAd()) {
            downloadButton.setText(StringDecoder2.decode(new byte[]{}, ""));

        } else {
            downloadButton.setText(StringDecoder2.decode(new byte[]{}, ""));
        }
        // mediaView is assigned only here, and initViews runs once from the constructor, so this
        // branch always creates a new MediaView. Its size is converted from adSize's dp values to
        // pixels.
        if (mediaView == null) {
            mediaView = new MediaView(context);
            FrameLayout.LayoutParams mediaLayoutParams = new FrameLayout.LayoutParams(DensityUtils.dip2px(context, adSize.getWidth()),
                    DensityUtils.dip2px(context, adSize.getHeight()));
            mediaView.setLayoutParams(mediaLayoutParams);
            LogUtils.e(StringDecoder2.decode(new byte[]{}, "") + DensityUtils.dip2px(context, adSize.getWidth()) + DensityUtils.dip2px(context, adSize.getHeight()), true);
        }
        // The MediaView is added even for image ads; the visibility switch below decides which
        // area is shown.
        mediaContainer.addView(mediaView);
        clickViews = new ArrayList<>();
        clickViews.add(logoView);
        clickViews.add(titleView);
        clickViews.add(descriptionView);
        clickViews.add(downloadButton);
        clickViews.add(actionLayout);
        // The mark icon URL can be changed through shared preferences without touching the layout.
        String iconUrl = SharePreferUtil.getString(iconUrlPrefKey, defaultIconUrl);
        GlideUtils.getInstance().load(context, iconUrl, markIconView);
        startActionAnimation();
        // The image and the media container use INVISIBLE rather than GONE, so the hidden one
        // still keeps its layout space.
        if (nativeAdData.getAdPatternType() == AdPatternType.NATIVE_VIDEO) {
            imageView.setVisibility(View.INVISIBLE);
            mediaContainer.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            mediaContainer.setVisibility(View.INVISIBLE);
        }
        GlideUtils.getInstance().load(context, nativeAdData.getImgUrl(), imageView);
        // Registers adContainer and clickViews with the SDK before bindNativeAd attaches the event
        // listener that reports exposures and clicks.
        nativeAdData.bindAdToView(context, adContainer, null, clickViews);
        bindNativeAd(nativeAdData);


    }

    /**
     * Slides actionLayout up from one full height of its own below its final spot (Y delta 1f
     * relative to itself, down to 0) over 400 ms. The slide starts 1000 ms after being posted, and
     * the layout is made visible at the same moment.
     */
    private void startActionAnimation() {
        final TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0);
        animation.setDuration(400);
        actionLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                actionLayout.setVisibility(View.VISIBLE);
                actionLayout.startAnimation(animation);
            }
        }, 1 * 1000);
    }

    public void setInteractionListener(ABDrawExpressAdInteractionListener listener) {
        this.interactionListener = listener;
    }

    /**
     * 通知自渲染结果
     */
    public void notifyRenderResult() {
        if (interactionListener == null) {
            return;
        }
        if (adContainer != null) {
            interactionListener.onRenderSuccess(adWrapper, adContainer.getWidth(), adContainer.getHeight());
        } else {
            interactionListener.onRenderFail(adWrapper, StringDecoder2.decode(new byte[]{}, ""), 1022);
        }
    }

    /**
     * Binds the ad again on every call so the SDK tracks the container that is actually shown. It
     * returns adContainer, not rootView.
     */
    public View getAdView() {
        nativeAdData.bindAdToView(context, adContainer, null, clickViews);
        return adContainer;
    }

    /**
     * The parameter is the same object as the field, since initViews passes the field. Video
     * binding only happens for the NATIVE_VIDEO pattern.
     */
    private void bindNativeAd(NativeUnifiedADData nativeAdData) {
        nativeAdData.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {
                if (interactionListener != null) {
                    interactionListener.onADShow(adWrapper);
                }
                // The exposure entity is not sent here. It is stored on adCallback, handed to the
                // facade, and comes back through response when the result type is 109.
                reportData = new AdReportEntity();
                reportData.setPlatformId(adSlot.getAbPlatformId());
                reportData.setUniqueId(adSlot.getUniqueId());
                reportData.setAdId( adId);
                reportData.setReportType(ReportType.EXPOSURE.getReportType());
                adCallback.setAdSource(reportData);
                exposureReporter.reportVideoPlay(placementId, requestId, adId, 1, AdType.DRAW_VIDEO_AD.getAdType(), adCallback);

            }


            @Override
            public void onADClicked() {
                // Each click is reported twice: once here as a click event, and once below as a
                // CLICK entity through reportAdClick. The listener gets a new, empty
                // ABAdNativeData.
                adManager.reportClickEvent(placementId, requestId, adId, 1, AdType.DRAW_VIDEO_AD.getAdType(), adCallback);
                if (interactionListener != null) {
                    ABAdNativeData nativeData = new ABAdNativeData();
                    interactionListener.onADClicked(adWrapper, nativeData);
                }
                reportData = new AdReportEntity();
                reportData.setPlatformId(adSlot.getAbPlatformId());
                reportData.setUniqueId(adSlot.getUniqueId());
                reportData.setAdId(adId);
                reportData.setReportType(ReportType.CLICK.getReportType());
                reportAdClick(reportData, adCallback);
            }

            @Override
            public void onADError(AdError adError) {
            }


            @Override
            public void onADStatusChanged() {
            }
        });
        /* 视频相关初始化 */
        int patternType = nativeAdData.getAdPatternType();
        if (patternType == AdPatternType.NATIVE_VIDEO) {
            // This overwrites the caller's policy object, so any shared ABAdNativeVideoPolicy ends
            // up unmuted for later users as well.
            videoPolicy.videoMuted = false;
            // autoPlayPolicy is passed by its ordinal, so the enum's order must match the SDK's
            // integer constants.
            VideoOption.Builder builder = new VideoOption.Builder()
                    .setAutoPlayPolicy(videoPolicy.autoPlayPolicy.ordinal())
                    .setAutoPlayMuted(videoPolicy.videoMuted)
                    .setNeedCoverImage(videoPolicy.coverImageEnable)
                    .setNeedProgressBar(videoPolicy.progressViewEnable)
                    .setEnableUserControl(videoPolicy.userControlEnable);
            VideoOption videoOption = builder.build();
            // Every media callback only logs, so video state changes never reach the interaction
            // listener.
            nativeAdData.bindMediaView(mediaView, videoOption, new NativeADMediaListener() {
                @Override public void onVideoInit() {
                    Log.d(StringDecoder2.decode(new byte[]{}, ""), StringDecoder2.decode(new byte[]{}, ""));
                }

                @Override public void onVideoLoading() {
                    Log.d(StringDecoder2.decode(new byte[]{}, ""), StringDecoder2.decode(new byte[]{}, ""));

                }

                @Override public void onVideoReady() {
                    Log.d(StringDecoder2.decode(new byte[]{}, ""), StringDecoder2.decode(new byte[]{}, ""));

                }

                @Override public void onVideoLoaded(int duration) {
                    Log.d(StringDecoder2.decode(new byte[]{}, ""), StringDecoder2.decode(new byte[]{}, ""));

                }

                @Override public void onVideoStart() {
                    Log.d(StringDecoder2.decode(new byte[]{}, ""), StringDecoder2.decode(new byte[]{}, ""));

                }

                @Override public void onVideoPause() {
                    Log.d(StringDecoder2.decode(new byte[]{}, ""), StringDecoder2.decode(new byte[]{}, ""));

                }

                @Override public void onVideoResume() {
                    Log.d(StringDecoder2.decode(new byte[]{}, ""), StringDecoder2.decode(new byte[]{}, ""));

                }

                @Override public void onVideoCompleted() {
                    Log.d(StringDecoder2.decode(new byte[]{}, ""), StringDecoder2.decode(new byte[]{}, ""));

                }

                @Override public void onVideoError(AdError error) {
                    Log.d(StringDecoder2.decode(new byte[]{}, ""), StringDecoder2.decode(new byte[]{}, ""));

                }

                @Override public void onVideoStop() {
                    Log.d(StringDecoder2.decode(new byte[]{}, ""), StringDecoder2.decode(new byte[]{}, ""));

                }

                @Override public void onVideoClicked() {
                    Log.d(StringDecoder2.decode(new byte[]{}, ""), StringDecoder2.decode(new byte[]{}, ""));

                }
            });
        }
    }


    /**
     * Stamps the request id and the GDT platform type (as a string) onto the entity and sends it.
     * It handles both the click entity and, through response, the exposure entity.
     */
    private void reportAdClick(AdReportEntity reportEntity, AdData info) {
        reportEntity.setRequestId(requestId);
        reportEntity.setPlatformType("" + AdPlatformType.GDT.getPlatformType());
        GdtManager.getInstance().getAdReporter().reportRewardData(reportEntity, info);
    }

    @Override
    public void response(int type, Object data, String successAdId, Object extra) {
        // 109: report finished, send the pending report carried by the ad data
        if (type == 109 && extra instanceof AdData) {
            AdData callBack = (AdData) extra;
            reportAdClick(callBack.getAdSource(), callBack);
        }
    }

    @Override
    public void fail(int type, String failAdId, int adnCode, Object callback, Exception e) {
        LogUtils.e(type + StringDecoder2.decode(new byte[]{}, "") + failAdId, true);
    }

}
