/*
 * Requests, renders and shows an interstitial ad through the TTAdNative express API, as one worker
 * under an AdDispatcher. requestAd reads the app and space ids from the buyer bean, checks that
 * the TTAdNative class is present, initialises the SDK through AdSdkHelper and arms a timeout on
 * the inherited handler. loadAd then sizes an AdSlot and asks for one interaction express ad. When
 * the ad arrives, the worker either settles its result with the dispatcher or waits. showAd only
 * starts rendering; the ad is actually displayed in onRenderSuccess, and show and click callbacks
 * are forwarded to the dispatcher and reported once per loaded ad.
 */
package com.drabenix.ads.work.interstitial;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.drabenix.ads.common.AdState;
import com.drabenix.ads.common.ChannelMapper;
import com.drabenix.ads.core.AdDispatcher;
import com.drabenix.ads.core.AdSdkHelper;
import com.drabenix.ads.core.AdWorkable;
import com.drabenix.ads.core.WorkerState;
import com.drabenix.ads.model.AdSpacesBean;
import com.drabenix.ads.utils.AdLog;
import com.drabenix.ads.utils.DisplayUtils;
import com.drabenix.ads.work.AdWorker;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;
import java.util.Map;

public class CsjInterstitialWorker extends AdWorker implements AdWorkable {

    /**
     * Set only in onNativeExpressAdLoad, from the first ad of the list. It stays null until then,
     * and showAd checks for that.
     */
    private TTNativeExpressAd expressAd;
    /**
     * Used as a Context for SDK and display calls and, through a cast, as the Activity that shows
     * the ad, so it must be an Activity.
     */
    private Context context;
    private String sourceId;
    private long startTime;
    private long timeout;
    /**
     * Created anew on every loadAd call.
     */
    private TTAdNative adNative;

