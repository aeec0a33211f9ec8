/*
 * Shows the app's own splash ad, whose image and link URLs come from the backend through
 * OpenAPIManager. show() starts the request and a 5-second watchdog together, and whichever
 * answers first decides the result. On a response, a countdown from the remote config starts and
 * updateUI runs. With an ad entry, the image loads through Glide, using the last saved copy as a
 * placeholder, and a second countdown drives the skip label. Without an entry the splash ends at
 * once. Skip taps, ad taps, load failures and the countdown's end all hand off to base-class
 * perform methods, and mIsClickSkip keeps the countdown from dismissing the splash a second time.
 */
package com.dalvafen.modulelogin.ad.placement.splash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dalvafen.bussiness.ad.IADPlatform;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.user.LoginUserInfo;
import com.dalvafen.modulelogin.R;
import com.dalvafen.modulelogin.activity.SplashActivity;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.odm.round2.JAGeneral;
import com.bravora.commonutils.utils.AppVersionUtil;
import com.bravora.commonutils.utils.FileUtil;
import com.bravora.modulesrc.SrcStringManager;

import java.io.File;
import java.io.IOException;

public class JASplashAD extends BaseSplashAD {

    /**
     * File name under FileUtil.getIMGADV. saveAdv writes each loaded ad bitmap there, and updateUI
     * reads it back as the placeholder on a later launch.
     */
    private static final String AD_FILE_NAME = "AppAdvImg.jpg";

    private ImageView mBackgroundIv;
    private TextView mSkipTv;
    private String mADImgUrl;
    private String mADSkipUrl;
    private MyCountDown mCountDown;
    /**
     * Set when the splash ends through a skip tap, an ad-link tap, a failed image load or the
     * countdown running out. onFinish checks it so performDismiss is not called again after any of
     * those.
     */
    private boolean mIsClickSkip;
    /**
     * Decides the single result. Whichever comes first, the network callback or the watchdog in
     * delayAndCheckTimeout, sets it, and the other then does nothing.
     */
    private boolean mAlreadyResult;

    /**
     * 广告展示时长，单位：毫秒
     */
    private int mDurationOfTimeout = 0;

    public JASplashAD(Context context, IADPlatform platform) {
        super(context, platform);
    }

    @Override
    public void onCreate(Context context, Bundle savedInstanceState) {
        super.onCreate(context, savedInstanceState);
        // The layout is laid over the activity's existing content at full size, and the cast means
        // the context must be an Activity.
        View splashView = LayoutInflater.from(context).inflate(R.layout.activity_my_splash, null);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        ((Activity) context).addContentView(splashView, params);

        // Must follow addContentView, because initView looks up the skip label and the background
        // image among the views just added.
        initView();
    }


