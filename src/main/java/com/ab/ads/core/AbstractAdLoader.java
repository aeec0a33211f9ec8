/*
 * Runs one ad load as a waterfall over platform factories. loadAds resets the state and orders the
 * factories by the server's platform list. It then arms the optional total timeout on the main
 * thread and calls requestNext. Each factory answers through the shared fetchCallback: a non-empty
 * list ends the load with success, an empty list or a failure moves on to the next factory, and an
 * empty queue ends the load as no-ad. The finished flag, read and set under the object's lock,
 * lets only the first outcome reach the config's callback and cancels the timer.
 */
package com.ab.ads.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ab.ads.AdErrorCodes;
import com.ab.ads.abadinterface.ABAdInternalFactory;
import com.ab.ads.abadinterface.ABFactoryPlatformInterface;
import com.ab.ads.abadinterface.ABLogicConfig;
import com.ab.ads.abadinterface.ABLogicFetchDataCallback;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.adapter.AdIdGenerator;
import com.ab.ads.constants.AdPlatformType;
import com.ab.ads.entity.ABReportData;
import com.ab.ads.entity.AdData;
import com.ab.ads.entity.AdRequestInfo;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;
import java.util.Map;

/**
 * 瀑布流加载: 按服务端下发的平台顺序依次向各平台工厂请求，第一个成功的结果交给回调；
 * 全部失败为无广告，超过广告位的总超时为超时。每次加载只回调一次。
 */
public abstract class AbstractAdLoader {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ABLogicConfig config;
    private Deque<ABAdInternalFactory> waterfall = new ArrayDeque<>();
    private AdRequestInfo flowInfo;
    /**
     * Starts true, so callbacks that arrive before the first loadAds are ignored.
     */
    private boolean finished = true;

