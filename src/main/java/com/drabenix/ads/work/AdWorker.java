/*
 * Base for one channel's request. Subclasses call the protected hooks in order: onPrepare,
 * onSdkReady or onSdkMissing, onRequestSent (which runs loadAd), beginLoad and markLoading, then
 * either onLoadFinished followed by isLoadedFirst, or reportError. Success and failure both stop
 * the per-channel timeout, and failure also removes the worker from the dispatcher so the
 * dispatcher can tell when the last channel has failed. The show, click and close hooks only
 * record timestamps and counts and log them.
 */
package com.drabenix.ads.work;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.drabenix.ads.common.AdState;
import com.drabenix.ads.core.AdDispatcher;
import com.drabenix.ads.core.AdWorkable;
import com.drabenix.ads.core.WorkerState;
import com.drabenix.ads.model.AdSpacesBean;
import com.drabenix.ads.model.ChannelConfig;
import com.drabenix.ads.utils.AdLog;

/**
 * 一个渠道的请求过程：准备、检查 SDK、发请求、加载、超时（消息 1），以及展示、点击、关闭的记录。
 * 子类在 loadAd 中调用渠道 SDK。
 */
public abstract class AdWorker implements AdWorkable {
    /**
     * The what value of the per-channel timeout message on handler.
     */
    protected static final int MSG_TIMEOUT = 1;

    protected String appId;
    protected String spaceId;
    protected String channelCode;
    protected ChannelConfig channelConfig;
    protected ChannelConfig.SdkInfo sdkInfo;
    protected AdSpacesBean.BuyerBean buyerBean;
    protected AdSpacesBean.ForwardBean forwardBean;
    protected AdDispatcher dispatcher;
    protected AdState adState;
    protected WorkerState workerState;

    private boolean sdkAvailable;
    private boolean loading;
    private boolean finished;
    private long requestTime;
    private long loadStartTime;
    private long loadTime;
    private long showTime;
    private int clickCount;

    /**
     * The handler ignores any message other than MSG_TIMEOUT. Because of the finished check, a
     * timeout that arrives after a load or an error does not report a second failure.
     */
    protected Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_TIMEOUT && !finished) {
                reportError("timeout", AdDispatcher.ERROR_TIMEOUT);
            }
        }
    };

    protected abstract void loadAd();

    /**
     * Resets the outcome fields so a worker can run again. sdkAvailable and the timing fields keep
     * their previous values.
     */
    protected void onPrepare() {
        finished = false;
        workerState = null;
        adState = null;
    }

    protected void onSdkMissing() {
        sdkAvailable = false;
    }

    protected void onSdkReady() {
        sdkAvailable = true;
    }

    /** 请求已发出，开始加载渠道广告 */
    protected void onRequestSent() {
        // requestTime is taken before loadAd runs, so it marks when this channel's request began.
        requestTime = SystemClock.elapsedRealtime();
        loadAd();
    }

    protected void beginLoad() {
        loadStartTime = SystemClock.elapsedRealtime();
    }

    protected void markLoading() {
        loading = true;
    }

    /**
     * loadTime is measured from beginLoad. If beginLoad was never called, loadStartTime is 0 and
     * loadTime equals the full elapsedRealtime.
     */
    protected void onLoadFinished() {
        loading = false;
        finished = true;
        handler.removeMessages(MSG_TIMEOUT);
        loadTime = SystemClock.elapsedRealtime() - loadStartTime;
        AdLog.d("AdHubs", getChannelName() + " loaded in " + loadTime + " ms");
    }

    /** 本渠道是否第一个加载成功；是则胜出，否则落选 */
    protected boolean isLoadedFirst() {
        // Without a dispatcher the worker always loses and is marked FAIL.
        if (dispatcher != null && dispatcher.claimFirst(this)) {
            workerState = WorkerState.SUCCESS;
            return true;
        }
        workerState = WorkerState.FAIL;
        return false;
    }

    /** 其他渠道已先胜出，本渠道的广告留待调度器销毁 */
    protected void notifyWaiting() {
        AdLog.d("AdHubs", getChannelName() + " loaded after another channel, waiting");
    }

    protected void removeFromDispatcher() {
        if (dispatcher != null) {
            // Removes whatever worker is registered under this channel name, which is this worker
            // unless another one with the same name replaced it.
            dispatcher.getWorkers().remove(getChannelName());
        }
    }

    protected void reportError(int code) {
        reportError(null, code);
    }

    /** 本渠道失败：停止超时，移出调度器，最后一个失败的渠道让广告位失败 */
    protected void reportError(String message, int code) {
        // A null message is logged as the text "null".
        AdLog.d("AdHubs", getChannelName() + " error " + code + " " + message);
        loading = false;
        finished = true;
        handler.removeMessages(MSG_TIMEOUT);
        workerState = WorkerState.FAIL;
        // Removal must come before onWorkerFailed, because the dispatcher fails the placement only
        // when its map is empty.
        removeFromDispatcher();
        if (dispatcher != null) {
            dispatcher.onWorkerFailed(code);
        }
    }

    protected void onAdShown() {
        showTime = SystemClock.elapsedRealtime();
    }

    protected void onAdExposed() {
        adState = AdState.ADSHOW;
    }

    protected void onAdClickedInternal() {
        clickCount++;
    }

    protected void onAdClosed() {
        // If onAdShown never ran, showTime is 0 and the logged duration is the whole
        // elapsedRealtime.
        AdLog.d("AdHubs", getChannelName() + " closed after " + (SystemClock.elapsedRealtime() - showTime) + " ms");
    }

    protected void reportShow() {
        AdLog.d("AdHubs", "show " + channelCode + " " + spaceId + " request " + requestTime + " sdk " + sdkAvailable);
    }

    protected void reportClick() {
        AdLog.d("AdHubs", "click " + channelCode + " " + spaceId + " count " + clickCount);
    }
}
