/*
 * Loads and shows a unified interstitial through UnifiedInterstitialAD, as one worker under an
 * AdDispatcher. requestAd initialises the SDK with the buyer's app id once the class is found,
 * sets the shared download-confirm flag and arms a timeout on the inherited handler. loadAd builds
 * the ad with its listener, mutes video autoplay and starts loading. When onADReceive fires, the
 * worker attaches the download-confirm listener and, for pattern type 2, a media listener, then
 * settles its result with the dispatcher or waits. showAd displays the ad only while isValid()
 * holds, and exposure and click events are forwarded to the dispatcher and reported once per ad.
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
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.managers.status.SDKStatus;
import com.qq.e.comm.util.AdError;

import java.util.Map;

public class GdtInterstitialWorker extends AdWorker implements AdWorkable {

    /**
     * Cast to Activity in loadAd, so it must be an Activity.
     */
    private Context context;
    private String sourceId;
    private long startTime;
    private long timeout;
    /**
     * Built anew in each loadAd call. It is null before that, which showAd treats as error 10140.
     */
    private UnifiedInterstitialAD unifiedAd;

    public GdtInterstitialWorker(Context context, String chanelSourceId, long requestStartTime, long requestTimeout, AdSpacesBean.BuyerBean myBuyerBean, AdSpacesBean.ForwardBean forwardBean, AdDispatcher myAdDispatcher) {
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
        // With no dispatcher, nothing is set up and no timeout is armed.
        if (dispatcher == null) {
            return;
        }
        appId = buyerBean.getAppId();
        spaceId = buyerBean.getSpaceId();
        // Mapped from the buyer id; getChannelCode ignores this field and returns a constant.
        channelCode = ChannelMapper.getChannel(buyerBean.getId());

        channelConfig = dispatcher.getChannelConfig();
        // SDK setup needs both the config and its sdkInfo. If either is null, setup is skipped,
        // but the download flag and the timeout below still apply.
        if (channelConfig != null) {
            sdkInfo = channelConfig.getSdkInfo();
            if (sdkInfo != null) {
                onPrepare();

                // A missing UnifiedInterstitialAD class leads to error 10151, posted to handler
                // after 10 ms, and to an early return that skips the timeout.
                if (!DisplayUtils.isClassAvailable("com.qq.e.ads.interstitial2.UnifiedInterstitialAD")) {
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
        Log.d("AdHubs", getChannelName() + ":requestAd:" + appId + "====" + spaceId + "===" + timeout);
        // Message 1 fires on handler timeout ms after the request. It is not armed when the SDK
        // class is missing.
        handler.sendEmptyMessageDelayed(1, timeout);
    }

    @Override
    protected void loadAd() {
        // Both run before the ad is built, so they precede every callback below.
        beginLoad();
        markLoading();

        // Throws ClassCastException when context is not an Activity.
        Activity activity = (Activity) context;
        unifiedAd = new UnifiedInterstitialAD(activity, appId, spaceId,
                new UnifiedInterstitialADListener() {

                    // These flags belong to each listener, so they limit internal exposure and
                    // click reporting to once per built ad.
                    boolean exposed = false;
                    boolean clicked = false;

                    @Override
                    public void onADReceive() {
                        //广告被成功加载
                        Log.d("AdHubs", "showGdtInterstitialAd onADReceive()");
                        // ADLOAD and onLoadFinished come first, before the listeners are attached
                        // and the result is settled.
                        adState = AdState.ADLOAD;
                        onLoadFinished();
                        // confirmDownload is a static field shared by all workers, so this reads
                        // this worker's own buyer flag. The listener is attached only
                        // for non-direct-download buyers.
                        if (!DownloadFlags.isDirectDownload(buyerBean.getDirectDownload())) {
                            unifiedAd.setDownloadConfirmListener(AdConfig.downloadConfirmListener);
                        }
                        //视频类广告才设置媒体监听
                        if (unifiedAd != null && unifiedAd.getAdPatternType() == 2) {
                            unifiedAd.setMediaListener(new UnifiedInterstitialMediaListener() {
                                @Override
                                public void onVideoInit() {
                                    Log.d("AdHubs", "showGdtInterstitialAd onVideoInit()");
                                }

                                @Override
                                public void onVideoLoading() {
                                    Log.d("AdHubs", "showGdtInterstitialAd onVideoLoading()");
                                }

                                @Override
                                public void onVideoReady(long duration) {
                                    Log.d("AdHubs", "showGdtInterstitialAd onVideoReady()");
                                }

                                @Override
                                public void onVideoStart() {
                                    Log.d("AdHubs", "showGdtInterstitialAd onVideoStart()");
                                }

                                @Override
                                public void onVideoPause() {
                                    Log.d("AdHubs", "showGdtInterstitialAd onVideoPause()");
                                }

                                @Override
                                public void onVideoComplete() {
                                    Log.d("AdHubs", "showGdtInterstitialAd onVideoComplete()");
                                }

                                @Override
                                public void onVideoError(AdError adError) {
                                    Log.d("AdHubs", "showGdtInterstitialAd onVideoError()");
                                }

                                @Override
                                public void onVideoPageOpen() {
                                    Log.d("AdHubs", "showGdtInterstitialAd onVideoPageOpen()");
                                }

                                @Override
                                public void onVideoPageClose() {
                                    Log.d("AdHubs", "showGdtInterstitialAd onVideoPageClose()");
                                }
                            });
                        }
                        // If isLoadedFirst() is true, the result is settled now through
                        // handleShownResult; if false, notifyWaiting is called.
                        if (isLoadedFirst()) {
                            handleShownResult();
                        } else {
                            notifyWaiting();
                        }
                    }

                    @Override
                    public void onVideoCached() {
                        Log.d("AdHubs", "showGdtInterstitialAd onVideoCached()");
                    }

                    @Override
                    public void onNoAD(AdError adError) {
                        //广告请求失败，adError{ERROR_CODE,错误原因}
                        Log.d("AdHubs", "showGdtInterstitialAd onNoAD:" + adError.getErrorMsg());
                        // A failed request goes to reportError with the SDK message and code.
                        reportError(adError.getErrorMsg(), adError.getErrorCode());
                    }

                    @Override
                    public void onADOpened() {
                        // 广告打开后的回调
                        Log.d("AdHubs", "showGdtInterstitialAd onADOpened()");
                    }

                    @Override
                    public void onADExposure() {
                        //广告曝光
                        Log.d("AdHubs", "showGdtInterstitialAd onADExposure()");
                        // Each exposure sets ADSHOW and, outside dispatcher mode 2, notifies the
                        // dispatcher; onAdShown, onAdExposed and reportShow run only on the first.
                        adState = AdState.ADSHOW;
                        if (dispatcher != null && dispatcher.getMode() != 2) {
                            dispatcher.onShown(getChannelName());
                        }
                        if (!exposed) {
                            exposed = true;
                            onAdShown();
                            onAdExposed();
                            reportShow();
                        }
                    }

                    @Override
                    public void onADClicked() {
                        //广告点击
                        Log.d("AdHubs", "showGdtInterstitialAd onADClicked()");
                        // Outside mode 2 every click reaches the dispatcher; onAdClickedInternal
                        // and reportClick run once.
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
                    public void onADLeftApplication() {
                        // 广告离开应用时的回调
                        Log.d("AdHubs", "showGdtInterstitialAd onADLeftApplication()");
                    }

                    @Override
                    public void onADClosed() {
                        // 广告关闭
                        Log.d("AdHubs", "showGdtInterstitialAd onADClosed()");
                        // Mode 2 suppresses only the dispatcher's notice; onAdClosed runs in every
                        // mode.
                        if (dispatcher != null && dispatcher.getMode() != 2) {
                            dispatcher.onClosed(getChannelName());
                        }
                        onAdClosed();
                    }
                });

        // Only muted autoplay is configured, and the option is applied before loadAD.
        VideoOption option = new VideoOption.Builder()
                .setAutoPlayMuted(true)//配置视频播放时是否静音
                .build();
        unifiedAd.setVideoOption(option);

        // Loading is asynchronous; the result arrives in onADReceive or onNoAD.
        unifiedAd.loadAD();
    }

    @Override
    public void showAd(Activity activity) {
        // Shows only while isValid() is true; a missing or invalid ad sends error 10140. The
        // activity argument is not used, since the ad was built on the context's Activity.
        if (unifiedAd != null && unifiedAd.isValid()) {
            unifiedAd.show();
        } else {
            if (dispatcher != null) {
                dispatcher.onError(10140);
            }
        }
    }

    /**
     * Removes the worker from the dispatcher first. A SUCCESS state then reports this channel as
     * shown with a null second argument, FAIL only logs, and any other state stops there.
     */
    private void handleShownResult() {
        if (dispatcher == null) {
            return;
        }
        // The map is read only to be logged.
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
        // A constant code, the same one GdtExpressInterstitialWorker returns.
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
        // Releases the ad, if one was built.
        if (unifiedAd != null) {
            unifiedAd.destroy();
        }
    }
}
