/*
 * Loads and shows a half-screen express interstitial through ExpressInterstitialAD, as one worker
 * under an AdDispatcher. requestAd confirms the class is present, initialises the SDK with the
 * buyer's app id, sets the shared download-confirm flag and arms a timeout. loadAd builds the ad
 * with a listener, sets muted, Wi-Fi-only video autoplay and starts loading. On load, the worker
 * either settles its result with the dispatcher or waits. showAd checks the ad's validity before
 * showing it, and exposure and click callbacks are forwarded to the dispatcher and reported once
 * per ad.
 */
package com.drabenix.ads.work.interstitial;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.drabenix.ads.common.AdState;
import com.drabenix.ads.common.ChannelMapper;
import com.drabenix.ads.core.AdDispatcher;
import com.drabenix.ads.core.AdWorkable;
import com.drabenix.ads.core.WorkerState;
import com.drabenix.ads.model.AdSpacesBean;
import com.drabenix.ads.utils.AdConfig;
import com.drabenix.ads.utils.DisplayUtils;
import com.drabenix.ads.utils.DownloadFlags;
import com.drabenix.ads.work.AdWorker;
import com.qq.e.ads.interstitial3.ExpressInterstitialAD;
import com.qq.e.ads.interstitial3.ExpressInterstitialAdListener;
import com.qq.e.ads.nativ.express2.VideoOption2;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.managers.status.SDKStatus;
import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.VideoAdValidity;

import java.util.Map;

public class GdtExpressInterstitialWorker extends AdWorker implements AdWorkable {

    /**
     * Cast to Activity when the ad is built, so it must be an Activity.
     */
    private Context context;
    private String sourceId;
    private long startTime;
    private long timeout;
    /**
     * Created anew on every loadAd call. It is null until then, and showAd checks for that.
     */
    private ExpressInterstitialAD expressAd;

    public GdtExpressInterstitialWorker(Context context, String chanelSourceId, long requestStartTime, long requestTimeout, AdSpacesBean.BuyerBean myBuyerBean, AdSpacesBean.ForwardBean forwardBean, AdDispatcher myAdDispatcher) {
        this.context = context;
        this.sourceId = chanelSourceId;
        this.startTime = requestStartTime;
        this.timeout = requestTimeout;
        this.buyerBean = myBuyerBean;
        this.dispatcher = myAdDispatcher;
        this.forwardBean = forwardBean;
    }