    /**
     * Only stores its arguments; no SDK work happens until requestAd.
     */
    public CsjInterstitialWorker(Context context, String chanelSourceId, long requestStartTime, long requestTimeout, AdSpacesBean.BuyerBean myBuyerBean, AdSpacesBean.ForwardBean forwardBean, AdDispatcher myAdDispatcher) {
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
        // Without a dispatcher nothing is set up, and no timeout is armed either.
        if (dispatcher == null) {
            return;
        }
        appId = buyerBean.getAppId();
        spaceId = buyerBean.getSpaceId();
        // channelCode comes from mapping the buyer id, unlike getChannelCode, which returns a
        // fixed string.
        channelCode = ChannelMapper.getChannel(buyerBean.getId());

        channelConfig = dispatcher.getChannelConfig();
        AdLog.d("AdHubs", "AdWorker chanel = " + channelCode);
        // SDK setup runs only when both the channel config and its sdkInfo exist. Otherwise the
        // method goes straight to the log line and the timeout.
        if (channelConfig != null) {
            sdkInfo = channelConfig.getSdkInfo();
            if (sdkInfo != null) {
                onPrepare();

                // Probes for the TTAdNative class, so a build without this SDK ends in error 10151
                // before any SDK class such as TTAdSdk is touched.
                if (!DisplayUtils.isClassAvailable("com.bytedance.sdk.openadsdk.TTAdNative")) {
                    onSdkMissing();
                    // The error is posted to handler with a 10 ms delay instead of being reported
                    // inline, so it is delivered in a later handler message.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            reportError(10151);
                        }
                    }, 10);
                    Log.e("AdHubs", "CSJ sdk not import , will do nothing");
                    // Returning here also skips the timeout message at the end of the method.
                    return;
                } else {
                    onSdkReady();
                }
                // Initialises the SDK with the buyer's app id and direct-download flag before
                // getAdManager is queried for the version on the next line.
                AdSdkHelper.initSdk(context, appId, buyerBean.getDirectDownload());
                String sdkVersion = TTAdSdk.getAdManager().getSDKVersion();
                // The SDK version is written into sdkInfo, and the object is stored back on the
                // channel config.
                sdkInfo.setCsjSdkVersion(sdkVersion);
                if (channelConfig != null) {
                    channelConfig.setSdkInfo(sdkInfo);
                }
                onRequestSent();
            }
        }
        Log.d("AdHubs", getChannelName() + ":requestAd:" + appId + "====" + spaceId + "===" + timeout);
        // Queues message 1 on handler, timeout ms from now. It is armed whenever the dispatcher
        // exists and the SDK class was found, including when the config or sdkInfo was null.
        handler.sendEmptyMessageDelayed(1, timeout);
    }

    @Override
    protected void loadAd() {
        // Both run before the request is issued, so they precede every listener callback below.
        beginLoad();
        markLoading();

        adNative = AdSdkHelper.getInstance().createAdNative(context);

        // Screen size in pixels is the base for every size branch below; the slot itself is given
        // in dp.
        float expressViewWidth = DisplayUtils.getScreenWidthPx(context);
        float expressViewHeight = DisplayUtils.getScreenHeightPx(context);
        float expressViewAcceptedWidth = 0;
        float expressViewAcceptedHeight = 0;

        AdSpacesBean.AdSizeBean adSize = buyerBean.getAdSize();
        if (adSize != null) {
            //广告位尺寸/屏幕尺寸 百分比计算
            String adSizeWidth = adSize.getWidth();
            String adSizeHeight = adSize.getHeight();

            AdLog.d("AdHubs", "adSizeWidth = " + adSizeWidth + ",adSizeHeight = " + adSizeHeight);

            // A missing width or height falls back to the adaptive size, the same one used when
            // there is no size bean.
            if (TextUtils.isEmpty(adSizeWidth) || TextUtils.isEmpty(adSizeHeight)) {//广告位尺寸错误
                //按自适应计算
                expressViewAcceptedWidth = DisplayUtils.pxToDp(context, expressViewWidth - DisplayUtils.dpToPx(context, 60));
                // Adaptive height is the full screen width. At 1080 px wide and density 3, the
                // width is (1080 - 180) px = 300 dp and the height is 360 dp.
                expressViewAcceptedHeight = DisplayUtils.pxToDp(context, expressViewWidth);
            } else {
                // Percent sizes apply only when both values contain %. The last character of each
                // trimmed string is dropped and the rest is parsed. For "80%" on a 1080 px wide
                // screen: 1080 / 100 * 80 = 864 px, which is 288 dp at density 3.
                if (adSizeWidth.contains("%") && adSizeHeight.contains("%")) {
                    String adSizeWidthVal = adSizeWidth.trim().substring(0, adSizeWidth.trim().length() - 1);
                    String adSizeHeightVal = adSizeHeight.trim().substring(0, adSizeHeight.trim().length() - 1);

                    float expressViewWidthPercent = expressViewWidth / 100;
                    float expressViewHeightPercent = expressViewHeight / 100;

                    expressViewAcceptedWidth = DisplayUtils.pxToDp(context, expressViewWidthPercent * Float.parseFloat(adSizeWidthVal));
                    expressViewAcceptedHeight = DisplayUtils.pxToDp(context, expressViewHeightPercent * Float.parseFloat(adSizeHeightVal));
                } else {
                    // Otherwise both values are parsed as plain pixel numbers and converted to dp.
                    expressViewAcceptedWidth = DisplayUtils.pxToDp(context, Float.parseFloat(adSizeWidth));
                    expressViewAcceptedHeight = DisplayUtils.pxToDp(context, Float.parseFloat(adSizeHeight));
                }
            }
        } else {
            //按自适应计算
            expressViewAcceptedWidth = DisplayUtils.pxToDp(context, expressViewWidth - DisplayUtils.dpToPx(context, 60));
            // With no size bean, portrait uses the adaptive size: the screen width less 60 dp, by
            // the full screen width.
            expressViewAcceptedHeight = DisplayUtils.pxToDp(context, expressViewWidth);

            //横屏
            if (expressViewWidth > expressViewHeight) {
                // In landscape, where the width exceeds the height, both sides become the screen
                // height less 90 dp, a square. At 2340 by 1080 px and density 3, that is 810 px,
                // or 270 dp per side.
                expressViewAcceptedHeight = DisplayUtils.pxToDp(context, expressViewHeight - DisplayUtils.dpToPx(context, 90));
                expressViewAcceptedWidth = DisplayUtils.pxToDp(context, expressViewHeight - DisplayUtils.dpToPx(context, 90));
            }
            AdLog.d("AdHubs", "adSize null  width = " + expressViewAcceptedWidth + ",height = " + expressViewAcceptedHeight);
        }

        // Only the code id and the accepted express size in dp are set on the slot.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(spaceId)
                .setExpressViewAcceptedSize(expressViewAcceptedWidth, expressViewAcceptedHeight) //期望模板广告view的size,单位dp
                .build();

        //请求广告，调用插屏广告异步请求接口
        adNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d("AdHubs", "showCsjInterstitialAd Callback --> onError code=" + code + " , message=" + message);
                // Load failures go to reportError with the SDK's message and code.
                reportError(message, code);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> listTTNativeExpressAd) {
                Log.d("AdHubs", "showCsjInterstitialAd Callback --> onNativeExpressAdLoad");
                // The state becomes ADLOAD and onLoadFinished runs before the list is checked. A
                // null or empty result therefore still passes through both before error -991 is
                // reported.
                adState = AdState.ADLOAD;
                onLoadFinished();

                if (listTTNativeExpressAd == null || listTTNativeExpressAd.size() == 0) {
                    reportError(-991);
                    return;
                }

                // Only the first ad of the list is kept; any others are ignored.
                expressAd = (TTNativeExpressAd) listTTNativeExpressAd.get(0);
                // Listeners are attached before the result is settled, so the callbacks from a
                // later render are caught.
                bindInteractionListener();

                // If isLoadedFirst() is true, the worker settles its outcome at once through
                // handleShownResult; otherwise notifyWaiting is called.
                if (isLoadedFirst()) {
                    handleShownResult();
                } else {
                    notifyWaiting();
                }
            }

            // Attaches the interaction listener and, for interaction type 4 only, a download
            // listener.
            private void bindInteractionListener() {
                expressAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {

                    // Each loaded ad gets a new listener, so these flags limit the internal show
                    // and click reports to one per ad.
                    boolean shown = false;
                    boolean clicked = false;

                    @Override
                    public void onAdDismiss() {
                        Log.d("AdHubs", "showCsjInterstitialAd Callback --> onAdDismiss");
                        // In dispatcher mode 2 the close is not forwarded; onAdClosed runs in
                        // every mode.
                        if (dispatcher != null && dispatcher.getMode() != 2) {
                            dispatcher.onClosed(getChannelName());
                        }
                        onAdClosed();
                    }

                    @Override
                    public void onAdClicked(View view, int i) {
                        Log.d("AdHubs", "showCsjInterstitialAd Callback --> onAdClicked");
                        // Outside mode 2 the dispatcher hears every click, but onAdClickedInternal
                        // and reportClick run only on the first.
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
                    public void onAdShow(View view, int i) {
                        Log.d("AdHubs", "showCsjInterstitialAd Callback --> onAdShow");
                        // adState becomes ADSHOW on every show callback, including repeated ones.
                        adState = AdState.ADSHOW;
                        if (dispatcher != null && dispatcher.getMode() != 2) {
                            dispatcher.onShown(getChannelName());
                        }
                        // onAdShown, onAdExposed and reportShow fire once per ad, even if the SDK
                        // reports the show several times.
                        if (!shown) {
                            shown = true;
                            onAdShown();
                            onAdExposed();
                            reportShow();
                        }
                    }

                    @Override
                    public void onRenderFail(View view, String s, int i) {
                        Log.d("AdHubs", "showCsjInterstitialAd Callback --> onRenderFail");
                        // Render failures are reported with the SDK message first and the code
                        // second.
                        reportError(s, i);
                    }

                    @Override
                    public void onRenderSuccess(View view, float v, float v1) {
                        Log.d("AdHubs", "showCsjInterstitialAd Callback --> onRenderSuccess");
                        // The ad is displayed here, after showAd's render call succeeds, on the
                        // worker's context cast to Activity rather than on the Activity passed to
                        // showAd. A context that is not an Activity throws ClassCastException, so
                        // the null check only covers a null context.
                        Activity activity = (Activity) context;
                        if (expressAd != null && activity != null) {
                            expressAd.showInteractionExpressAd(activity);
                        } else {
                            if (dispatcher != null) {
                                // Error 10140 is raised when there is no ad or no activity to show
                                // on.
                                dispatcher.onError(10140);
                            }
                        }
                    }
                });

                //------- 设置APP下载监听（可选）
                if (expressAd.getInteractionType() != 4) {
                    // This return only leaves bindInteractionListener; the load callback continues
                    // normally.
                    return;
                }
                // Every download callback is empty, so attaching this listener changes nothing in
                // the worker's state.
                expressAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {

                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {

                    }
                });
            }
        });
    }

    @Override
    public void showAd(Activity activity) {
        if (expressAd != null) {
            // Showing takes two steps: render() starts rendering, and onRenderSuccess later
            // displays the ad. The activity argument is not used.
            expressAd.render();
        } else {
            if (dispatcher != null) {
                // Without a loaded ad, the dispatcher gets error 10140 and nothing is rendered.
                dispatcher.onError(10140);
            }
        }
    }

    /**
     * Settles this worker's result once it has a loaded ad. It leaves the dispatcher; then a
     * SUCCESS state tells the dispatcher this channel was shown, FAIL only logs, and any other
     * state does nothing further.
     */
    private void handleShownResult() {
        if (dispatcher == null) {
            return;
        }
        // The worker map is fetched only for the log line.
        Map<String, AdWorker> interstitialWorkers = dispatcher.getWorkers();
        Log.d("AdHubs", getChannelName() + " InterstitialWorkers:" + interstitialWorkers.toString());
        // Removal happens before workerState is read, whatever that state is.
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
        return "CSJ";
    }


    @Override
    public String getChannelCode() {
        // A fixed code, independent of the channelCode field set in requestAd.
        return "1013";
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
        // Releases the loaded ad, if one was received.
        if (expressAd != null) {
            expressAd.destroy();
        }
    }

}
