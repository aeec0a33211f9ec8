/*
 * Loads one KsAdSDK rewarded video on construction, keeps the first ad, tells listener it loaded
 * and binds callbacks that map the ad's lifecycle onto RewardVideoADListener. showRewardVideo
 * later plays it to match the activity's orientation. A timer checks each second until the ad is
 * usable and then calls videoCached. Failures reach listener only when tag is empty, and always
 * reach stateListener with tag, slot id, code and index.
 */
package com.bravonor.adsdk.kuaishou;

import android.app.Activity;

import com.bravonor.adsdk.Interface.RewardStateListener;
import com.bravonor.adsdk.Interface.RewardVideoADListener;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 快手激励广告加载类
 */
public class RewardVideoLoader {

    private Activity activity ;
    private String posId;
    private KsRewardVideoAd rewardVideoAd;
    private RewardVideoADListener listener;
    private String tag;
    private RewardStateListener stateListener;
    private int index;
    private Timer timer;

    public RewardVideoLoader(Activity mActivity, RewardVideoADListener listener,
                             String mPosId, String tag,
                             RewardStateListener stateListener, int index) {
            this.activity = mActivity;
            this.listener = listener;
            this.posId = mPosId;
            this.tag = tag;
            this.stateListener = stateListener;
            this.index = index;
            loadRewardVideoAd();
    }

      //加载激励视频广告
    private void loadRewardVideoAd() {

        KsScene scene = new KsScene.Builder(Long.parseLong(posId))
                .build();
        // If no load manager is available, nothing is requested and no callback fires.
        KsLoadManager manager = KsAdSDK.getLoadManager();
        if (manager != null) {
            manager.loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener() {
                @Override
                public void onError(int code, String message) {
                    if ("".equals(tag)){
                    listener.videoAdFailed(message);
                    }
                    stateListener.error("ks", message, tag,
                            posId, code+"", index);
                }

                @Override
                public void onRequestResult(int adNumber) {

                }

                @Override
                public void onRewardVideoAdLoad(List<KsRewardVideoAd> adList) {
                    if (adList != null && adList.size() > 0) {
                        rewardVideoAd = adList.get(0);
                        bindRewardVideoAd(rewardVideoAd);
                    }else {
                        if ("".equals(tag)) {
                            listener.videoAdFailed("未匹配到合适广告，请稍后再试");
                        }
                        // This branch reports source "tt" and the fixed code string "40409" for an
                        // empty or null list.
                        stateListener.error("tt","未匹配到合适广告，请稍后再试", tag,
                                posId,"40409", index);
                    }
                }
            });
        }
    }

    //展示方法
    public void showRewardVideo() {
        // Does nothing until an ad has been loaded.
        if (rewardVideoAd != null) {
            int orientation = activity.getResources().getConfiguration().orientation;
            // Configuration orientation 2 is landscape, so the ad is shown with showLandscape; 1
            // is portrait and passes a null config; any other value, such as undefined 0, shows
            // nothing.
            if (orientation == 2) {
                KsVideoPlayConfig config = new KsVideoPlayConfig.Builder()
                        .showLandscape(true)
                        .build();
                rewardVideoAd.showRewardVideoAd(activity, config);
            } else if (orientation == 1) {
                rewardVideoAd.showRewardVideoAd(activity, null);
            }
        }
    }

    //绑定激励广告
    private void bindRewardVideoAd(KsRewardVideoAd ad){
        if (ad != null) {
            // videoLoadSuccess fires as soon as the ad is stored, before it is cached; videoCached
            // comes later from the timer.
            listener.videoLoadSuccess();
            ad.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
                @Override
                public void onAdClicked() {
                    listener.videoADClick();
                    stateListener.click("ks",posId,"rewardVideo");
                }

                @Override
                public void onPageDismiss() {
                    listener.videoAdClose();
                }

                @Override
                public void onVideoPlayError(int i, int i1) {

                }

                @Override
                public void onVideoPlayEnd() {
                    // The reward is signalled at play end, right before videoPlayComplete; the
                    // SDK's own onRewardVerify callback below does nothing.
                    listener.videoRewardVerify();
                    listener.videoPlayComplete();
                }

                @Override
                public void onVideoPlayStart() {
                    listener.videoADShow();
                    stateListener.show("ks",posId,"rewardVideo");
                }

                @Override
                public void onRewardVerify() {

                }
            });

            timer = new Timer();
            // The first check runs after 1000 ms and then every 1000 ms on the Timer's background
            // thread, so videoCached is called off the main thread; it reads the rewardVideoAd
            // field and keeps polling until isAdEnable returns true.
            timer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    if (rewardVideoAd.isAdEnable()){
                        listener.videoCached();
                        timer.cancel();
                    }
                }
            },1000,1000);
        }
    }

}
