/*
 * Loads one KsAdSDK full-screen video ad on construction and binds callbacks that forward its
 * lifecycle to fullScreenListener while reporting readiness, show, click and errors to
 * stateListener. After binding, a timer checks once a second whether the ad is usable, then
 * signals onFullVideoCached and stops. Failures reach fullScreenListener only when tag is empty;
 * stateListener always gets them with the tag, slot id, code and index.
 */
package com.bravonor.adsdk.kuaishou;

import android.content.Context;

import com.bravonor.adsdk.Interface.KjFullScreenVideoAdInteractionListener;
import com.bravonor.adsdk.Interface.RewardStateListener;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 快手全屏视频广告加载类
 */
public class FullScreenVideoLoader {

    private KjFullScreenVideoAdInteractionListener fullScreenListener;
    private String posId;
    private KsFullScreenVideoAd fullScreenAd;
    /**
     * Each bound ad gets its own timer, made when it is bound.
     */
    private Timer timer;
    private String tag ;
    private RewardStateListener stateListener;
    private int index;

    public FullScreenVideoLoader(Context context, String posId,
                                 KjFullScreenVideoAdInteractionListener listener,
                                 RewardStateListener stateListener,String tag,int index) {
        this.posId = posId;
        this.fullScreenListener = listener;
        this.stateListener = stateListener;
        this.tag = tag;
        this.index = index;
        loadFullScreenAd();
    }

    //加载全屏视频广告
    private void loadFullScreenAd(){
        fullScreenAd = null;
        KsScene scene = new KsScene.Builder(Long.parseLong(posId))
                .build();
        KsLoadManager manager = KsAdSDK.getLoadManager();
        // If the SDK returns no load manager, no request is made and neither listener is called.
        if (manager != null){
            manager.loadFullScreenVideoAd(scene, new KsLoadManager.FullScreenVideoAdListener() {
                @Override
                public void onError(int code, String msg) {
                    if ("".equals(tag)){
                        fullScreenListener.onFailed(msg);
                    }
                    stateListener.error("ks",msg,tag,posId,
                            code+"",index);
                }

                @Override
                public void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> adList) {
                    if (adList != null && adList.size() > 0){
                            // Only the first ad in the list is kept; any others are ignored.
                            fullScreenAd =  adList.get(0);
                         bindFullScreenAd(fullScreenAd);
                    }else {
                        if ("".equals(tag)){
                            fullScreenListener.onFailed("未匹配到合适广告，请稍后再试");
                        }
                        // An empty or null list is reported with the fixed code string "40409"
                        // instead of an SDK code.
                        stateListener.error("ks","未匹配到合适广告，请稍后再试",tag,posId,
                                "40409",index);

                    }
                }

                @Override
                public void onRequestResult(int adNumber) {

                }
            });
        }
    }

    //绑定全屏广告
    private void bindFullScreenAd(KsFullScreenVideoAd ksFullScreenAd){
        if (ksFullScreenAd != null){
            // readyShow hands the ad object to stateListener before the developer hears
            // onAdLoadSuccess, and before the video is known to be cached.
            stateListener.readyShow(true,ksFullScreenAd,"ks");
            fullScreenListener.onAdLoadSuccess();
            ksFullScreenAd.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                @Override
                public void onAdClicked() {
                    fullScreenListener.onAdVideoClick();
                    // posId goes in the appId slot and "fullscreenvideo" in the codeId slot of the
                    // state callbacks.
                    stateListener.click("ks",posId,"fullscreenvideo");
                }

                @Override
                public void onPageDismiss() {
                    fullScreenListener.onAdClose();
                }

                @Override
                public void onVideoPlayError(int code, int extra) {

                }

                @Override
                public void onVideoPlayEnd() {
                    fullScreenListener.onVideoComplete();
                }

                @Override
                public void onVideoPlayStart() {
                    fullScreenListener.onAdShow();
                    stateListener.show("ks",posId,"fullscreenvideo");
                }

                @Override
                public void onSkippedVideo() {
                    fullScreenListener.onSkippedVideo();
                }
            });

            timer = new Timer();
            // The first check runs after 1000 ms and then every 1000 ms on the Timer's own
            // background thread, so onFullVideoCached is called off the main thread; it reads the
            // fullScreenAd field and keeps polling until isAdEnable returns true.
            timer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    if (fullScreenAd.isAdEnable()){
                        fullScreenListener.onFullVideoCached();
                        timer.cancel();
                    }
                }
            },1000,1000);
        }
    }

}