    @Override
    public void requestAd() {
        // Without a dispatcher nothing is set up and no timeout is armed.
        if (dispatcher == null) {
            return;
        }
        appId = buyerBean.getAppId();
        spaceId = buyerBean.getSpaceId();
        channelCode = ChannelMapper.getChannel(buyerBean.getId());

        channelConfig = dispatcher.getChannelConfig();
        // SDK setup needs both the config and its sdkInfo. If either is null, setup is skipped,
        // but the download flag and the timeout below still apply.
        if (channelConfig != null) {
            sdkInfo = channelConfig.getSdkInfo();
            if (sdkInfo != null) {
                onPrepare();

                // A missing ExpressInterstitialAD class ends in error 10151, posted to handler
                // after 10 ms, and in an early return that skips the timeout.
                if (!DisplayUtils.isClassAvailable("com.qq.e.ads.interstitial3.ExpressInterstitialAD")) {
                    onSdkMissing();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            reportError(10151);
                        }
                    }, 10);
                    Log.e("AdHubs", "GDT sdk not import , will do nothing");
                    return;
                } else {
                    onSdkReady();
                }
                // Initialises the SDK with the buyer's app id; the integration version is then
                // copied into sdkInfo and the config is updated.
                GDTADManager.getInstance().initWith(context, appId);
                String sdkVersion = SDKStatus.getIntegrationSDKVersion();
                sdkInfo.setGdtSdkVersion(sdkVersion);
                if (channelConfig != null) {
                    channelConfig.setSdkInfo(sdkInfo);
                }
                onRequestSent();
            }
        }

        //非直接下载时，点击下载前弹出确认
        AdConfig.confirmDownload = !DownloadFlags.isDirectDownload(buyerBean.getDirectDownload());
        // confirmDownload, set just above, is a static field shared by every worker. onAdLoaded
        // therefore reads this worker's own buyer flag instead. It is set even when the SDK
        // was not initialised.
        Log.d("AdHubs", getChannelName() + ":requestAd:" + appId + "====" + spaceId + "===" + timeout);
        // Message 1 fires on handler timeout ms after the request. It is armed even when the
        // config or sdkInfo was null, but not when the SDK class is missing.
        handler.sendEmptyMessageDelayed(1, timeout);
    }

    @Override
    protected void loadAd() {
        beginLoad();
        markLoading();
        // Throws ClassCastException if context is not an Activity.
        Activity activity = (Activity) context;
        expressAd = new ExpressInterstitialAD(activity, appId, spaceId, new ExpressInterstitialAdListener() {

            // Flags belong to each listener, hence to each built ad, and limit the internal
            // exposure and click reports to the first event.
            boolean exposed = false;
            boolean clicked = false;

            @Override
            public void onAdLoaded() {
                Log.d("AdHubs", "showGdtExpressInterstitialAD onAdLoaded()");
                if (!DownloadFlags.isDirectDownload(buyerBean.getDirectDownload())) {
                    expressAd.setDownloadConfirmListener(AdConfig.downloadConfirmListener);
                }
                // Marks ADLOAD and finishes loading. It then settles through handleShownResult if
                // isLoadedFirst() holds, or calls notifyWaiting otherwise.
                adState = AdState.ADLOAD;
                onLoadFinished();
                if (isLoadedFirst()) {
                    handleShownResult();
                } else {
                    notifyWaiting();
                }
            }

            @Override
            public void onVideoCached() {
                Log.d("AdHubs", "showGdtExpressInterstitialAD onVideoCached()");
            }

            @Override
            public void onShow() {
                Log.d("AdHubs", "showGdtExpressInterstitialAD onShow()");
                // onAdShown runs on every onShow call, with no once-only guard, unlike the
                // exposure handling below.
                onAdShown();
            }

            @Override
            public void onExpose() {
                //广告已经曝光
                Log.d("AdHubs", "showGdtExpressInterstitialAD onExpose()");

                adState = AdState.ADSHOW;
                // Every exposure sets ADSHOW and, outside dispatcher mode 2, notifies the
                // dispatcher; onAdExposed and reportShow run only for the first.
                if (dispatcher != null && dispatcher.getMode() != 2) {
                    dispatcher.onShown(getChannelName());
                }
                if (!exposed) {
                    exposed = true;
                    onAdExposed();
                    reportShow();
                }
            }

            @Override
            public void onClick() {
                //广告点击事件监听
                Log.d("AdHubs", "showGdtExpressInterstitialAD onClick()");
                // Outside mode 2, clicks reach the dispatcher each time; internal click reporting
                // runs once.
                if (dispatcher != null && dispatcher.getMode() != 2) {
                    dispatcher.onClicked(getChannelName());
                }
                if (!clicked) {
                    clicked = true;
                    onAdClickedInternal();
                    reportClick();
                }
            }

            @Override
            public void onVideoComplete() {
                Log.d("AdHubs", "showGdtExpressInterstitialAD onVideoComplete()");
            }

            @Override
            public void onClose() {
                //广告关闭监听
                Log.d("AdHubs", "showGdtExpressInterstitialAD onClose()");
                // Mode 2 suppresses the dispatcher's close notice; onAdClosed always runs.
                if (dispatcher != null && dispatcher.getMode() != 2) {
                    dispatcher.onClosed(getChannelName());
                }
                onAdClosed();
            }

            @Override
            public void onError(AdError adError) {
                //广告错误监听
                Log.d("AdHubs", "showGdtExpressInterstitialAD onError: " + adError.getErrorMsg());
                // Errors go to reportError with the SDK message and code.
                reportError(adError.getErrorMsg(), adError.getErrorCode());
            }
        });

        // Video plays muted and autoplays only on Wi-Fi. The options and the listener are both set
        // before loading starts.
        VideoOption2 videoOption2 = new VideoOption2.Builder()
                .setAutoPlayMuted(true)//配置视频播放时是否静音
                .setAutoPlayPolicy(VideoOption2.AutoPlayPolicy.WIFI)//配置自动播放的网络环境
                .build();

        expressAd.setVideoOption(videoOption2);

        // Loading is asynchronous; the outcome arrives in onAdLoaded or onError.
        expressAd.loadHalfScreenAD();
    }

    @Override
    public void showAd(Activity activity) {
        if (expressAd != null && activity != null) {
            VideoAdValidity validity = expressAd.checkValidity();
            // Shows on the given activity when validity is VALID or NONE_CACHE. Any other validity
            // sends error 1011, and a missing ad or activity sends 10140.
            if (validity == VideoAdValidity.VALID || validity == VideoAdValidity.NONE_CACHE) {
                expressAd.showHalfScreenAD(activity);
            } else {
                if (dispatcher != null) {
                    dispatcher.onError(1011);
                }
            }
        } else {
            if (dispatcher != null) {
                dispatcher.onError(10140);
            }
        }
    }

    /**
     * Removes the worker from the dispatcher first. A SUCCESS state then reports this channel as
     * shown, FAIL only logs, and any other state stops there.
     */
    private void handleShownResult() {
        if (dispatcher == null) {
            return;
        }
        Map<String, AdWorker> interstitialWorkers = dispatcher.getWorkers();
        Log.d("AdHubs", getChannelName() + " InterstitialWorkers:" + interstitialWorkers.toString());
        removeFromDispatcher();
        if (workerState == WorkerState.SUCCESS) {
            if (dispatcher != null) {
                dispatcher.onWorkerShown(getChannelName(), null);
            }
        } else if (workerState == WorkerState.FAIL) {
            Log.d("AdHubs", "other worker shown," + getChannelName() + " remove");
        }
    }

    @Override
    public String getChannelName() {
        return "GDT";
    }

    @Override
    public String getChannelCode() {
        // A fixed code, independent of the channelCode field.
        return "1012";
    }

    @Override
    public AdSpacesBean.BuyerBean getBuyer() {
        return buyerBean;
    }

    @Override
    public AdState getAdState() {
        return adState;
    }

    @Override
    public void pauseAd() {

    }

    @Override
    public void destroyAd() {
        // Releases the ad object, if one was created.
        if (expressAd != null) {
            expressAd.destroy();
        }
    }
}
