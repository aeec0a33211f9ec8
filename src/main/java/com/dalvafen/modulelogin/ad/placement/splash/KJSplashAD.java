/*
 * Hosts the third-party KjSplashAd inside the ad_container view of its own overlay layout. Its
 * listener callbacks map onto the base class: a shown ad goes to performShow, a click to
 * performClick with no URL, and a failure to performFailed. A dismissed ad leads to
 * tryToGoNextStep after half a second. Keys are never consumed, and the remaining lifecycle hooks
 * do nothing.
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

import com.dalvafen.bussiness.ad.IADPlatform;
import com.dalvafen.modulelogin.R;
import com.bravonor.adsdk.Interface.KjSplashAdListener;
import com.bravonor.adsdk.Tools.KjSplashAd;

public class KJSplashAD extends BaseSplashAD {
    private FrameLayout mADContainer;

    public KJSplashAD(Context context, IADPlatform platform) {
        super(context, platform);
    }

    @Override
    public void onCreate(Context context, Bundle savedInstanceState) {
        super.onCreate(context, savedInstanceState);
        View splashView = LayoutInflater.from(context).inflate(R.layout.activity_kj, null);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        ((Activity) context).addContentView(splashView, params);
        // The container can only be found after addContentView has added the inflated layout.
        mADContainer = ((Activity) context).findViewById(R.id.ad_container);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void show() {
        super.show();
        // The ad object is created with the placement id and container but is neither kept in a
        // field nor called again here.
        new KjSplashAd((Activity) getContext(), mPlatform.getPlacementIdOfSplash(), mADContainer, new KjSplashAdListener() {
            @Override
            public void onAdShow() {
                performShow();
            }

            @Override
            public void onAdReWard(int time) {

            }

            @Override
            public void onAdClick() {
                performClick(null);
            }

            @Override
            public void onAdDismiss() {
                // Moving on is deferred by 500 ms instead of happening inside the dismiss
                // callback.
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tryToGoNextStep();
                    }
                }, 500);

            }

            @Override
            public void onADExposure() {

            }

            @Override
            public void onFailed(String err) {
                performFailed(err);
            }
        });
        // Marked loaded right after the ad object is created, before any callback arrives.
        isLoaded = true;
    }

    @Override
    public void destroy() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
    }

    @Override
    public void load() {

    }

    @Override
    public void onStop() {

    }

}
