/*
 * Loads one KsAdSDK interstitial ad on construction, stores the first result, binds its
 * interaction callbacks and tells listener the load completed; showAd then displays it muted on
 * the stored activity. Clicks and shows are also reported to stateListener under the label
 * "splash". Failures go to listener only when tag is empty, and always to stateListener with tag,
 * slot id, code and index.
 */
package com.bravonor.adsdk.kuaishou;

import android.app.Activity;

import com.bravonor.adsdk.Interface.AdStateListener;
import com.bravonor.adsdk.Interface.KjInterstitialFullScreenVideoADListener;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;

import java.util.List;

/**
 * 快手插屏广告类
 */
public class InterstitialAdLoader {

    private Activity activity;
    private KsInterstitialAd interstitialAd;
    private String posId;
    private KjInterstitialFullScreenVideoADListener listener;
    private String tag;
    private AdStateListener stateListener;
    private int index;

    public InterstitialAdLoader(Activity mActivity, String mPosId, String tag,
                                KjInterstitialFullScreenVideoADListener listener,
                                AdStateListener stateListener, int index) {
        activity = mActivity;
        posId = mPosId;
        this.tag = tag;
        this.listener = listener;
        this.stateListener = stateListener;
        this.index = index;
        loadAd();
    }

    //绑定插屏
    public void bindInteractionListener() {
        // Does nothing until loadAd has stored an ad.
        if (interstitialAd == null) {
            return;
        }
        interstitialAd.setAdInteractionListener(new KsInterstitialAd.AdInteractionListener() {
            @Override
            public void onAdClicked() {
                listener.onAdClick();
                stateListener.click("ks",posId,"splash");
            }

            @Override
            public void onPageDismiss() {
                listener.onAdDismiss();
            }

            @Override
            public void onVideoPlayError(int i, int i1) {

            }

            @Override
            public void onVideoPlayEnd() {
                // onAdLoadComplete is also called when the video finishes, so it can fire once
                // after loading and again at play end.
                listener.onAdLoadComplete();
            }

            @Override
            public void onVideoPlayStart() {

            }

            @Override
            public void onSkippedAd() {

            }

            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdShow() {
                listener.onAdShow();
                stateListener.show("ks",posId,"splash");
            }
        });
    }

    /**
     * Before a load has succeeded this builds the config and shows nothing; once an ad exists it
     * is shown with video sound off.
     */
    public void showAd() {
        KsVideoPlayConfig config = new KsVideoPlayConfig.Builder()
                .videoSoundEnable(false)
                .build();
        if (interstitialAd != null) {
            interstitialAd.showInterstitialAd(activity, config);
        }
    }


    /**
     * Calling this again sends a new request, and a successful reply replaces interstitialAd and
     * binds callbacks to the new ad; posId must parse as a long, and a missing load manager means
     * no request and no callback.
     */
    public void loadAd() {
        KsScene scene = new KsScene.Builder(Long.parseLong(posId))
                .build();
        KsLoadManager manager = KsAdSDK.getLoadManager();
        if (manager != null) {
            manager.loadInterstitialAd(scene, new KsLoadManager.InterstitialAdListener() {
                @Override
                public void onRequestResult(int adNumber) {

                }

                @Override
                public void onInterstitialAdLoad(List<KsInterstitialAd> adList) {
                    // A null or empty list is reported the same way as a load error.
                    if (adList != null && adList.size() > 0) {
                        interstitialAd = adList.get(0);
                        bindInteractionListener();
                        listener.onAdLoadComplete();
                    } else {
                        if ("".equals(tag)) {
                            listener.onFailed("no ad");
                        }
                        // The no-ad case sends an empty code string, while onError passes the
                        // SDK's numeric code.
                        stateListener.error("ks", "no ad", tag, posId, "", index);
                    }
                }

                @Override
                public void onError(int code, String msg) {
                    if ("".equals(tag)) {
                        listener.onFailed(msg);
                    }
                    stateListener.error("ks", msg, tag, posId,
                            code + "", index);
                }
            });
        }
    }
}
