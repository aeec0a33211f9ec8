/*
 * Attaches the shared splash container layout and ends the splash on each return to the foreground
 * once the activity has been stopped. show() only arms the base timeout. So unless a stop and
 * resume dismisses it first, the listener receives the timeout failure 6000 ms later. onKeyDown
 * returns true for the back and home keys.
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

public class GroMoreSplashAD extends BaseSplashAD {

    private static final String TAG = "GroMoreSplashAD";
    private FrameLayout mSplashContainer;
    /**
     * Set in onStop and never cleared, so every later onResume schedules a dismissal.
     */
    private boolean mForceGoMain;

    public GroMoreSplashAD(Context context, IADPlatform placement) {
        super(context, placement);
    }

    @Override
    public void onCreate(Context context, Bundle savedInstanceState) {
        super.onCreate(context, savedInstanceState);
        View view = LayoutInflater.from(context).inflate(R.layout.activity_absplash, null);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        Activity activity = (Activity) context;
        activity.addContentView(view, params);
        mSplashContainer = activity.findViewById(R.id.splash_container);
    }

    @Override
    public void onResume() {
        if (mForceGoMain) {
            // Posted before super.onResume, which sets canJumpToNextStep to true, so
            // tryToGoNextStep dismisses 500 ms later. For example, when the user leaves and
            // returns, onPause clears the flag, onResume sets it again, and the delayed call ends
            // the splash.
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    tryToGoNextStep();
                }
            }, 500);
        }
        super.onResume();
    }

    @Override
    public void onStop() {
        mForceGoMain = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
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
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true for BACK and HOME and false for every other key.
        return keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void destroy() {

    }
}
