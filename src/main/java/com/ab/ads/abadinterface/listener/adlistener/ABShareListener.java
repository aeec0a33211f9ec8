/*
 * Receives share data together with the Activity to share from.
 */
package com.ab.ads.abadinterface.listener.adlistener;

import android.app.Activity;

import com.ab.ads.abadinterface.entity.ABAdShareData;

/**
 * 落地页分享，由媒体实现。
 */
public interface ABShareListener {
    void onShareResource(ABAdShareData data, Activity activity);
}