    @Override
    public void show() {
        requestAd();
        delayAndCheckTimeout();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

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

    private void initView() {
        mSkipTv = ((Activity) getContext()).findViewById(R.id.skip_tv);
        mBackgroundIv = ((Activity) getContext()).findViewById(R.id.splash_bg_iv);
        // Skipping cancels the countdown first, so its onFinish cannot fire afterwards.
        mSkipTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != mCountDown) {
                    mCountDown.cancel();
                }
                mIsClickSkip = true;
                performDismiss();
            }
        });
        mBackgroundIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a non-empty link stops the countdown. With no link the tap is still passed
                // to performClick, but the splash keeps counting down.
                if (!TextUtils.isEmpty(mADSkipUrl)) {
                    if (null != mCountDown) {
                        mCountDown.cancel();
                    }
                    mIsClickSkip = true;
                }
                performClick(mADSkipUrl);

            }
        });
    }


    private void requestAd() {
        OpenAPIManager.getInstance().getUserController().getAdvertisementUrl(AppVersionUtil.getAppVersionName(getContext()), "", LoginUserInfo.class, new JAResultListener<Integer, LoginUserInfo>() {
            @Override
            public void onResultBack(Integer integer, final LoginUserInfo info, IOException e) {
                if (mAlreadyResult) {
                    return;
                }
                mAlreadyResult = true;
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // startTimer must run before updateUI, because updateUI cancels or
                        // finishes mCountDown and needs it to be set.
                        startTimer();
                        updateUI(info);
                    }
                });
            }
        });


    }

    private void updateUI(LoginUserInfo info) {
        // Only the first list entry is used. A null info, a null list or an empty list takes the
        // else branch.
        if (null != info && null != info.getList() && info.getList().size() >= 1) {
            // The configured countdown stops here. A new one using
            // SplashActivity.SHOW_ADV_MILLS_TIME starts only once the image is ready, so no timer
            // runs while the image downloads.
            mCountDown.cancel();
            mADSkipUrl = ((LoginUserInfo.AdvUrlClass) info.getList().get(0)).getImg_skipurl();
            mADImgUrl = ((LoginUserInfo.AdvUrlClass) info.getList().get(0)).getImg_loadurl();
            mADLogCollector.mediaUrl(mADImgUrl);
            mADLogCollector.skipUrl(mADSkipUrl);
            if (null != mListener) {
                mListener.onAdLoading(mADImgUrl, mADSkipUrl);
            }
            SimpleTarget<Bitmap> simpleTarget = new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    mBackgroundIv.setImageBitmap(resource);
                    mSkipTv.setText(getContext().getResources().getString(SrcStringManager.SRC_splash_skip));
                    mSkipTv.setVisibility(View.VISIBLE);
                    saveAdv(resource, AD_FILE_NAME);
                    // The display time is counted from when the image appears rather than from
                    // when the response arrived.
                    mCountDown = new MyCountDown(SplashActivity.SHOW_ADV_MILLS_TIME, 1000);
                    mCountDown.start();

                    performShowWithoutLimit();
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    // The timer was already cancelled at the top of updateUI; the failure alone
                    // ends the splash, so it is marked done instead of also dismissing it.
                    mIsClickSkip = true;
                    performFailed("");
                }
            };
            // 在图片框架Glide展示广告图片前，判断缓存地址中有图片的话，
            // 就先使用缓存图片作为占位图片，直到请求结果返回时再刷新图片
            BitmapDrawable placeHolder = null;
            File cacheFile = new File(FileUtil.getIMGADV(AD_FILE_NAME));
            if (cacheFile.exists()) {
                Bitmap cacheBitmap = BitmapFactory.decodeFile(cacheFile.getAbsolutePath());
                // decodeFile gives null for an unreadable file, and in that case the load runs
                // without a placeholder.
                if (null != cacheBitmap) {
                    placeHolder = new BitmapDrawable(getContext().getResources(), cacheBitmap);
                }
            }
            if (null == placeHolder) {
                Glide.with(getContext()).asBitmap().load(mADImgUrl).into(simpleTarget);
            } else {
                Glide.with(getContext()).asBitmap().load(mADImgUrl).apply(new RequestOptions().placeholder(placeHolder)).into(simpleTarget);
            }
        } else {
            // With no ad entry, calling onFinish directly ends the splash now through
            // performDismiss, unless a skip tap has already set mIsClickSkip.
            mCountDown.onFinish();
        }
    }


    private class MyCountDown extends CountDownTimer {
        public MyCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long delay) {
            // Until an ad URL is known, the label is left unchanged.
            if (TextUtils.isEmpty(mADSkipUrl) && TextUtils.isEmpty(mADImgUrl)) {
            } else {
                // Rounds the remaining time to whole seconds. For example, 2,960 ms left gives 3
                // and 2,400 ms gives 2.
                int duration = Math.round(delay / 1000f);
                mSkipTv.setText(String.format("%d " + getContext().getResources().getString(SrcStringManager.SRC_splash_skip), duration));
            }
        }

        @Override
        public void onFinish() {
            if (!mIsClickSkip) {
                mIsClickSkip = true;
                performDismiss();
            }
        }
    }


    private void startTimer() {
        // A positive ADShowTime is read as seconds, so 3 becomes 3000 ms. A missing JAGeneral, or
        // a value of zero or less, leaves the field at 0 and so falls through to the 5-second
        // default.
        JAGeneral jaGeneral = JAODMManager.mJAODMManager.getJaGeneral();
        if (null != jaGeneral) {
            if (jaGeneral.getADShowTime()>0){
                mDurationOfTimeout = jaGeneral.getADShowTime()*1000;
            }
        }

        if (mDurationOfTimeout <= 0) {
            // 未配置广告展示时长时，默认 5 秒
            mDurationOfTimeout = 5000;
        }
        mCountDown = new MyCountDown(mDurationOfTimeout, 1000);
        mCountDown.start();
    }

    private void delayAndCheckTimeout() {
        // isLoaded is set as soon as the request starts, not when an ad arrives.
        isLoaded = true;
        getHandler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // After 5000 ms with no response, failure is reported once and mAlreadyResult
                // makes any later response return early. Without a listener nothing is reported
                // and the flag stays unset.
                if (null != mListener && !mAlreadyResult) {
                    mListener.onAdFailed(false, "请求广告超时");
                    mAlreadyResult = true;
                }
            }
        }, 5000L);
    }

    private void saveAdv(final Bitmap bm, final String adName) {
        // The file is written on a new thread so disk I/O stays off the calling thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                FileUtil.savePicCache(bm, FileUtil.getIMGADV(adName));
            }
        }).start();
    }
}
