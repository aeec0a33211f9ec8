/*
 * Launch screen that decides where the app goes next, optionally after a splash ad. onCreate reads
 * the forbidden-login flag into mOnlyExperienceMode, obtains the ad and forwards every lifecycle
 * and result callback to it; the ad's listener, or the lack of an ad, ends in startAct. startAct
 * may first fetch the experience-mode flag asynchronously and re-enter itself on the UI thread,
 * then picks quick login with the cached token, the login screen, or experience mode with the
 * local API, and finishes the splash. Extras of the launching intent are rebroadcast locally, and
 * its content payload is passed on to MainActivity.
 */
package com.dalvafen.modulelogin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dalvafen.bussiness.ad.ADService;
import com.dalvafen.bussiness.ad.AdListener;
import com.dalvafen.bussiness.ad.ISplashAD;
import com.dalvafen.bussiness.bus.BusCallback;
import com.dalvafen.bussiness.bus.DataBus;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.modulelogin.base.activity.BaseActivity;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.helper.ApplicationHelper;
import com.bravora.commonutils.odm.round2.JALoginRegisterForgot;
import com.bravora.commonutils.utils.StatusBarUtils;

import java.io.IOException;

public class SplashActivity extends BaseActivity {

    private static final String TAG = "SplashActivity";

    public static final long REQUEST_ADV_MILLS_TIME = 5 * 1000;
    // 展示广告的时长
    public static long SHOW_ADV_MILLS_TIME = 3000;
    /**
     * True when the login config forbids login; startAct then skips all login checks, enables the
     * local API and opens the main screen.
     */
    private boolean mOnlyExperienceMode = false;

    private UserCache mUserCache;

    private ISplashAD mSplashAD = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.initCheckStatusBarEnable(this);
        // When this activity is not the root of its task, it closes at once and mSplashAD stays
        // null, so no routing or ad display runs a second time.
        if (!isTaskRoot()) {
            finish();
            return;
        }

