/*
 * Shows a splash ad full screen in a FrameLayout it creates itself. The caller passes the ad and
 * an optional listener through the two static fields before starting the activity. onCreate wraps
 * the listener so each callback is forwarded when one is set, and dismissal also finishes the
 * activity. onDestroy clears both fields, so every launch needs the fields set again.
 */
package com.ab.ads.abnativead;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.ab.ads.abadinterface.ABSplashAd;
import com.ab.ads.abadinterface.entity.ABAdNativeData;
import com.ab.ads.abadinterface.listener.adlistener.ABSplashInteractionListener;

/**
 * 全屏展示交入的开屏广告，广告结束时关闭。
 */
public class ABUnitySplashExpressActivity extends Activity {
    /**
     * Must be set before the activity starts; a null value makes onCreate finish at once without
     * showing anything.
     */
    public static ABSplashAd splashAd;
    /**
     * Optional; every forwarding call checks it for null, so the splash still shows without it.
     */
    public static ABSplashInteractionListener interactionListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        setContentView(container);
        // The content view is set before this check, so a launch without an ad finishes over an
        // empty container.
        if (splashAd == null) {
            finish();
            return;
        }
        // Replaces any listener already on the ad, so the app's callbacks arrive only through
        // interactionListener.
        splashAd.setInteractionListener(new ABSplashInteractionListener() {
            @Override
            public void onAdShow() {
                if (interactionListener != null) {
                    interactionListener.onAdShow();
                }
            }

            @Override
            public void onAdClicked(View view, ABAdNativeData data) {
                if (interactionListener != null) {
                    interactionListener.onAdClicked(view, data);
                }
            }

            @Override
            public void onAdDismiss() {
                if (interactionListener != null) {
                    interactionListener.onAdDismiss();
                }
                // Dismissal closes the screen after the app has been told, whether or not a
                // listener was set.
                finish();
            }

            @Override
            public void onAdExposure() {
                if (interactionListener != null) {
                    interactionListener.onAdExposure();
                }
            }
        });
        // Shown only after the wrapper is attached, so callbacks fired during showing go through
        // it.
        splashAd.showAd(container);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears both handoff fields so the finished ad and listener are not kept after the
        // activity ends.
        splashAd = null;
        interactionListener = null;
    }
}
