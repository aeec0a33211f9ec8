/*
 * Adapts a Baidu AdView to the common banner interface so callers can place, reveal and clear it.
 * layoutAdViewSafely first attaches the view hidden in the container. Its width is the slot width,
 * capped at the screen width, and its height gives a 20:3 box. showView then makes it visible,
 * marks the ad spent and sends a show report, and destroy empties the container. showView, destroy
 * and layoutAdViewSafely check for the main thread. When called off it, they post the view work
 * through Activity.runOnUiThread, which works only when the stored context is an Activity;
 * otherwise that view step is skipped.
 */
package com.ab.ads.adapter.baidu;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.ab.ads.abadinterface.ABBannerAd;
import com.ab.ads.abadinterface.ShowViewInterface;
import com.ab.ads.abadinterface.entity.ABAdSize;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.listener.adlistener.ABBannerInteractionListener;
import com.ab.ads.adapter.AdAdapterBase;
import com.ab.ads.bd.BaiduAdManager;
import com.ab.ads.entity.AdData;
import com.ab.ads.constants.AdPlatformType;
import com.bellalor.commonlib.utils.DensityUtils;
import com.bellalor.commonlib.utils.LogUtils;
import com.baidu.mobads.sdk.api.AdView;

/**
 * 封装 ABBanner 代理类
 */
public class BaiduBannerAd extends AdAdapterBase implements ABBannerAd, ShowViewInterface {

    private AdView adView;
    private Context context;
    private ABBannerInteractionListener interactionListener;
    private ViewGroup container;
    private ABAdSize adSize;
    private String placementId;
    private String requestId;
    private AdData adRequest;
    /**
     * Set by showView and never reset, so isAdValid turns false after the first show request.
     */
    private boolean shown = false;
    private boolean clicked = false;

    public BaiduBannerAd(AdView adView, ViewGroup adsContainer, Context context, ABAdSize adSize, String placementId, String requestId, AdData adRequest) {
        this.adView = adView;
        this.container = adsContainer;
        this.context = context;
        this.adSize = adSize;
        this.placementId = placementId;
        this.requestId = requestId;
        this.adRequest = adRequest;
    }

    public AdView getAdView() {
        return adView;
    }

    @Override
    public void setInteractionListener(ABBannerInteractionListener listener) {
        this.interactionListener = listener;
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
    public boolean isAdValid() {
        return !shown;
    }

    /**
     * Compares loopers, so it is true only when the caller runs on the UI thread's looper.
     */
    public boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    @Override
    public void destroy() {
        // Clears every child of the container, not only the ad view. Off the main thread with a
        // non-Activity context, nothing is removed.
        if (isMainThread()) {
            if (container != null) {
                container.removeAllViews();
            }
        } else {
            if (context instanceof Activity) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (container != null) {
                            container.removeAllViews();
                        }
                    }
                });
            }
        }
    }

    public ABBannerInteractionListener getInteractionListener() {
        return interactionListener;
    }

    @Override
    public void showView() {
        // Marked before the view work, so the ad counts as used even when the visibility change is
        // queued or skipped.
        shown = true;
        if (isMainThread()) {
            adView.setVisibility(View.VISIBLE);
            container.requestLayout();
        } else {
            if (context instanceof Activity) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adView.setVisibility(View.VISIBLE);
                        container.requestLayout();
                    }
                });
            }
        }
        // Runs at once on the calling thread, so the show report can go out before a queued
        // visibility change has run; each call reports again.
        reportAdShow(BaiduAdManager.getInstance().getReporter(), adRequest.getBaseInfo().copyBaseData(), AdPlatformType.BD.getPlatformType(), unionPlacementId(), requestId);
    }

    /**
     * Use this rather than layoutAdView from background threads, since Android views may only be
     * changed on the UI thread.
     */
    public void layoutAdViewSafely() {
        if (isMainThread()) {
            layoutAdView();
        } else {
            if (context instanceof Activity) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        layoutAdView();
                    }
                });
            }
        }
    }

    public void layoutAdView() {
        // INVISIBLE keeps the view's layout space but hides it until showView switches it to
        // VISIBLE.
        adView.setVisibility(View.INVISIBLE);
        int adWidth = adSize.getWidth();
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        int width = DensityUtils.dp2px(adWidth);
        LogUtils.e("DensityUtils", dm.widthPixels + "", true);
        LogUtils.e("DensityUtils width", width + "", true);
        // Clamps to the screen: a slot width that converts to 1080 px on a 720 px wide screen
        // becomes 720.
        if (width > dm.widthPixels) {
            width = dm.widthPixels;
        }
        // Integer math gives a 20:3 box, rounding down: 720 px wide yields 720*3/20 = 108 px high.
        int height = (width * 3 / 20);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        // ALIGN_PARENT_TOP takes effect only when the container is a RelativeLayout.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // Android throws IllegalStateException if adView already has a parent, so this should run
        // once per view.
        container.addView(adView, layoutParams);
    }

    @Override
    public String getCreativeUid() {
        return null;
    }
}