        final View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        // The initial call hides only navigation; this listener re-applies the full immersive flag
        // set whenever the system changes bar visibility, so bars that reappear are hidden again.
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                decorView.setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_IMMERSIVE);
            }
        });

        mUserCache = UserCache.getInstance();
        JALoginRegisterForgot jaLoginRegisterForgot = mODMManager.getJaLoginRegisterForgot();
        if(jaLoginRegisterForgot!=null && jaLoginRegisterForgot.getLogin()!=null){
            mOnlyExperienceMode = jaLoginRegisterForgot.getLogin().isForbiddenLoginMode();
        }
        // With an ad, routing waits for the ad listener set in showSplash; without one, startAct
        // runs now and usually finishes the activity, yet onCreate still continues to the extras
        // handling below.
        mSplashAD =  ADService.obtainSplash(this); // 获得闪屏广告
        if (mSplashAD != null) {
            mSplashAD.onCreate(this, savedInstanceState);
            showSplash();
        } else {    // 无广告展示，直接跳转页面
            startAct(null);
        }
        // All extras of the launching intent are rebroadcast, not only push keys, and this happens
        // regardless of which route was taken.
        if (getIntent() != null) {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                // 处理推送信息
                Intent intent = new Intent("action_push_extra");
                intent.putExtras(extras);
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This and the following overrides forward to the ad only when one was obtained; the null
        // check also covers the early non-root exit, where onDestroy still runs.
        if (mSplashAD != null) {
            mSplashAD.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mSplashAD != null) {
            mSplashAD.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mSplashAD != null) {
            mSplashAD.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mSplashAD != null) {
            mSplashAD.onDestroy();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mSplashAD != null) {
            mSplashAD.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (mSplashAD != null) {
            mSplashAD.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void showSplash(){
        // Only onAdFailed, onAdClick and onAdDismissed lead to routing; the other callbacks do
        // nothing.
        mSplashAD.setAdListener(new AdListener() {
            @Override
            public void onAdReady() {

            }

            @Override
            public void onAdLoading(String extra1, String extra2) {

            }

            @Override
            public void onAdShow(boolean realCall, Object... obj) {

            }

            @Override
            public void onAdFailed(boolean realCall, String msg) {
                // A failure reported with realCall false routes on; one with realCall true does
                // not call startAct here.
                if (!realCall) {
                    startAct(null);
                }
            }

            @Override
            public void onAdClick(String SKURL) {
                // A click with an empty URL does nothing. A non-empty URL becomes the content
                // link, which decides between login and experience mode by whether it contains
                // servicemap and ends in MainActivity's BUNDLE_KEY_SKURL extra.
                if(!TextUtils.isEmpty(SKURL)){
                    startAct(SKURL);
                }
            }

            @Override
            public void onAdDismissed() {
                startAct(null);
            }

            @Override
            public void onAdReward() {

            }
        });
        mSplashAD.show();
    }

    /*
     * 快速登陆
     */
    private boolean quickLogin() {
        // ExpireIn is absolute epoch seconds, so it is compared with currentTimeMillis divided by
        // 1000; zero means no expiry was stored and disables quick login. Example: expireIn 5000
        // with now at 4000 s gives true, while now at 5000 s gives false because the test is
        // strict.
        return (mUserCache.getExpireIn() != 0
                && !TextUtils.isEmpty(mUserCache.getAccessToken())
                && System.currentTimeMillis() / 1000 < mUserCache.getExpireIn());
    }

    /*
     * 登陆处理 自动登录， 直接添加登录用户 ，渲染主页面
     */
    private void handleLogin(String url) {
        String userName = mUserCache.getUserName();
        // The stored password is passed only when remember-password is on, otherwise null; login
        // type 1 skips addLoginUser, while type 2 written by ThirdLoginActivity does not.
        String userPwd = mUserCache.isUserRememberPassword() ? mUserCache.getUserPassword() : null;
        if(mUserCache.getLoginType() != 1){
            OpenAPIManager.getInstance().getUserController().addLoginUser(userName, userPwd, 7, BaseInfo.class,null);
        }
        // handleLogin is reached only from startAct's non-forbidden branch, so mOnlyExperienceMode
        // is always false in this call.
        OpenAPIManager.getInstance().enableLocalAPI(mOnlyExperienceMode);
        startMainAct(url);
    }

    /**
     * 启动MainActivity
     */
    private void startMainAct(String contentLink) {
        Bundle bundle = null;
        // The content payload of the launching intent and the link are merged into one bundle,
        // which stays null when neither exists, so MainActivity then gets no extras.
        Intent pushIntent = getIntent(); // 推送通知进入应用、网页Schem等跳转处理
        if (pushIntent != null) {
            String payload = pushIntent.getStringExtra(ApplicationHelper.BUNDLE_KEY_CONTENT);
            if (!TextUtils.isEmpty(payload)) {
                bundle = new Bundle();
                bundle.putString(ApplicationHelper.BUNDLE_KEY_CONTENT, payload);
            }
        }
        if(contentLink != null){
            if(bundle == null){
                bundle = new Bundle();
            }
            bundle.putString(ApplicationHelper.BUNDLE_KEY_SKURL, contentLink);

        }
        Intent intent = new Intent();
        // MainActivity is referenced by class name; if resolveActivity finds no match nothing is
        // started, and startAct still finishes the splash afterwards.
        intent.setClassName(SplashActivity.this, "com.bravora.modulemain.activity.MainActivity");
        if (getPackageManager().resolveActivity(intent,0) != null) {
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            startActivity(intent);
        }
    }

    // 判断先到那个页面
    private void startAct(String contentLink) {
        if(mOnlyExperienceMode){
            OpenAPIManager.getInstance().enableLocalAPI(mOnlyExperienceMode);
            startMainAct(contentLink);
        } else{
            // When the experience-mode key is absent, the flag is requested through DataBus,
            // stored as true only for the reply "true" (null or anything else gives false), and
            // startAct re-runs on the UI thread where the key now exists. The return skips
            // finish() so the splash stays until that reply arrives.
            if(!mUserCache.IsShowExperienceModeKeyExist()){
                DataBus.requestForResult(36, new BusCallback() {
                    @Override
                    public void onDataAvailable(int what, String content, IOException e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mUserCache.setIsShowExperienceMode(content!=null && content.equals("true"));
                                startAct(contentLink);
                            }
                        });
                    }
                });
                return;
            }
            if (quickLogin()) { // 快速登陆
                handleLogin(contentLink);
            }else{
                // A null link or one without servicemap always opens the login screen; a
                // servicemap link enters experience mode if the stored flag allows it and opens
                // login otherwise.
                if(!(contentLink != null && contentLink.contains("servicemap"))){
                    Bundle bundle = new Bundle();
                    bundle.putString("from_register_class_key", SplashActivity.class.getName());
                    startActivity(new Intent(SplashActivity.this, UserLoginActivity.class).putExtras(bundle));
                } else{
                    if(mUserCache.IsShowExperienceMode()){ // 进入体验模式
                        // Experience mode records the login time, turns on the local API and
                        // stores login mode 0 before opening the main screen.
                        mUserCache.setLoginTime(System.currentTimeMillis());
                        OpenAPIManager.getInstance().enableLocalAPI(true);
                        mUserCache.setUserLoginMode(0);
                        startMainAct(contentLink);
                    }else{
                        Bundle bundle = new Bundle();
                        bundle.putString("from_register_class_key", SplashActivity.class.getName());
                        startActivity(new Intent(SplashActivity.this, UserLoginActivity.class).putExtras(bundle));
                    }
                }
            }
        }
        // Every synchronous branch ends here, so the splash leaves the back stack once the next
        // screen has been started.
        finish();
    }

}
