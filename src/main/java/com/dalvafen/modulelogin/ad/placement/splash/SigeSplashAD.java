/*
 * A splash placement that stays inert. show does nothing, and the lifecycle and input hooks either
 * do nothing or only pass onCreate and onDestroy to the base class. onKeyDown returns false, so no
 * key is consumed.
 */
package com.dalvafen.modulelogin.ad.placement.splash;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.dalvafen.bussiness.ad.IADPlatform;

public class SigeSplashAD extends BaseSplashAD {

    private boolean mAlreadyResult = false;

    public SigeSplashAD(Context context, IADPlatform platform) {
        super(context, platform);
    }

    @Override
    public void onCreate(Context context, Bundle savedInstanceState) {
        super.onCreate(context, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void show() {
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

    /**
     * Reports a timeout failure 5000 ms after being started. mAlreadyResult is set before the
     * listener call, so the failure is reported at most once per instance.
     */
    private void delayAndCheckTimeout() {
        isLoaded = true;
        getHandler().postDelayed(new Runnable() {

            @Override
            public void run() {
                if (mAlreadyResult) {
                    return;
                }
                mAlreadyResult = true;
                if (null != mListener) {
                    mListener.onAdFailed(false, "请求广告超时");
                }
            }
        }, 5000L);
    }
}
