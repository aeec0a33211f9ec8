/*
 * The constructor builds a splash-mode AdDispatcher and dispatches it straight away. Because it
 * dispatches with an empty worker list, the dispatcher posts ERROR_NO_WORKER to the main looper,
 * so onAdFailedToLoad arrives only after the constructor has returned. Calling cancel before that
 * post runs marks the dispatcher finished and removes the post, and then the listener gets no
 * callback at all.
 */
package com.drabenix.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.drabenix.ads.core.AdDispatcher;
import com.drabenix.ads.work.AdWorker;

import java.util.Collections;

/**
 * 开屏广告位：创建即开始请求，结果经 AdListener 回调。
 * 广告位的渠道配置由 AdHubs 的广告服务下发，这里不连它（广告服务不重建），树中也没有开屏渠道，
 * 所以调度器没有可请求的渠道，回调 onAdFailedToLoad。
 */
public class SplashAd {
    private final AdDispatcher dispatcher;

    public SplashAd(Context context, ViewGroup container, View skipView, String spaceId, AdListener listener, long timeout) {
        dispatcher = new AdDispatcher(context, spaceId, container, listener, AdDispatcher.MODE_SPLASH);
        // The explicit type witness makes the empty list a List of AdWorker so that it matches
        // dispatch's parameter.
        dispatcher.dispatch(Collections.<AdWorker>emptyList(), timeout);
    }

    public void cancel(Context context) {
        dispatcher.cancel();
    }
}
