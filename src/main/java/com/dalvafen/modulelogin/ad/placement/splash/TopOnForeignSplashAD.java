/*
 * Runs a TopOn (AnyThink) splash ad in a container sized to the screen. initView locks the
 * orientation and records the container size in mLocalMap. show passes that map to the ATSplashAd
 * before showing a ready ad or loading one. SDK callbacks go to the base-class perform methods,
 * with the area and ad network logged along the way. Back and home keys are consumed, and
 * onDestroy releases the SDK object.
 */
package com.dalvafen.modulelogin.ad.placement.splash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATNetworkConfirmInfo;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashExListener;
import com.anythink.splashad.api.IATSplashEyeAd;
import com.dalvafen.bussiness.ad.IADPlatform;
import com.dalvafen.modulelogin.R;

import java.util.HashMap;
import java.util.Map;

public class TopOnForeignSplashAD extends BaseSplashAD {
    private ATSplashAd mSplashAd;

    private FrameLayout mAdContainer;
    /**
     * Extra settings for the SDK: the container width and height in pixels, plus a click-confirm
     * flag. It is built in initView, so onCreate must run before show.
     */
    private Map<String, Object> mLocalMap;

    public TopOnForeignSplashAD(Context context, IADPlatform platform) {
        super(context, platform);
    }

    @Override
    public void onCreate(Context context, Bundle savedInstanceState) {
        super.onCreate(context, savedInstanceState);
        View splashView = LayoutInflater.from(context).inflate(R.layout.activity_topon, null);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        ((Activity) context).addContentView(splashView, params);
        initView(context);


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming back and home keeps these keys from leaving the splash while it is up.
        if ((keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME)) {
            return true;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The ad exists only after show, so the null check covers an activity destroyed before
        // show.
        if (null != mSplashAd) {
            mSplashAd.onDestory();
        }
    }

    @Override
    public void show() {
        super.show();
        // The last argument, 5000, is the load timeout in milliseconds.
        mSplashAd = new ATSplashAd(getContext(), mPlatform.getPlacementIdOfSplash(), null, new ATSplashExListener() {
            @Override
            public void onDeeplinkCallback(ATAdInfo atAdInfo, boolean isReturnSuccess) {

            }

            @Override
            public void onDownloadConfirm(Context context, ATAdInfo atAdInfo, ATNetworkConfirmInfo atNetworkConfirmInfo) {

            }

            @Override
            public void onAdLoaded(boolean isTimeout) {
                // The ad is shown and onAdReady is reported only when the load did not time out,
                // so a late load is not displayed here.
                if (!isTimeout) {
                    mSplashAd.show((Activity) getContext(), mAdContainer);
                    if (null != mListener) {
                        mListener.onAdReady();
                    }
                }
            }

            @Override
            public void onAdLoadTimeout() {
                performFailed("AdLoadTimeout");
            }

            @Override
            public void onNoAdError(AdError adError) {
                // The placement type is logged before the failure is passed on.
                mADLogCollector.Area(getType());
                performFailed(adError.getDesc());
            }

            @Override
            public void onAdShow(ATAdInfo atAdInfo) {

                mADLogCollector.Area(getType());
                performShow();
                // Records which ad network filled the slot, taken from the shown ad's info.
                mADLogCollector.AdSource(atAdInfo.getNetworkFirmId());


            }

            @Override
            public void onAdClick(ATAdInfo atAdInfo) {
                performClick(null);
            }

            @Override
            public void onAdDismiss(ATAdInfo atAdInfo, IATSplashEyeAd iATSplashEyeAd) {
                // Moving on is deferred by 500 ms instead of happening inside the dismiss
                // callback.
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tryToGoNextStep();
                    }
                }, 500);

            }
        }, 5000);
        // The size and flags must be set before loadAd or show so the SDK has them for this
        // request.
        mSplashAd.setLocalExtra(mLocalMap);

        // An ad already cached for the placement is shown straight away. Otherwise loadAd starts a
        // fetch, and onAdLoaded shows the result.
        if (mSplashAd.isAdReady()) {
            mSplashAd.show((Activity) getContext(), mAdContainer);
        } else {
            mSplashAd.loadAd();
        }
        ATSplashAd.checkSplashDefaultConfigList((Activity) getContext(), mPlatform.getPlacementIdOfSplash(), null);

        // Marked loaded once the show or load call has been made, before any callback arrives.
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

    private void initView(Context context) {

        mAdContainer = ((Activity) context).findViewById(R.id.ad_container);
        ViewGroup.LayoutParams lp = mAdContainer.getLayoutParams();

        int screenOrientation = ((Activity) context).getResources().getConfiguration().orientation;

        // The current orientation is locked to its sensor variant, and the container is scaled
        // down on one side. A 2400x1080 landscape screen gives 2160x1080. A 1080x2400 portrait
        // screen gives 1080x2040, and the int cast drops any fraction.
        if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            int width = (int) (((Activity) context).getResources().getDisplayMetrics().widthPixels * 0.9);
            int height = ((Activity) context).getResources().getDisplayMetrics().heightPixels;
            lp.width = width;
            lp.height = height;

        } else if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
            ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            int width = ((Activity) context).getResources().getDisplayMetrics().widthPixels;
            int height = (int) (((Activity) context).getResources().getDisplayMetrics().heightPixels * 0.85);
            lp.width = width;
            lp.height = height;

        } else {
            ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            int width = ((Activity) context).getResources().getDisplayMetrics().widthPixels;
            int height = (int) (((Activity) context).getResources().getDisplayMetrics().heightPixels * 0.85);
            lp.width = width;
            lp.height = height;

        }

        mLocalMap = new HashMap<>();
        mLocalMap.put("key_width", lp.width);
        mLocalMap.put("key_height", lp.height);
        mLocalMap.put("ad_click_confirm_status", true);

    }

    @Override
    public void onStop() {

    }

}
