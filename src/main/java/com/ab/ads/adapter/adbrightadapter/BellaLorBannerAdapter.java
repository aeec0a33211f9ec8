/*
 * Builds a banner ad view from a native ad record and wires it to the ad's click and show
 * callbacks. The constructor sizes an image view to the slot width, capped at screen width, and
 * prepares two overlays: a close button and an ad-mark image. It also fills a report entity.
 * setInteractionListener loads the first image and registers the image view with the native ad,
 * whose callbacks report events and forward them to the caller. showView adds the image and
 * overlays to the container on the UI thread and reports a show, and destroy empties the
 * container. isAdValid returns false once a visible show callback has set exposed, or once the
 * ad's expiry time has passed.
 */
package com.ab.ads.adapter.adbrightadapter;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ab.ads.R;
import com.ab.ads.abadinterface.ABBannerAd;
import com.ab.ads.abadinterface.ABNativeAd;
import com.ab.ads.abadinterface.BannerDestroyInterface;
import com.ab.ads.abadinterface.ShowViewInterface;
import com.ab.ads.abadinterface.entity.ABAdNativeData;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.entity.Image;
import com.ab.ads.abadinterface.enums.AdInteractType;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.enums.ClickType;
import com.ab.ads.abadinterface.listener.ABAdDownloadInteractionListener;
import com.ab.ads.abadinterface.listener.adlistener.ABBannerInteractionListener;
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
import com.bellalor.commonlib.utils.DensityUtils;
import com.bellalor.commonlib.utils.LogUtils;
import com.bellalor.commonlib.utils.StringUtils;
import com.bellalor.commonlib.utils.glide.GlideUtils;

import java.util.HashMap;
import java.util.Map;

public class BellaLorBannerAdapter extends AdAdapterBase implements ABBannerAd, ShowViewInterface {
    /**
     * Native ad record whose data, click handling and show callbacks this banner wraps.
     */
    private ABAdNative nativeAd;
    private Context context;
    private ABAdData adData;
    /**
     * Request context shared with the reporter; the constructor sets the report entity on it as
     * the ad source.
     */
    private AdData adRequestContext;
    private final BannerDestroyInterface destroyCallback;
    private AdCache adSession;
    /**
     * Caller-supplied parent that showView fills and destroy empties.
     */
    private ViewGroup container;
    private String imageUrl;
    private ImageView imageView;
    private ABAdSlot adSlot;
    /**
     * Size computed once in the constructor and reused for the image view and the mark overlay.
     */
    private ViewGroup.LayoutParams imageParams;
    private ABBannerInteractionListener interactionListener;
    /**
     * Single report entity whose report type is overwritten by each click or show callback before
     * it is sent.
     */
    private final AdReportEntity reportEntity;
    private RelativeLayout closeContainer;
    private RelativeLayout.LayoutParams closeParams;
    private RelativeLayout markContainer;
    private RelativeLayout.LayoutParams markParams;
    /**
     * Set only when the show callback arrives while the container is visible; once true, isAdValid
     * returns false.
     */
    private boolean exposed = false;


