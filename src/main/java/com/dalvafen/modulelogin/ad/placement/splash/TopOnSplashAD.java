/*
 * Shows a full-screen splash ad through the ATSplashAd library inside the host activity and
 * reports the outcome to the base class. onCreate lays a layout over the activity's content.
 * initView then sizes that layout's ad container to the current orientation and records the size,
 * plus a click-confirm flag, in mLocalMap. show builds the ATSplashAd with that map and either
 * displays a ready ad at once or starts a load. Its listener sends loaded, failed, shown, clicked
 * and dismissed events to the base class's perform methods and to tryToGoNextStep. onCreate must
 * run before show, and the context must be an Activity because it is cast throughout.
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
import com.anythink.network.gdt.GDTDownloadFirmInfo;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashExListener;
import com.anythink.splashad.api.IATSplashEyeAd;
import com.dalvafen.bussiness.ad.IADPlatform;
import com.dalvafen.modulelogin.R;
import com.dalvafen.modulelogin.ad.placement.gdt.DownloadApkConfirmDialogWebView;

import java.util.HashMap;
import java.util.Map;

public class TopOnSplashAD extends BaseSplashAD {
    /**
     * Created only by show, so it stays null until then; this is why onDestroy checks it.
     */
    private ATSplashAd mSplashAd;
    /**
     * Found by initView, which also writes its width and height; mLocalMap copies those values.
     */
    private FrameLayout mAdContainer;
    /**
     * Built in initView and handed to the splash ad in show, so it is unset if show runs before
     * onCreate.
     */
    private Map<String, Object> mLocalMap;

    public TopOnSplashAD(Context context, IADPlatform platform) {
        super(context, platform);
    }

    @Override
    public void onCreate(Context context, Bundle savedInstanceState) {
        super.onCreate(context, savedInstanceState);
        // The layout is inflated with a null parent because addContentView supplies the layout
        // params; the view goes on top of whatever content the activity already has.
        View rootView = LayoutInflater.from(context).inflate(R.layout.activity_topon, null);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ((Activity) context).addContentView(rootView, params);
        // Must follow addContentView, because initView looks up the container by id inside the
        // layout that was just added.
        initView(context);
    }

    @Override
    public void load() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The ad exists only after show, so an activity destroyed before showing skips the
        // release.
        if (mSplashAd != null) {
            mSplashAd.onDestory();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reports BACK and HOME as handled and every other key as not handled.
        return keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME;
    }

    @Override
    public void show() {
        super.show();
        //开屏广告场景存储宽高
        mSplashAd = new ATSplashAd(getContext(), mPlatform.getPlacementIdOfSplash(), null, new ATSplashExListener() {

            @Override
            public void onDeeplinkCallback(ATAdInfo atAdInfo, boolean isSuccess) {
                //部分广告包含通过deeplink进行跳转应用内指定页面的功能，您可以接入此功能以获取成功或失败的回调状态
                //Part of the ads contain deeplink functionality to jump to a specific page within the app, you can integrate this functionality to get a callback on the status of success or failure.
            }

            @Override
            public void onDownloadConfirm(Context context, ATAdInfo atAdInfo, ATNetworkConfirmInfo atNetworkConfirmInfo) { //当下载类型的广告，待下载前会回调次接口，详细说明看ATNetworkConfirmInfo方法说明。
                // Only GDTDownloadFirmInfo gets a confirmation page; any other confirm info type
                // is ignored here.
                if (atNetworkConfirmInfo instanceof GDTDownloadFirmInfo) { //展示优量汇下载二跳页面  Show the gdt adn landing page
                    GDTDownloadFirmInfo gdtDownloadFirmInfo = (GDTDownloadFirmInfo) atNetworkConfirmInfo;
                    new DownloadApkConfirmDialogWebView(context, gdtDownloadFirmInfo.appInfoUrl, gdtDownloadFirmInfo.confirmCallBack).show();
                }
            }

            @Override
            public void onAdLoaded(boolean b) {
                // Only a false flag shows the ad and signals onAdReady; a true flag does nothing
                // in this callback.
                if (!b) {
                    mSplashAd.show((Activity) getContext(), mAdContainer);
                    if (mListener != null) {
                        mListener.onAdReady();
                    }

                }
            }

            @Override
            public void onNoAdError(AdError adError) {
                // The library's error description becomes the failure reason passed to
                // performFailed.
                performFailed(adError.getDesc());
            }

            @Override
            public void onAdShow(ATAdInfo atAdInfo) {
                performShow();
                // Records which network served the shown ad, after the base class has been told of
                // the show.
                mADLogCollector.AdSource(atAdInfo.getNetworkFirmId());
            }

            @Override
            public void onAdClick(ATAdInfo atAdInfo) {
                performClick(null);
            }

            @Override
            public void onAdDismiss(ATAdInfo atAdInfo, IATSplashEyeAd iATSplashEyeAd) {
                // The next step runs 500 ms after dismissal, posted to the handler, rather than
                // inside the callback.
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tryToGoNextStep();
                    }
                }, 500);
            }

            @Override
            public void onAdLoadTimeout() {
                // A timeout goes through the same performFailed path as a no-fill, with a fixed
                // reason string.
                performFailed("AdLoadTimeout");

            }
        }, 5000);

        /**
         * 不同广告形式、不同宽高之间存在差异化的场景
         */
        mSplashAd.setLocalExtra(mLocalMap);

        // A ready cached ad is shown at once; unlike the load path in onAdLoaded, this branch does
        // not call mListener.onAdReady.
        if (mSplashAd.isAdReady()) {
            mSplashAd.show((Activity) getContext(), mAdContainer);
        } else {
            // Otherwise the result arrives later through onAdLoaded, onNoAdError or
            // onAdLoadTimeout.
            mSplashAd.loadAd();
        }
        ATSplashAd.checkSplashDefaultConfigList((Activity) getContext(), mPlatform.getPlacementIdOfSplash(), null);

        // Set as soon as showing or loading has started, before any listener result arrives.
        isLoaded = true;
    }

    private void initView(Context context) {
        mAdContainer = ((Activity) context).findViewById(R.id.ad_container);
        ViewGroup.LayoutParams adCLayoutParams = mAdContainer.getLayoutParams();
        int orientation = ((Activity) context).getResources().getConfiguration().orientation;
        // Each branch locks the activity to the sensor variant of its current orientation, and any
        // value other than landscape is treated as portrait. For example, a portrait 1080 x 2340
        // screen gives width 1080 and height (int)(2340 * 0.85) = 1989, while a landscape 2340 x
        // 1080 screen gives width (int)(2340 * 0.9) = 2106 and height 1080.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            adCLayoutParams.width = (int) (((Activity) context).getResources().getDisplayMetrics().widthPixels * 0.9);
            adCLayoutParams.height = ((Activity) context).getResources().getDisplayMetrics().heightPixels;

        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            adCLayoutParams.width = ((Activity) context).getResources().getDisplayMetrics().widthPixels;
            adCLayoutParams.height = (int) (((Activity) context).getResources().getDisplayMetrics().heightPixels * 0.85);
        } else {
            ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            adCLayoutParams.width = ((Activity) context).getResources().getDisplayMetrics().widthPixels;
            adCLayoutParams.height = (int) (((Activity) context).getResources().getDisplayMetrics().heightPixels * 0.85);

        }

        // Width and height are the pixel values just written to the container's layout params, so
        // the ad request and the container share one size.
        mLocalMap = new HashMap<>();
        mLocalMap.put("key_width", adCLayoutParams.width);
        mLocalMap.put("key_height", adCLayoutParams.height);
        mLocalMap.put("ad_click_confirm_status", true);

    }
}
