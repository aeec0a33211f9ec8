/*
 * Loads a Kuaishou splash ad as soon as the loader is constructed. On success, it builds a new
 * full-size RelativeLayout holding the ad view and the optional close view, starts the close
 * countdown, and places that layout in parentContainer. Load and show failures clear the parent
 * and always report to stateListener. They forward to kjListener only when adSource is the empty
 * string. When the ad starts showing, it is reported once immediately and again after 400 ms as an
 * exposure.
 */
package com.bravonor.adsdk.kuaishou;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bravonor.adsdk.Interface.AdStateListener;
import com.bravonor.adsdk.Interface.KjSplashAdListener;
import com.bravonor.adsdk.Utils.AdHelper;
import com.bravonor.adsdk.view.roundView;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;

public class SplashAdLoader {

    private Context context;
    private String posId;
    private KjSplashAdListener kjListener;
    private AdStateListener stateListener;
    private RelativeLayout adContainer;
    private ViewGroup parentContainer;
    private String adSource;
    private int adPosition;
    private roundView closeView;

    public SplashAdLoader(Context context, String posId, KjSplashAdListener kjListener, AdStateListener stateListener, ViewGroup parentContainer, String adSource, int adPosition, roundView closeView) {
        this.context = context;
        this.posId = posId;
        this.kjListener = kjListener;
        this.stateListener = stateListener;
        this.parentContainer = parentContainer;
        this.adSource = adSource;
        this.adPosition = adPosition;
        this.closeView = closeView;
        // Loading starts from the constructor, so every field it uses must already be assigned
        // above.
        loadAd();
    }

    /**
     * 加载开屏广告
     */
    private void loadAd() {

        adContainer = new RelativeLayout(context);
        adContainer.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        // posId must be a decimal number; otherwise Long.parseLong throws NumberFormatException
        // from the constructor.
        KsScene scene = new KsScene.Builder(Long.parseLong(posId)).build();
        KsAdSDK.getLoadManager().loadSplashScreenAd(scene, new KsLoadManager.SplashScreenAdListener() {
            @Override
            public void onError(int code, String s) {
                if (parentContainer != null) {
                    parentContainer.removeAllViews();
                }
                // kjListener hears about the failure only when adSource is exactly ""; otherwise
                // stateListener alone is told.
                if ("".equals(adSource)) {
                    // The code and message are joined with no separator: code 5 with message
                    // "timeout" gives "5timeout".
                    kjListener.onFailed(code + s);
                }
                stateListener.error("ks", code + s, adSource, posId, code + "", adPosition);
            }

            @Override
            public void onRequestResult(int i) {

            }

            @Override
            public void onSplashScreenAdLoad(KsSplashScreenAd ksSplashScreenAd) {
                View splashView = ksSplashScreenAd.getView(context, new KsSplashScreenAd.SplashScreenAdInteractionListener() {
                    @Override
                    public void onAdClicked() {
                        // A click is also reported as a dismiss, and the close countdown is
                        // cancelled.
                        kjListener.onAdClick();
                        kjListener.onAdDismiss();
                        AdHelper.cancelCountdown();
                        stateListener.click("ks", posId, "splash");
                    }

                    @Override
                    public void onAdShowError(int code, String msg) {
                        if (parentContainer != null) {
                            parentContainer.removeAllViews();
                        }
                        if ("".equals(adSource)) {
                            kjListener.onFailed(msg);
                        }
                        stateListener.error("ks", msg, adSource, posId, code + "", adPosition);
                    }

                    @Override
                    public void onAdShowStart() {
                        stateListener.show("ks_Present", posId, "splash");
                        kjListener.onAdShow();

                        // The no-argument Handler binds to the current thread's Looper, so the
                        // delayed Runnable runs on the thread that received onAdShowStart.
                        Handler mainHandler = new Handler() {
                        };
                        // The second report uses the source "ks" instead of "ks_Present" and fires
                        // onADExposure 400 ms after the show started.
                        mainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                stateListener.show("ks", posId, "splash");
                                kjListener.onADExposure();
                            }
                        }, 400);
                    }

                    @Override
                    public void onAdShowEnd() {

                    }

                    @Override
                    public void onSkippedAd() {

                    }
                });

                // Clears whatever the parent held before the new container is added.
                parentContainer.removeAllViews();

                splashView.setLayoutParams(new  ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // A View can have only one parent. Clearing the old parent detaches the ad view,
                // but it also removes any siblings that parent held.
                if (splashView.getParent() != null) {
                    ((ViewGroup) splashView.getParent()).removeAllViews();
                }

                adContainer.addView(splashView);

                // The close view is optional; the countdown, started with 5, runs only when a
                // close view was supplied.
                if (closeView != null) {
                    if (closeView.getParent() != null) {
                        ((ViewGroup)closeView.getParent()).removeAllViews();
                    }
                    adContainer.addView(closeView);
                    AdHelper.startCountdown(5, kjListener, context, closeView);
                }

                // The same single-parent rule applies to the container before it is added to
                // parentContainer.
                if (adContainer.getParent() != null) {
                    ((ViewGroup) adContainer.getParent()).removeAllViews();
                }

                parentContainer.addView(adContainer);
            }
        });
    }
}