    /**
     * Target width is the slot width converted to pixels, capped at screen width, and height keeps
     * the first image's aspect ratio. Example: a 320 dp slot at density 3 gives 960 px, under a
     * 1080 px screen, and a 640x100 image gives height 100*960/640 = 150. A 400 dp slot gives 1200
     * px, so the width becomes 1080 and the height 108000/640 = 168 after integer division.
     */
    public BellaLorBannerAdapter(ABAdNative nativeAd, Activity context, ViewGroup container, ABAdSlot adSlot, BannerDestroyInterface destroyCallback, AdData adRequestContext) {
        this.nativeAd = nativeAd;
        this.adRequestContext = adRequestContext;
        this.context = context;
        this.adData = nativeAd.getAdData();
        this.destroyCallback = destroyCallback;
        this.adSession = new AdCache();
        this.imageUrl = AdIdGenerator.getAdMarkUrl();
        this.container = container;
        this.adSlot = adSlot;
        int targetWidth;
        int targetHeight;
        Image image;
        // Only the first image is used for sizing; with no images, width and height fall to 0
        // below.
        if (adData.getImages() != null && adData.getImages().size() > 0) {
            image = adData.getImages().get(0);
        } else {
            image = null;
        }
        imageView = new ImageView(context);
        int imageW = image != null ? image.getWidth() : 0;
        int imageH = image != null ? image.getHeight() : 0;
        LogUtils.e(com.StringDecoder.decode(new byte[]{}, "") + imageW + com.StringDecoder.decode(new byte[]{}, "") + imageH, true);
        if (DensityUtils.dip2px(context, this.adSlot.getWidth()) < DensityUtils.getMetricsWidth(context)) {
            targetWidth = DensityUtils.dip2px(context, this.adSlot.getWidth());
            // A zero image width selects WRAP_CONTENT, which also avoids dividing by zero.
            targetHeight = imageW == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : imageH * targetWidth / imageW;
        } else {
            targetWidth = DensityUtils.getMetricsWidth(context);
            targetHeight = imageW == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : imageH * targetWidth / imageW;
        }

        LogUtils.e(com.StringDecoder.decode(new byte[]{}, "") + targetWidth + com.StringDecoder.decode(new byte[]{}, "") + targetHeight, true);
        imageParams = new ViewGroup.LayoutParams(targetWidth, targetHeight);

        closeContainer = new RelativeLayout(context);
        ImageView closeImage = new ImageView(context);
        closeImage.setImageResource(R.drawable.img_ad_close);
        closeImage.setPadding(5, 5, 5, 5);
        // The close row spans the image width, with gravity RIGHT placing the 60x60 px icon at its
        // right edge, 10 px from the top and right.
        closeParams = new RelativeLayout.LayoutParams(targetWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams closeLayoutParams = new LinearLayout.LayoutParams(60, 60);
        closeLayoutParams.setMargins(0, 10, 10, 0);
        closeContainer.addView(closeImage, closeLayoutParams);
        closeContainer.setGravity(Gravity.RIGHT);
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls the caller's listener with no null check, so setInteractionListener must
                // have run before the close icon can be tapped. The banner views are not removed
                // here; only the destroy flag is raised, and only when a callback was supplied.
                interactionListener.onClose();
                if (destroyCallback != null) {
                    destroyCallback.setIsDestroy(true);
                }
            }
        });

        // The mark overlay has the image's size, so gravity BOTTOM|RIGHT puts the 80x40 px mark at
        // the image's bottom-right corner.
        markParams = new RelativeLayout.LayoutParams(targetWidth, targetHeight);
        markContainer = new RelativeLayout(context);
        LinearLayout.LayoutParams markLayoutParam = new LinearLayout.LayoutParams(80, 40);
        ImageView adMark = new ImageView(context);
        // The mark image is loaded only when the mark URL is non-empty and the ad asks for a mark;
        // otherwise an empty view is still added.
        if (!StringUtils.isEmpty(imageUrl) && adData.isAdMark()) {
            GlideUtils.getInstance().load(context, imageUrl, adMark);
        }
        markContainer.addView(adMark, markLayoutParam);
        markContainer.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
        // Hiding dislike hides only the icon; its container is still added to the banner by
        // showView.
        if (this.adSlot.isHiddenDislike()) {
            closeImage.setVisibility(View.GONE);
        }
        reportEntity = new AdReportEntity();
        this.reportEntity.setUniqueId(adSlot.getUniqueId());
        this.reportEntity.setAbPlatformId(adSlot.getAbPlatformId());
        this.reportEntity.setCreativeUid(this.adData.getCreativeUid());
        this.reportEntity.setSource(com.StringDecoder.decode(new byte[]{}, ""));
        // Links the report entity to the request context before any show or click is reported.
        this.adRequestContext.setAdSource(this.reportEntity);
    }


    @Override
    public void showView() {
        // The UI branch and the posted runnable add the same three views in the same order. Later
        // children draw on top, so the close and mark overlays sit over the image. An invisible
        // container gets nothing and only a log line is written. Off the main thread with a
        // non-Activity context, nothing is added.
        if (isMainThread()) {
            if (container.getVisibility() == View.VISIBLE) {
                container.addView(imageView, imageParams);
                container.addView(closeContainer, closeParams);
                container.addView(markContainer, markParams);
            } else {
                LogUtils.e(com.StringDecoder.decode(new byte[]{}, ""), false);
            }
        } else {
            if (context instanceof Activity) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (container.getVisibility() == View.VISIBLE) {
                            container.addView(imageView, imageParams);
                            container.addView(closeContainer, closeParams);
                            container.addView(markContainer, markParams);
                        } else {
                            LogUtils.e(com.StringDecoder.decode(new byte[]{}, ""), false);
                        }
                    }

                });
            }
        }
        // The show is reported whether or not the views were actually added.
        reportShow(BellaLorManager.getInstance().getReporter(),
                adRequestContext.getDeviceInfo().copyBaseData(),
                AdPlatformType.BELLALOR.getPlatformType(),
                unionPlacementId(),
                adSlot.getAbPlatformId());
    }

    public boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    /**
     * Must be called before showView so the image is loaded and the native ad is bound. It also
     * sets the listener the close icon uses.
     */
    @Override
    public void setInteractionListener(ABBannerInteractionListener interactionListener) {
        this.interactionListener = interactionListener;
        ABAdDownloadInteractionListener adDownloadListener = new ABAdDownloadInteractionListener() {
            @Override
            public void onAdClicked(View view, ABAdNativeData type) {
                // The ad's interact type is used as an index into the enum's values, so an
                // out-of-range value throws ArrayIndexOutOfBoundsException before the click is
                // reported.
                BellaLorBannerAdapter.this.interactionListener.onAdClicked(view, AdInteractType.values()[adData.getInteractType()], type);
                reportEntity.setReportType(ReportType.CLICK.getReportType());
                BellaLorManager.getInstance().getReporter().report(reportEntity, adRequestContext);
            }

            @Override
            public void onAdShow(ABNativeAd ad) {
                // Visibility is rechecked so a show callback for a hidden banner neither marks it
                // exposed nor notifies the caller.
                if (container.getVisibility() == View.VISIBLE) {
                    exposed = true;
                    BellaLorBannerAdapter.this.interactionListener.onAdShow(imageView, AdInteractType.values()[adData.getInteractType()]);
                    reportEntity.setReportType(ReportType.EXPOSURE.getReportType());
                } else {
                    // Builds and logs an exception only to record a stack trace of where the
                    // hidden-container show came from.
                    try {
                        throw new RuntimeException(com.StringDecoder.decode(new byte[]{}, ""));
                    } catch (Exception exception) {
                        LogUtils.w(Log.getStackTraceString(exception), false);
                    }
                }
            }

            @Override
            public void loadFileSuccessed() {

            }

            @Override
            public void loadFileFailed(int percent, String fileName) {

            }

            @Override
            public void onAdDismiss() {

            }

            @Override
            public void onAdExposure() {

            }
        };
        // Loads the same first image used for sizing in the constructor into the image view.
        if (adData != null && adData.getImages() != null && adData.getImages().size() > 0) {
            GlideUtils.getInstance().load(context, adData.getImages().get(0).getUrl(), imageView);
        }

        // Only the image view is registered as the clickable item; the overlays are not click
        // targets.
        Map<ClickType, View> views = new HashMap<>();
        views.put(ClickType.ITEM, imageView);
        // URL handling and the download dialog are controlled by the slot's flags, and the
        // adapter's listener receives the resulting callbacks.
        nativeAd.showAd(adSlot.isHandleUrl(), adSlot.isDownLoadDialog(), null, views, adRequestContext, adDownloadListener);
    }

    /**
     * 获取该广告对应的广告平台
     */
    @Override
    public AdPlatform getAdSourcePlatform() {
        return AdPlatform.kABPlatform;
    }

    /**
     * 获取广告位ID
     */
    @Override
    public String unionPlacementId() {
        return adData.getPlacementId();
    }

    @Override
    public String getCreativeUid() {
        return adData.getCreativeUid();
    }

    @Override
    public boolean isAdValid() {
        // Invalid after exposure, when there is no ad data or no expiry time, or once the current
        // time reaches the expiry millis.
        if (exposed) return false;
        if (adData == null) return false;
        Long expiryTime = adData.getExpiryTime();
        if (expiryTime == null) return false;
        return System.currentTimeMillis() < expiryTime;
    }

    @Override
    public void destroy() {
        // Clears every child of the container, including any the caller added. Off the main thread
        // this is posted to the Activity's UI thread, and with a non-Activity context it does
        // nothing.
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
}
