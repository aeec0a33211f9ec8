/*
 * Shows a full-screen splash ad for the BellaLor platform with an ad image, a countdown label, a
 * bottom button and an optional ad mark, all placed in a RelativeLayout inside the caller's
 * container. The constructor builds every view and the report entity, and loads the first image
 * through Glide. A caller first sets the interaction listener, which wires clicks, landing-page
 * and dialog callbacks into the ABAdNative. It then calls one of the showAd methods, which starts
 * the countdown and attaches the views. The countdown ends the ad by calling onAdDismiss, and
 * stops when the user taps the countdown or the button, when a landing page opens, or while a
 * dialog is open.
 */
package com.ab.ads.adapter.adbrightadapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.StringDecoder;
import com.ab.ads.R;
import com.ab.ads.abadinterface.ABNativeAd;
import com.ab.ads.abadinterface.ABSplashAd;
import com.ab.ads.abadinterface.entity.ABAdNativeData;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.entity.Image;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.enums.ClickType;
import com.ab.ads.abadinterface.listener.ABAdDialogListener;
import com.ab.ads.abadinterface.listener.ABAdLandingPageListener;
import com.ab.ads.abadinterface.listener.adlistener.ABSplashInteractionListener;
import com.ab.ads.abnativead.ABAdNative;
import com.ab.ads.adapter.AdAdapterBase;
import com.ab.ads.adapter.AdIdGenerator;
import com.ab.ads.bellalor.BellaLorManager;
import com.ab.ads.core.AdCache;
import com.ab.ads.entity.ABAdData;
import com.ab.ads.entity.AdData;
import com.ab.ads.entity.AdReportEntity;
import com.ab.ads.entity.ReportType;
import com.ab.ads.constants.AdPlatformType;
import com.bellalor.commonlib.utils.ABConstants;
import com.bellalor.commonlib.utils.ConvertUtils;
import com.bellalor.commonlib.utils.CountDownUtils;
import com.bellalor.commonlib.utils.LogUtils;
import com.bellalor.commonlib.utils.SharePreferUtil;
import com.bellalor.commonlib.utils.glide.GlideUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.HashMap;
import java.util.Map;

public class BellaLorSplashAdapter extends AdAdapterBase implements ABSplashAd {
    /**
     * Default length in seconds; the constructor replaces it with the ad data's countdown plus one
     * when that value is non-zero.
     */
    private int countDownSeconds = 4;//秒
    private ABAdSlot adSlot;
    private Context context;
    private ViewGroup adContainer;
    private AdData adRequestInfo;

    private ABAdData adData;
    private ABAdNative adNative;
    private ABSplashInteractionListener interactionListener;
    private AdCache adSdkHelper;

    /**
     * Added to adContainer as soon as the constructor runs, but stays empty until attachAdViews
     * fills it.
     */
    private final RelativeLayout splashLayout;
    private ImageView adImageView;

    private TextView countDownView;

    private final RelativeLayout.LayoutParams countDownParams;

    private CountDownUtils countDownTimer;
    private TextView skipView;
    private final RelativeLayout.LayoutParams skipParams;

    private final ImageView adMarkView;

    private final RelativeLayout.LayoutParams adMarkParams;
    private String platformId;
    private AdReportEntity reportData;
    /**
     * Set once the ad has been shown in a visible container; after that isAdValid always returns
     * false.
     */
    private boolean adExposed = false;
    /**
     * Last whole-second value seen by onTick, so a countdown paused by a dialog can resume from
     * where it stopped.
     */
    private int remainingSeconds;

