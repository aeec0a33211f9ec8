/*
 * Wraps a TT SDK banner ad or native express ad behind ABBannerAd, mounting the ad view inside a
 * fresh RelativeLayout that replaces whatever the host container held. A constructor fills one
 * AdReportEntity with the request identifiers and creates an AdRequestFacade, passing the adapter
 * itself as its AdCallback so results come back through response and fail. The caller calls
 * showView to attach the ad view and send the request report, and setInteractionListener to bridge
 * SDK click, show and dislike callbacks to the caller's listener and to click and exposure
 * reporting. The isExposed flag limits exposure to one report and makes isAdValid false
 * afterwards, and destroy empties the layout.
 */
package com.ab.ads.adapter.tt;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ab.ads.AdRequestFacade;
import com.ab.ads.abadinterface.ABBannerAd;
import com.ab.ads.abadinterface.BannerDestroyInterface;
import com.ab.ads.abadinterface.ShowViewInterface;
import com.ab.ads.abadinterface.entity.ABAdNativeData;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.enums.AdInteractType;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.listener.adlistener.ABBannerInteractionListener;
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
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTBannerAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

public class TTBannerAdapter extends AdAdapterBase implements ABBannerAd, ShowViewInterface,
        AdCallback
{
    private String slotId;
    private String requestId;
    private String placementId;
    private RelativeLayout adContainer;
    private Activity activity;
    private TTBannerAd bannerAd;
    private TTNativeExpressAd expressAd;
    /**
     * Chooses the express branch in setInteractionListener, which is taken only when this is true
     * and expressAd is non-null; otherwise the banner branch runs if bannerAd is set.
     */
    private boolean isExpressAd;
    /**
     * Set by the first onAdShow; it suppresses later exposure reports and is what isAdValid
     * negates.
     */
    private boolean isExposed = false;
    private boolean isRendered = false;
    private boolean isLoaded = false;
    /**
     * Full width and wrap-content height, shared by every view showView adds to adContainer.
     */
    private ViewGroup.LayoutParams layoutParams;
    /**
     * One entity reused for clicks and exposures; its report type is overwritten just before each
     * send, so it always holds the type of the latest event.
     */
    private AdReportEntity reportData;
    private AdData requestInfo;
    private AdRequestFacade reporter;
    /**
     * Receives setIsDestroy(true) when the user picks a dislike option.
     */
    private final BannerDestroyInterface destroyListener;
    private ABAdSlot adSlot;

    /**
     * Banner-ad form; expressAd stays null, so showView and setInteractionListener use only the
     * banner path. adSlot and container must be non-null because both are dereferenced here.
     */
    public TTBannerAdapter(TTBannerAd bannerAd, String requestId, String slotId,
                           String placementId, Activity activity, ViewGroup container, boolean isExpressAd,
                           BannerDestroyInterface destroyListener, ABAdSlot adSlot, AdData requestInfo)
    {
        this.bannerAd = bannerAd;
        this.requestId = requestId;
        this.slotId = slotId;
        this.placementId = placementId;
        this.isExpressAd = isExpressAd;
        this.activity = activity;
        this.adSlot = adSlot;
        this.requestInfo = requestInfo;
        this.destroyListener = destroyListener;
        // Clears the host container first so it ends up holding only this adapter's layout;
        // showView later adds the ad view to that layout, not to the container.
        container.removeAllViews();
        adContainer = new RelativeLayout(activity);
        layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                  ViewGroup.LayoutParams.WRAP_CONTENT);
        container.addView(adContainer);
        reportData = new AdReportEntity();
        reportData.setUniqueId(adSlot.getUniqueId());
        reportData.setRequestId(requestId);
        reportData.setSlotId(slotId);
        reportData.setPlacementId(placementId);
        // The TT platform type is stored in its string form by concatenating it with an empty
        // string.
        reportData.setPlatform(AdPlatformType.TT.getPlatformType() + "");
        // The facade reports back to this adapter through response and fail.
        this.reporter = new AdRequestFacade(this);
    }

    /**
     * Express-ad form; bannerAd stays null. The isExpressAd argument is still needed, because
     * setInteractionListener ignores expressAd when it is false.
     */
    public TTBannerAdapter(TTNativeExpressAd expressAd, String requestId, String slotId,
                           String placementId, Activity activity, ViewGroup container, boolean isExpressAd,
                           BannerDestroyInterface destroyListener, ABAdSlot adSlot, AdData requestInfo)
    {
        this.expressAd = expressAd;
        this.requestId = requestId;
        this.slotId = slotId;
        this.placementId = placementId;
        this.isExpressAd = isExpressAd;
        this.activity = activity;
        this.adSlot = adSlot;
        this.requestInfo = requestInfo;
        this.destroyListener = destroyListener;
        container.removeAllViews();
        adContainer = new RelativeLayout(activity);
        layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                  ViewGroup.LayoutParams.WRAP_CONTENT);
        container.addView(adContainer);
        reportData = new AdReportEntity();
        reportData.setUniqueId(adSlot.getUniqueId());
        reportData.setRequestId(requestId);
        reportData.setSlotId(slotId);
        reportData.setPlacementId(placementId);
        reportData.setPlatform(AdPlatformType.TT.getPlatformType() + "");
        this.reporter = new AdRequestFacade(this);
    }

    @Override
    public void showView()
    {
        // View changes must happen on the UI thread: on the main thread the view is added at once,
        // otherwise the addition is posted through the activity.
        if (isMainThread()) {
            if (expressAd != null) {
                adContainer.addView(expressAd.getExpressAdView(), layoutParams);
            }
            if (bannerAd != null) {
                adContainer.addView(bannerAd.getBannerView(), layoutParams);
            }
        } else {
            // With no activity off the main thread nothing is added, but the request report below
            // is still sent.
            if (activity != null) {
                activity.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run() {
                        if (expressAd != null) {
                            adContainer.addView(expressAd.getExpressAdView(), layoutParams);
                        }
                        if (bannerAd != null) {
                            adContainer.addView(bannerAd.getBannerView(), layoutParams);
                        }
                    }
                });
            }
        }
        // Runs at once on the calling thread, so the request report can be sent before a posted
        // view addition has run.
        reportRequest(TTAdManager.getInstance().getRequestManager(), requestInfo.getDeviceInfo()
                .copyBaseData(), AdPlatformType.TT.getPlatformType(), unionPlacementId(), slotId);
    }

    public TTNativeExpressAd getExpressAd()
    {
        return expressAd;
    }

    public TTBannerAd getBannerAd()
    {
        return bannerAd;
    }

    @Override
    public void setInteractionListener(final ABBannerInteractionListener interactionListener)
    {
        // Express path: each SDK express callback is mapped to the caller's listener and to
        // reporting.
        if (isExpressAd && expressAd != null) {
            expressAd.setExpressInteractionListener(new
                                                            TTNativeExpressAd.ExpressAdInteractionListener()
                                                    {
                                                        @Override
                                                        public void onAdClicked(View view, int type) {
                                                            if (interactionListener != null) {
                                                                // Clicks are forwarded with the first AdInteractType
                                                                // constant and an empty ABAdNativeData.
                                                                interactionListener
                                                                        .onAdClicked(view, AdInteractType.values()[0],
                                                                                     new ABAdNativeData());
                                                            }
                                                            // Every click is reported, with no once-only guard:
                                                            // first the event report, then reportData tagged as
                                                            // a click.
                                                            TTAdManager.getInstance().getRequestManager()
                                                                       .reportEvent(requestId, slotId, placementId,
                                                                                    AdPlatformType.TT
                                                                                            .getPlatformType(),
                                                                                    AdType.BANNER_AD.getAdType(),
                                                                                    requestInfo);
                                                            reportData.setReportType(ReportType.CLICK.getReportType());
                                                            TTAdManager.getInstance().getRequestManager()
                                                                       .reportData(reportData, requestInfo);
                                                        }

                                                        @Override
                                                        public void onAdShow(View view, int type) {
                                                            // exposure is reported only once
                                                            if (isExposed) {
                                                                return;
                                                            }
                                                            if (interactionListener != null) {
                                                                interactionListener
                                                                        .onAdShow(view, AdInteractType.values()[0]);
                                                            }
                                                            reportData.setReportType(ReportType.EXPOSURE.getReportType());
                                                            // Attaches the exposure-tagged entity to requestInfo
                                                            // before reportVideoPlay, so that request carries
                                                            // it.
                                                            requestInfo.setAdSource(reportData);
                                                            reporter.reportVideoPlay(requestId, slotId, placementId,
                                                                                     AdPlatformType.TT.getPlatformType(),
                                                                                     AdType.BANNER_AD.getAdType(),
                                                                                     requestInfo);
                                                            // Only on this first show is
                                                            // showInteractionExpressAd called with the stored
                                                            // activity, and the flag is set after the reports
                                                            // have been sent.
                                                            expressAd.showInteractionExpressAd(activity);
                                                            isExposed = true;
                                                        }

                                                        @Override
                                                        public void onRenderFail(View view, String s, int j) {
                                                            // A render failure is only logged with the SDK's
                                                            // message appended; the caller's listener is not
                                                            // told.
                                                            LogUtils.e(StringDecoder.decode(new byte[]{}, ""),
                                                                       StringDecoder.decode(new byte[]{}, "") + s,
                                                                       false);
                                                        }

                                                        @Override
                                                        public void onRenderSuccess(View view, float v, float v1) {
                                                        }
                                                    });
            // For slots where isUnity() is true the method returns before a dislike callback is
            // registered, so picking a dislike option does not reach onClose or the destroy
            // listener.
            if (adSlot.isUnity()) {
                return;
            }
            expressAd.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback()
            {
                @Override
                public void onSelected(int position, String value,
                                       boolean enforce) {
                    // Choosing any dislike option closes the ad through the listener and marks the
                    // banner as destroyed; cancel and show do nothing.
                    interactionListener.onClose();
                    if (destroyListener != null) {
                        destroyListener.setIsDestroy(true);
                    }
                }

                @Override
                public void onCancel() {
                }

                @Override
                public void onShow() {
                }
            });
        } else if (bannerAd != null) {
            // Banner path: the same click and exposure handling as the express path, but without
            // an interaction-ad display call.
            bannerAd.setBannerInteractionListener(new TTBannerAd.AdInteractionListener()
            {
                @Override
                public void onAdClicked(View view, int type) {
                    if (interactionListener != null) {
                        interactionListener.onAdClicked(view, AdInteractType.values()[0], new ABAdNativeData());
                    }
                    TTAdManager.getInstance().getRequestManager()
                               .reportEvent(requestId, slotId, placementId, AdPlatformType.TT.getPlatformType(),
                                            AdType.BANNER_AD.getAdType(), requestInfo);
                    reportData.setReportType(ReportType.CLICK.getReportType());
                    TTAdManager.getInstance().getRequestManager().reportData(reportData, requestInfo);
                }

                @Override
                public void onAdShow(View view, int type) {
                    // exposure is reported only once
                    if (isExposed) {
                        return;
                    }
                    if (interactionListener != null) {
                        interactionListener.onAdShow(view, AdInteractType.values()[0]);
                    }
                    reportData.setReportType(ReportType.EXPOSURE.getReportType());
                    requestInfo.setAdSource(reportData);
                    // The exposure entity is attached to requestInfo before this call, as in the
                    // express path.
                    reporter.reportVideoPlay(requestId, slotId, placementId, AdPlatformType.TT.getPlatformType(),
                                             AdType.BANNER_AD.getAdType(), requestInfo);
                    isExposed = true;
                }
            });

            // Registers the dislike callback for the banner's dislike icon; as in the express
            // path, only a selection has an effect.
            bannerAd.setShowDislikeIcon(new TTAdDislike.DislikeInteractionCallback()
            {
                @Override
                public void onSelected(int position, String value,
                                       boolean enforce) {
                    interactionListener.onClose();
                    if (destroyListener != null) {
                        destroyListener.setIsDestroy(true);
                    }
                }

                @Override
                public void onCancel() {
                }

                @Override
                public void onShow() {
                }
            });
        }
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

    /**
     * True until the first exposure has been recorded, so a banner that has been shown counts as
     * used.
     */
    @Override
    public boolean isAdValid()
    {
        return !isExposed;
    }

    @Override
    public void destroy()
    {
        // Only empties adContainer; the layout itself stays attached to the host container. Off
        // the main thread the work is posted to the activity, and it is skipped if there is none.
        if (isMainThread()) {
            if (adContainer != null) {
                adContainer.removeAllViews();
            }
        } else {
            if (activity != null) {
                if (activity != null) {
                    activity.runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run() {
                            if (adContainer != null) {
                                adContainer.removeAllViews();
                            }
                        }
                    });
                }
            }
        }
    }

    public boolean isMainThread()
    {
        // Compares the main looper with the current thread's looper; a thread without a looper
        // gets null here and is treated as off the main thread.
        return Looper.getMainLooper() == Looper.myLooper();
    }

    @Override
    public void response(int requestCode, Object request, String responseAction,
                         Object responseData)
    {
        // Only request code 109 with an AdData payload causes reportData to be posted, using
        // whichever report type was set last.
        if (requestCode == 109 && responseData instanceof AdData) {
            TTAdManager.getInstance().getRequestManager().reportData(reportData, this.requestInfo);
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
        // No creative id is available from this adapter, so callers always get null.
        return null;
    }
}