    /**
     * Runs on the main looper; if the load has already finished, finishFail returns without a
     * second callback.
     */
    private final Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            finishFail(AdErrorCodes.TIMEOUT_CODE, AdErrorCodes.TIMEOUT_MSG);
        }
    };

    private final ABLogicFetchDataCallback<Object> fetchCallback = new ABLogicFetchDataCallback<Object>() {
        @Override
        public void onLoadSuccess(List<Object> list) {
            onLoadSuccess(list, null);
        }

        @Override
        public void onLoadSuccess(List<Object> list, AdData adData) {
            // A success with no ads counts as a failure of this factory, so the waterfall
            // continues.
            if (list == null || list.isEmpty()) {
                onLoadFail(AdErrorCodes.NO_AD_CODE, AdErrorCodes.NO_AD_MESSAGE, adData);
                return;
            }
            finishSuccess(list);
        }

        @Override
        public void onLoadFail(int code, String msg) {
            onLoadFail(code, msg, null);
        }

        @Override
        public void onLoadFail(int code, String msg, AdData adData) {
            // This check only skips late answers; requestNext checks the flag again under the
            // lock.
            synchronized (AbstractAdLoader.this) {
                if (finished) {
                    return;
                }
            }
            requestNext();
        }
    };

    public abstract void requestAd(ABAdInternalFactory factory, int adCount, ABAdSlot adSlot, AdData adData);

    public abstract String getTag();

    public abstract String getPlacementName();

    public abstract Context getContext();

    public abstract ABReportData convertToReportData(Object adObject, Map<AdPlatform, String> platformAppIds, String requestId);

    /**
     * 各平台工厂回调结果的入口
     */
    public ABLogicFetchDataCallback getFetchCallback() {
        return fetchCallback;
    }

    public void loadAds(ABLogicConfig logicConfig) {
        synchronized (this) {
            config = logicConfig;
            // Example: factories for platforms 0, 1 and 2 with the sort list [2, 0] give the queue
            // [2, 0], and platform 1 is never asked.
            waterfall = orderByPlatform(logicConfig.getFactoryDeque(), logicConfig.getSortLists());
            finished = false;
            ABAdSlot slot = logicConfig.getAdSlot();
            flowInfo = new AdRequestInfo();
            flowInfo.setFlowUniqueId(AdIdGenerator.generate());
            flowInfo.setAdType(logicConfig.getAdType());
            if (slot != null) {
                flowInfo.setPlacementId(slot.getAbPlatformId());
                flowInfo.setTotalTimeout(slot.getTimeout());
                flowInfo.setAbTimeout(slot.getABTimeout());
                flowInfo.setGdtTimeout(slot.getGDTTimeout());
                flowInfo.setTtTimeout(slot.getTTTimeout());
                flowInfo.setBdTimeout(slot.getBDTimeout());
                flowInfo.setKsTimeout(slot.getKSTimeout());
                // A timeout of zero or less arms no timer, so the load then ends only when the
                // waterfall does.
                if (slot.getTimeout() > 0) {
                    handler.postDelayed(timeoutTask, slot.getTimeout());
                }
            }
        }
        // Called outside the lock, so the subclass's requestAd does not run while the lock is
        // held.
        requestNext();
    }

    /**
     * 只保留平台顺序里有的平台，并按该顺序排列；没有顺序(服务端未下发广告单元)时不请求任何平台。
     * 不属于联盟平台的工厂视为 AB 自有平台。
     */
    static Deque<ABAdInternalFactory> orderByPlatform(Deque<ABAdInternalFactory> factories, List<Integer> sortList) {
        Deque<ABAdInternalFactory> ordered = new ArrayDeque<>();
        // A missing factory list or sort order yields an empty queue, which makes requestNext end
        // the load with no-ad at once.
        if (factories == null || sortList == null) {
            return ordered;
        }
        for (Integer platform : sortList) {
            if (platform == null) {
                continue;
            }
            for (ABAdInternalFactory factory : factories) {
                // The contains check keeps a factory from being queued twice when the sort list
                // repeats a platform; several factories of one platform are queued in their
                // original order.
                if (platformOf(factory) == platform && !ordered.contains(factory)) {
                    ordered.addLast(factory);
                }
            }
        }
        return ordered;
    }

    private static int platformOf(ABAdInternalFactory factory) {
        if (factory instanceof ABFactoryPlatformInterface) {
            AdPlatformType platform = ((ABFactoryPlatformInterface) factory).getPlatform();
            if (platform != null) {
                return platform.getPlatformType();
            }
        }
        return AdPlatform.kABPlatform.ordinal();
    }

    private void requestNext() {
        ABAdInternalFactory next;
        ABLogicConfig current;
        synchronized (this) {
            if (finished) {
                return;
            }
            // pollFirst removes the factory, so each factory is asked at most once per load.
            next = waterfall.pollFirst();
            current = config;
        }
        if (next == null) {
            finishFail(AdErrorCodes.NO_AD_CODE, AdErrorCodes.NO_AD_MESSAGE);
            return;
        }
        AdData adData = new AdData();
        // Each factory gets a new AdData carrying the flow's id and placement, with the flow
        // itself as the device info.
        adData.setRequestId(flowInfo.getFlowUniqueId());
        adData.setPlacementId(flowInfo.getPlacementId());
        adData.setDeviceInfo(flowInfo);
        try {
            requestAd(next, current.getAdCount(), current.getAdSlot(), adData);
        } catch (RuntimeException e) {
            fetchCallback.onLoadFail(AdErrorCodes.SDK_ERROR, AdErrorCodes.SDK_ERROR_MSG, adData);
        }
    }

    @SuppressWarnings("unchecked")
    private void finishSuccess(List<Object> list) {
        ABLogicConfig current;
        synchronized (this) {
            if (finished) {
                return;
            }
            finished = true;
            current = config;
        }
        // Removing the timer after a success keeps the timeout from firing later; finishFail would
        // ignore it anyway because finished is already set.
        handler.removeCallbacks(timeoutTask);
        // A null callback leaves the result unreported, but the load still counts as finished.
        if (current.getCallBack() != null) {
            current.getCallBack().onLoadSuccess(list);
        }
    }

    private void finishFail(int code, String msg) {
        ABLogicConfig current;
        synchronized (this) {
            if (finished) {
                return;
            }
            finished = true;
            current = config;
        }
        handler.removeCallbacks(timeoutTask);
        if (current.getCallBack() != null) {
            current.getCallBack().onLoadFail(code, msg);
        }
    }
}