    public BellaLorSplashAdapter(ABAdSlot adSlot, ABAdNative adNative,
                                 Context context,
                                 ViewGroup adContainer,
                                 AdData adRequestInfo
                                 ) {
        this.context = context;
        this.adNative = adNative;
        this.adContainer = adContainer;
        this.adSlot = adSlot;
        this.adRequestInfo = adRequestInfo;
        // The ad data read here drives the image, countdown length, interaction type, ad mark and
        // report fields below.
        adData = adNative.getAbAdData();
        adSdkHelper = new AdCache();
        platformId = AdIdGenerator.generate();

        ViewGroup.LayoutParams parentParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        //layout
        splashLayout = new RelativeLayout(context);

        //添加广告布局
        adImageView = new ImageView(context);
        adImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Only the first image is used; with a null or empty list no load starts and the image
        // view stays blank.
        if (adData.getImages() != null && adData.getImages().size() > 0) {
            Image image = adData.getImages().get(0);
            // The load is asynchronous, so the bitmap may arrive after the views have been
            // attached; it is set on the same ImageView either way.
            Glide.with(BellaLorManager.getInstance().getContext())
                    .asBitmap().load(image.getUrl()).into(new SimpleTarget() {

                @Override
                public void onResourceReady(Object resource, Transition transition) {
                    showBitmap((Bitmap) resource, transition);
                }

                public void showBitmap(Bitmap bitmap,
                                       Transition<? super Bitmap> transition) {
                    adImageView.setImageBitmap(bitmap);
                    // The splash holder's listener is optional; without one the bitmap is still
                    // shown but nobody is told the resource is ready.
                    if (BellaLorManager.getInstance().getSplashAdHolder().getListener() == null) {
                        return;
                    }
                    BellaLorManager.getInstance().getSplashAdHolder().getListener().onResourceReady();
                }
            });
        }
        // The layout joins the container now, so its children need only be swapped in later, not
        // the layout itself.
        this.adContainer.addView(splashLayout, parentParams);
        // For example, a countdown of 5 gives a 6-second timer, while 0 keeps the default of 4.
        if (adNative.getAbAdData().getCountdown() != 0) {
            countDownSeconds = adNative.getAbAdData().getCountdown();
            countDownSeconds += 1;
        }

        /**
         *创建倒计时文本
         */
        countDownView = new TextView(context);
        countDownView.setBackgroundResource(R.drawable.ab_count_down_bg);
        countDownView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        countDownView.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, "")));

        //设置右上角布局
        countDownParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        countDownParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        countDownParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        countDownParams.topMargin = ConvertUtils.dp2px(25);
        countDownParams.rightMargin = ConvertUtils.dp2px(20);
        // Tapping the countdown dismisses the ad only when a listener is set; without one the tap
        // does nothing and the timer keeps running.
        countDownView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The stop call relies on startCountDown having already created countDownTimer.
                if (interactionListener != null) {
                    interactionListener.onAdDismiss();
                    countDownTimer.stopTimer();
                }
            }
        });

        /**
         * 创建底部按钮文本
         */
        skipView = new TextView(context);
        skipView.setBackgroundResource(R.drawable.ab_shape_bg_25);
        skipView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        skipView.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, "")));
        skipView.setText(StringDecoder.decode(new byte[]{}, ""));
        skipView.setGravity(Gravity.CENTER);
        skipView.setPadding(ConvertUtils.dp2px(22), ConvertUtils.dp2px(10), ConvertUtils.dp2px(22), ConvertUtils.dp2px(10));

        //广告布局
        skipParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ConvertUtils.dp2px(40));
            skipParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            skipParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            // The button sits 88 dp above the bottom for full-screen splashes and 32 dp otherwise.
            if (adData.isSplashFullscreen()) {
                skipParams.setMargins(0, 0, 0, ConvertUtils.dp2px(88));
            } else {
                skipParams.setMargins(0, 0, 0, ConvertUtils.dp2px(32));
            }

        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The timer is stopped even without a listener, then the ad is dismissed if
                // someone listens.
                countDownTimer.stopTimer();
                if (interactionListener != null) {
                    interactionListener.onAdDismiss();
                }
            }
        });

        adMarkView = new ImageView(context);
        // The mark image is loaded only when the ad data asks for it; otherwise the view is still
        // added later but shows nothing.
        if (adData.isAdMark()) {
            GlideUtils.getInstance().load(context, platformId, adMarkView);
        }
        // Size and margins are raw pixels, unlike the dp-converted values used for the other
        // views.
        adMarkParams = new RelativeLayout.LayoutParams(60, 40);
        adMarkParams.setMargins(0, 0, 30, 30);
        adMarkParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        adMarkParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        // The report entity is stored into adRequestInfo as its ad source, and its report type is
        // later set to EXPOSURE or CLICK.
        reportData = new AdReportEntity();
        reportData.setAppId(SharePreferUtil.getString(ABConstants.AB_SP_KEY.APP_ID_S));
        reportData.setSlotId(adSlot.getUniqueId());

        reportData.setPlatform(adSlot.getAbPlatformId());
        reportData.setCreativeUid(adData.getCreativeUid());
        reportData.setExtra(StringDecoder.decode(new byte[]{}, ""));
        adRequestInfo.setAdSource(reportData);
        //交互类型为2时，隐藏按钮
        if (adData.getInteractType() == 2) {
            skipView.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the splash layout only when the container is visible, but always sends the report
     * event.
     */
    public void attachAdViews() {

        //容器可见时重新添加广告视图
        if (adContainer.getVisibility() == View.VISIBLE) {
            ViewGroup.LayoutParams parentParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Clearing first lets this run again without adding a view that already has a parent,
            // which addView would reject.
            splashLayout.removeAllViews();
            splashLayout.addView(adImageView, parentParams);
            splashLayout.addView(countDownView, countDownParams);
            splashLayout.addView(skipView, skipParams);
            splashLayout.addView(adMarkView, adMarkParams);
        }
        reportEvent(BellaLorManager.getInstance().getReporter(), adRequestInfo.getDeviceInfo().copyBaseData(), AdPlatformType.BELLALOR.getPlatformType(),unionPlacementId(), adSlot.getAbPlatformId());
    }

    /**
     * Must be called before showAd, because showAd and the countdown callbacks call the stored
     * listener without a null check.
     */
    @Override
    public void setInteractionListener(ABSplashInteractionListener listener) {
        interactionListener = listener;
        ABAdLandingPageListener landingPageListener = new ABAdLandingPageListener() {
            @Override
            public void onAdLandingPageShow() {
                // Opening a landing page ends the splash, so the timer is stopped before the ad is
                // dismissed.
                countDownTimer.stopTimer();
                listener.onAdDismiss();
            }

            @Override
            public void onAdLandingPageDismiss() {
            }

            @Override
            public void onAdClicked(View view, ABAdNativeData ad) {
                listener.onAdClicked(view, ad);
                // Marks the shared report entity as a click before reporting it together with the
                // request data.
                reportData.setReportType(ReportType.CLICK.getReportType());
                BellaLorManager.getInstance().getReporter().reportAdClick(reportData, adRequestInfo);
            }

            @Override
            public void onAdExposure() {
            }

            @Override
            public void onAdDismiss() {
            }

            @Override
            public void onAdShow(ABNativeAd data) {
            }

        };
        // While the ad's dialog is open the countdown is paused, and either dialog answer restarts
        // it.
        ABAdDialogListener adDialogListener = new ABAdDialogListener() {
            @Override
            public void onDialogShow() {
                //停止当前计数
                countDownTimer.stopTimer();

            }

            @Override
            public void onDialogComfirm() {
                //继续计数
                startCountDown(remainingSeconds);
            }

            @Override
            public void onDialogCancel() {
                //继续计数
                startCountDown(remainingSeconds);
            }
        };

        Map<ClickType, View> clickTypeViewMap = new HashMap<>();

        //交互类型为2时，整个容器可点击
        if (adData.getInteractType() == 2) {
            clickTypeViewMap.put(ClickType.ITEM, adContainer);
        } else {
            clickTypeViewMap.put(ClickType.ITEM, skipView);
        }
        //设置广告对话框监听广告交互
        adNative.setAbAdDialogListener(adDialogListener);
        // The dialog listener is set before showAd so that dialogs raised during the interaction
        // reach it.
        adNative.showAd(adSlot.isHandleUrl(), adSlot.isDownLoadDialog(), null, clickTypeViewMap, adRequestInfo, landingPageListener);
    }

    /**
     * 开启倒计时，每秒刷新剩余秒数
     */
    private void startCountDown(int countSecond) {
        // Each call creates a new timer and replaces the reference, so stopTimer later acts on the
        // newest one; for example, 6 seconds becomes a 6000 ms total with 1000 ms ticks.
        countDownTimer = new CountDownUtils(context, countSecond * 1000, 1000, new CountDownUtils.OnOverListener() {
            @Override
            public void onOver() {
                // When time runs out the ad is dismissed through the listener set in
                // setInteractionListener.
                interactionListener.onAdDismiss();
            }

            @Override
            public void onTick(int l) {
                countDownView.setPadding(ConvertUtils.dp2px(8), ConvertUtils.dp2px(4), ConvertUtils.dp2px(8), ConvertUtils.dp2px(4));
                countDownView.setText((l / 1000) + StringDecoder.decode(new byte[]{}, ""));
                // l is in milliseconds, so integer division keeps whole seconds, for example 3000
                // gives 3.
                remainingSeconds = l / 1000;
            }
        });
        countDownTimer.startTimer();
    }


    @Override
    public AdPlatform getAdSourcePlatform() {
        return AdPlatform.kABPlatform;
    }

    @Override
    public String unionPlacementId() {
        return adData.getPlacementId();
    }

    @Override
    public String getCreativeUid() {
        return adData.getCreativeUid();
    }

    @Override
    public void showAd() {
        // In a visible container the listener hears show and exposure first, then the timer starts
        // and the views are attached; the report type is set to EXPOSURE last.
        if (adContainer.getVisibility() == View.VISIBLE) {
            adExposed = true;
            interactionListener.onAdShow();
            interactionListener.onAdExposure();
            startCountDown(countDownSeconds);
            attachAdViews();
            reportData.setReportType(ReportType.EXPOSURE.getReportType());
        } else {
            try {
                // The exception is thrown only to be caught at once so that its stack trace can be
                // logged as a warning; adExposed stays false and no timer starts.
                throw new RuntimeException(StringDecoder.decode(new byte[]{}, ""));
            } catch (Exception e) {
                LogUtils.w(Log.getStackTraceString(e),false);
            }
            reportEvent(BellaLorManager.getInstance().getReporter(), adRequestInfo.getDeviceInfo().copyBaseData(), AdPlatformType.BELLALOR.getPlatformType(), unionPlacementId(), adSlot.getAbPlatformId());
        }
    }

    @Override
    public void showAd(ViewGroup container) {
        try {
            // Does the same work as showAd but then moves adContainer into the given container;
            // nothing happens while adContainer is not visible.
            if (this.adContainer.getVisibility() == View.VISIBLE) {
                adExposed = true;
                interactionListener.onAdShow();
                interactionListener.onAdExposure();
                startCountDown(countDownSeconds);
                attachAdViews();
                // A view can have only one parent, so adContainer is detached from its current
                // parent before being added to the new one.
                ViewGroup parent = (ViewGroup) this.adContainer.getParent();
                if (parent != null) {
                    parent.removeView(this.adContainer);
                }
                container.addView(this.adContainer);
                reportData.setReportType(ReportType.EXPOSURE.getReportType());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isAdValid() {
        // The ad is valid only when it has not been shown, its native data and expiry time are
        // present, and the expiry is still ahead.
        if (adExposed) {
            return false;
        }
        if (adNative == null) {
            return false;
        }
        ABAdData abAdData = adNative.getAbAdData();
        if (abAdData == null) {
            return false;
        }
        Long expireTime = abAdData.getExpiryTime();
            if (expireTime == null) {
            return false;
        }
        // The expiry is compared to the current time in milliseconds, so an expiry 1000 ms ahead
        // is still valid and one equal to now is not.
        return System.currentTimeMillis() < expireTime;
    }
}
