/*
 * Adds a hidden full-screen layout to the host activity and wires its skip label to end the splash
 * through the base class's dismiss path. show() only arms the base timeout, so the only result
 * this placement reports to the listener is that timeout's failure, while a skip dismisses on its
 * own. A countdown helper can rewrite the skip label on each tick and dismiss when it runs out. It
 * shares mIsClickSkip with the click handler so that only one of them dismisses.
 */
package com.dalvafen.modulelogin.ad.placement.splash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalvafen.bussiness.ad.IADPlatform;
import com.dalvafen.modulelogin.R;
import com.bravora.modulesrc.SrcStringManager;

public class AdMobSplashAD extends BaseSplashAD {

    private static final String AD_UNIT_ID = "ca-app-pub-3940256099942544/2247696110";
    private TextView mSkipTv;
    private MyCountDown mCountDown;
    /**
     * Set by whichever of the skip click or the countdown finish ends the splash first, so the
     * other does not dismiss a second time.
     */
    private boolean mIsClickSkip;
    private View mView;

    public AdMobSplashAD(Context context, IADPlatform platform) {
        super(context, platform);
    }

    @Override
    public void onCreate(Context context, Bundle savedInstanceState) {
        super.onCreate(context, savedInstanceState);
        // Inflated with no parent; addContentView below attaches it on top of the activity's
        // existing content.
        mView = LayoutInflater.from(context).inflate(R.layout.activity_admob, null);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        mView.setVisibility(View.GONE);
        ((Activity) context).addContentView(mView, params);

        // Must run after addContentView, because the skip label is looked up through the activity
        // rather than through the inflated view.
        initView();
    }

    private void initView() {
        mSkipTv = ((Activity) getContext()).findViewById(R.id.skip_tv);
        mSkipTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mCountDown) {
                    // Stops further ticks so onFinish cannot fire after the user has already
                    // skipped.
                    mCountDown.cancel();
                }
                mIsClickSkip = true;
                performDismiss();
            }
        });
    }

    @Override
    public void onStop() {
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void load() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    private class MyCountDown extends CountDownTimer {

        public MyCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Rounds to the nearest whole second; for example, 4600 ms left gives 4.6, which is
            // shown as 5.
            int time = Math.round((millisUntilFinished / 1000f));
            mSkipTv.setText(String.format(getContext().getResources().getString(SrcStringManager.SRC_splash_skip) + " %d", time));
        }

        @Override
        public void onFinish() {
            // Guards against a second dismiss when the skip label was clicked before the timer ran
            // out.
            if (!mIsClickSkip) {
                mIsClickSkip = true;
                performDismiss();
            }
        }
    }

    @Override
    public void destroy() {

    }
}
