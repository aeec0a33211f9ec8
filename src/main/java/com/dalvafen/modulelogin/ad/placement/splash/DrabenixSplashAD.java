/*
 * Shows a splash ad from the Drabenix SDK inside the container attached in onCreate. show() arms
 * the base timeout and creates the SplashAd with the placement id and a listener. That listener
 * maps the load, show, failure, click and close callbacks onto the base class. onDestroy cancels
 * the ad if one was created, and onKeyDown returns true for the back and home keys.
 */
package com.dalvafen.modulelogin.ad.placement.splash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.drabenix.ads.AdListener;
import com.drabenix.ads.SplashAd;
import com.dalvafen.bussiness.ad.IADPlatform;
import com.dalvafen.modulelogin.R;

/**
 * Drabenix SDK splash placement. Constructing SplashAd in show() starts the request.
 */
public class DrabenixSplashAD extends BaseSplashAD {

    private static final String SKIP_TEXT = "跳过 %d";
    private SplashAd splashAd;
    /**
     * Found in onCreate, so show() must not run before onCreate, or the SDK is given a null
     * container.
     */
    private FrameLayout mADContainer;

    public DrabenixSplashAD(Context context, IADPlatform platform) {
        super(context, platform);
    }

    @Override
    public void onCreate(Context context, Bundle savedInstanceState) {
        super.onCreate(context, savedInstanceState);
        View view = LayoutInflater.from(context).inflate(R.layout.activity_drabenix, null);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        Activity activity = (Activity) context;
        activity.addContentView(view, params);
        mADContainer = activity.findViewById(R.id.ad_container);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when show() never ran, in which case there is nothing to cancel.
        if (splashAd != null) {
            splashAd.cancel(getContext());
        }
    }

    @Override
    public void show() {
        super.show();
        splashAd = new SplashAd(getContext(), mADContainer, null, mPlatform.getPlacementIdOfSplash(), new AdListener() {
            @Override
            public void onAdLoaded() {
                // Only tells the listener the ad is ready; no result is recorded, so the base
                // timeout still applies until onAdShown or a failure.
                if (null != mListener) {
                    mListener.onAdReady();
                }
            }

            @Override
            public void onAdShown() {
                performShow();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // The numeric error code becomes the failure reason; for example, 3 gives "3".
                performFailed(errorCode + "");
            }

            // Closing waits 500 ms, then dismisses at once if the activity is resumed, and
            // otherwise on its next onResume.
            @Override
            public void onAdClosed() {
                // 是否点击跳过需要区分用户行为
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tryToGoNextStep();
                    }
                }, 500);
            }

            @Override
            public void onAdClicked() {
                performClick(null);
            }

            @Override
            public void onAdTick(long l) {
            }
        }, 5000);
        // Also set by super.show(); it stays true even if the request later fails.
        isLoaded = true;
    }

    @Override
    public void load() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true for BACK and HOME and false for every other key.
        return keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void destroy() {

    }
}
