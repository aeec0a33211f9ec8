/*
 * Follows one API ad from load to show and click. A failure comes either as a code with a message
 * or, on timeout, as a message alone.
 */
package com.bravonor.adsdk.Interface;

import android.view.ViewGroup;

import com.bravonor.adsdk.bean.AdKjApiData;

/**
 * API 广告的加载、展示、点击和失败
 */
public interface KjApiListener {
    void onAdLoadSucessApi(AdKjApiData adKjApiData);

    void onAdShowApi(ViewGroup viewGroup, Object source);

    void onAdClickApi(Object source);

    void onAdErrorApi(String errcode, String errmsg);

    void onAdTimeoutApi(String errmsg);
}
