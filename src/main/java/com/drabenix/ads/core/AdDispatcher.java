/*
 * Races several AdWorkers for one placement on the main looper. dispatch registers each worker
 * under its channel name, arms a timeout and asks every worker to request. Workers call claimFirst
 * when they load, onWorkerShown when they win and onWorkerFailed after removing themselves from
 * the map. The finished flag ensures the listener gets exactly one load-or-fail result, and cancel
 * tears down every remaining worker.
 */
package com.drabenix.ads.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.drabenix.ads.AdListener;
import com.drabenix.ads.model.ChannelConfig;
import com.drabenix.ads.work.AdWorker;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 一个广告位的调度：同时请求各渠道，先加载成功的渠道胜出，其余移除；
 * 全部渠道失败或超时即回调失败。结果只回调一次。
 */
public class AdDispatcher {
    public static final int MODE_SPLASH = 1;
    /** 没有可请求的渠道 */
    public static final int ERROR_NO_WORKER = 10150;
    /** 广告位超时 */
    public static final int ERROR_TIMEOUT = 10160;

    private final Context context;
    private final String spaceId;
    private final ViewGroup container;
    private final AdListener listener;
    private final int mode;
    private final ChannelConfig channelConfig = new ChannelConfig();
    /**
     * Keyed by channel name, so a second worker with the same name replaces the first. Iteration
     * follows the order in which each name was first inserted.
     */
    private final Map<String, AdWorker> workers = new LinkedHashMap<>();
    /**
     * All posted callbacks run on the main thread. removeCallbacksAndMessages(null) clears the
     * timeout and the no-worker error together.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdWorker winner;
    /**
     * Once this flag is set, later onWorkerShown and onError calls do nothing, so only the first
     * result reaches the listener.
     */
    private boolean finished;

    public AdDispatcher(Context context, String spaceId, ViewGroup container, AdListener listener, int mode) {
        this.context = context;
        this.spaceId = spaceId;
        this.container = container;
        this.listener = listener;
        this.mode = mode;
    }

    /** 请求全部渠道，timeout 毫秒内无结果即失败 */
    public void dispatch(List<AdWorker> adWorkers, long timeout) {
        for (AdWorker worker : adWorkers) {
            workers.put(worker.getChannelName(), worker);
        }
        // The error is posted rather than called directly, so the listener fires after the
        // caller's constructor has finished.
        if (workers.isEmpty()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onError(ERROR_NO_WORKER);
                }
            });
            return;
        }
        // If no result has arrived by the deadline, the placement fails with ERROR_TIMEOUT. For
        // example, a timeout of 3000 fires 3000 ms after dispatch unless onWorkerShown or onError
        // clears it first.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onError(ERROR_TIMEOUT);
            }
        }, timeout);
        // The loop iterates over a copy because a worker that fails inside requestAd removes
        // itself from workers, and removing from the map during iteration would throw
        // ConcurrentModificationException.
        for (AdWorker worker : new ArrayList<>(workers.values())) {
            worker.requestAd();
        }
    }

    public ChannelConfig getChannelConfig() {
        return channelConfig;
    }

    public int getMode() {
        return mode;
    }

    public Map<String, AdWorker> getWorkers() {
        return workers;
    }

    /** 第一个加载成功的渠道胜出 */
    public synchronized boolean claimFirst(AdWorker worker) {
        // The same worker asking again still gets true. Any other worker is refused once a winner
        // exists, and every worker is refused after the placement has finished.
        if (finished || (winner != null && winner != worker)) {
            return false;
        }
        winner = worker;
        return true;
    }

    /** 胜出的渠道：广告已就绪 */
    public void onWorkerShown(String channelName, View adView) {
        if (finished) {
            return;
        }
        finished = true;
        // Clearing the handler cancels the pending timeout, so a win cannot be followed by a
        // timeout failure.
        handler.removeCallbacksAndMessages(null);
        Log.d("AdHubs", spaceId + " shown by " + channelName);
        // The container is cleared before the ad view is added, so it holds only the winner's
        // view.
        if (adView != null && container != null) {
            container.removeAllViews();
            container.addView(adView);
        }
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    /** 渠道失败后已移除；没有胜出者且没有剩余渠道时广告位失败 */
    public void onWorkerFailed(int code) {
        // A failing worker has already removed itself by the time this runs. For example, with two
        // workers the first failure leaves one entry and nothing happens, and the second empties
        // the map and fails the placement with that worker's code. After a winner exists, failures
        // are ignored.
        if (winner == null && workers.isEmpty()) {
            onError(code);
        }
    }

    public void onShown(String channelName) {
        if (listener != null) {
            listener.onAdShown();
        }
    }

    public void onClicked(String channelName) {
        if (listener != null) {
            listener.onAdClicked();
        }
    }

    public void onClosed(String channelName) {
        if (listener != null) {
            listener.onAdClosed();
        }
    }

    public void onError(int code) {
        if (finished) {
            return;
        }
        finished = true;
        handler.removeCallbacksAndMessages(null);
        if (listener != null) {
            listener.onAdFailedToLoad(code);
        }
    }

    /** 取消请求并销毁各渠道广告 */
    public void cancel() {
        // The flag is set first so that callbacks arriving from workers during destruction are
        // ignored. The map is then cleared, which leaves later onWorkerFailed calls with an empty
        // map.
        finished = true;
        handler.removeCallbacksAndMessages(null);
        for (AdWorker worker : new ArrayList<>(workers.values())) {
            worker.destroyAd();
        }
        workers.clear();
    }
}
