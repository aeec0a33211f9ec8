/*
 * Wraps a GDT UnifiedBannerView as an ABBannerAd that the caller can show and destroy. The view,
 * the container, the Activity and the size come later through bindView, which must run before
 * showView. showView adds the banner to the container on the UI thread, using the Activity to
 * switch threads when needed, and reports the event. isAdValid turns false once showView has run,
 * and destroy clears the container on the UI thread.
 */
package com.ab.ads.adapter.gdt;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import com.ab.ads.abadinterface.ABBannerAd;
import com.ab.ads.abadinterface.ShowViewInterface;
import com.ab.ads.abadinterface.entity.ABAdSize;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.listener.adlistener.ABBannerInteractionListener;
import com.ab.ads.adapter.AdAdapterBase;
import com.ab.ads.entity.AdData;
import com.ab.ads.constants.AdPlatformType;
import com.ab.ads.gdt.GdtManager;
import com.bellalor.commonlib.utils.UIUtils;
import com.qq.e.ads.banner2.UnifiedBannerView;

public class GdtBannerAdapter extends AdAdapterBase implements ABBannerAd, ShowViewInterface {
    private String appId;
    private String codeId;
    private String placementId;
    private ABBannerInteractionListener interactionListener;
    private UnifiedBannerView bannerView;
    private ViewGroup adContainer;
    private Activity activity;
    private ABAdSize adSize;
    /**
     * Set by showView and never reset, so the adapter can be shown only once.
     */
    private boolean adShown = false;
    private boolean adLoaded = false;
    private AdData adEntity;

    public GdtBannerAdapter(String appId, String codeId, String placementId, AdData adEntity){
        this.appId = appId;
        this.codeId = codeId;
        this.placementId = placementId;
        this.adEntity = adEntity;
    }

    @Override
    public void setInteractionListener(ABBannerInteractionListener listener) {
        interactionListener = listener;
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
        return null;
    }

    @Override
    public boolean isAdValid() {
        // Validity depends only on whether the banner has been shown, with no expiry check.
        return !adShown;
    }

    @Override
    public void destroy() {
        // View changes must run on the main thread, so off it the clearing is posted to the
        // Activity's UI thread.
        if (isMainThread()){
            if (adContainer != null){
                adContainer.removeAllViews();
            }
        }else{
            // Off the main thread with no Activity bound, destroy does nothing.
            if (activity != null){
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (adContainer != null){
                            adContainer.removeAllViews();
                        }
                    }
                });
            }
        }
    }

    public boolean isMainThread(){
        // The current thread is the main thread exactly when its Looper is the main Looper.
        if (Looper.getMainLooper() == Looper.myLooper()){
            return true;
        }
        return false;
    }

    public ABBannerInteractionListener getInteractionListener(){
        return interactionListener;
    }

    /**
     * Stores what showView needs; showView uses the container, banner, Activity and size without
     * checking them for null.
     */
    public void bindView(UnifiedBannerView bannerView, ViewGroup adContainer, Activity activity, ABAdSize adSize){
        this.bannerView = bannerView;
        this.adContainer = adContainer;
        this.activity = activity;
        this.adSize = adSize;
    }

    public UnifiedBannerView getBannerView() {
        return bannerView;
    }

    @Override
    public void showView() {
        // The flag is set before the add, so isAdValid returns false even if a posted add has not
        // run yet.
        adShown = true;
        if (isMainThread()){
            // The layout params come from the Activity and the bound width.
            adContainer.addView(bannerView,UIUtils.getUnifiedBannerLayoutParams(activity, adSize.getWidth()));
        }else{
            // Off the main thread with no Activity bound, the banner is never added, but the
            // report below is still sent.
            if (activity != null){
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adContainer.addView(bannerView,UIUtils.getUnifiedBannerLayoutParams(activity, adSize.getWidth()));
                    }
                });
            }
        }

        /*
         * 绑定表示添加成功的广告进行上报
         */
        reportEvent(GdtManager.getInstance().getReporter(), adEntity.getDeviceInfo().copyBaseData(), AdPlatformType.GDT.getPlatformType(), unionPlacementId(), codeId);
    }
}
