/*
 * Holds the settings for one splash ad: activity, zone id, spare type, splash listener, container
 * view, state listener, timeout and error count. The constructor stores every argument before
 * calling loadAd, so creating the object is what starts a load.
 */
package com.bravonor.adsdk.SWAd;

import android.app.Activity;
import android.view.ViewGroup;

import com.bravonor.adsdk.Interface.AdStateListener;
import com.bravonor.adsdk.Interface.KjSplashAdListener;

public class SwSplashAd {

    /**
     * Click flag for the current splash; loadAd sets it back to false so each load starts as not
     * clicked.
     */
    private boolean isClick = false;
    private Activity context;
    private String adZoneId;
    private String spareType;
    private KjSplashAdListener splashAdListener;
    private ViewGroup viewGroup;
    private AdStateListener stateListener;
    /**
     * Both overTime and errorTime are stored exactly as the caller passes them, with no range
     * check.
     */
    private int overTime;
    private int errorTime;

    /**
     *  开屏初始化参数
     * **/
    public SwSplashAd(Activity context, String adZoneId, String spareType, KjSplashAdListener splashAdListener, ViewGroup viewGroup, AdStateListener stateListener,int overTime,int errorTime) {

        this.context = context;
        this.adZoneId = adZoneId;
        this.spareType = spareType;
        this.splashAdListener = splashAdListener;
        this.viewGroup = viewGroup;
        this.stateListener = stateListener;
        this.overTime = overTime;
        this.errorTime = errorTime;
        loadAd();
    }

    private void loadAd() {
        // Runs on every load, so a click recorded for an earlier splash cannot carry over into the
        // next one.
        isClick = false;
    }



}
