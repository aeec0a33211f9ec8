/*
 * Runs a web-based third-party login: it asks the server for a login page URL, loads it in a
 * WebView, and reads the user-info JSON that a page shows inside pre elements. init shows a
 * loading dialog that finishes the activity if dismissed early, then requests the URL. Server
 * results and the outcome of login go through mHandler, which shows error toasts or, on success,
 * notifies the WXLoginEvent listener after a delay. The JavaScript bridge passes each page's HTML
 * to getSource, which checks that the WebView is still on the host of the first URL before login
 * writes the token and expiry to UserCache.
 */
package com.dalvafen.modulelogin.activity;

import android.content.DialogInterface;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.api.VRCamOpenApi;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.user.LoginUserInfo;
import com.dalvafen.modulelogin.R;
import com.dalvafen.modulelogin.R2;
import com.dalvafen.modulelogin.base.activity.BaseActivity;
import com.dalvafen.modulelogin.event.WXLoginEvent;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.dialog.LoadingDialog;
import com.bravora.commonutils.utils.JAGson;
import com.bravora.commonutils.utils.PhoneUtil;
import com.bravora.commonutils.utils.ServerErrorCodeToString;
import com.bravora.commonutils.weight.JAToast;
import com.bravora.modulesrc.SrcStringManager;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ThirdLoginActivity extends BaseActivity {
    private static final String TAG = "ThirdLoginActivity";

    @BindView(R2.id.web_view)
    WebView mWebView;

    /**
     * Message codes for mHandler: WHAT_ERROR carries a server error code in obj, WHAT_FAILURE
     * shows a network failure toast, WHAT_SUCCESS schedules the success callback.
     */
    private static final int WHAT_ERROR = 0;
    private static final int WHAT_FAILURE = 1;
    private static final int WHAT_SUCCESS = 2;

    private LoadingDialog mLoadingDialog;

    /**
     * Host of the URL first passed to showWebView, written there and read in the runnable posted
     * by the bridge; while it is null, all page data is ignored.
     */
    private volatile String mTrustedHost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_third_login);
        ButterKnife.bind(this);
        init();
    }

    @Override
    protected void onDestroy() {
        if(mWebView!=null) {
            // The WebView is emptied, its history cleared and destroyed before super.onDestroy,
            // while the activity is still alive.
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();
            mWebView.destroy();
        }
        super.onDestroy();
    }

    private void init() {
        mLoadingDialog = new LoadingDialog(ThirdLoginActivity.this);
        mLoadingDialog.show();
        // Until the first page finishes loading, dismissing the dialog ends the activity.
        mLoadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });



        String model = PhoneUtil.getModel();
        OpenAPIManager.getInstance().getUserController().getCognitoUrl(VRCamOpenApi.APP_BUNDLE, model , LoginUserInfo.class, new JAResultListener<Integer, LoginUserInfo>() {
            @Override
            public void onResultBack(Integer resultCode, LoginUserInfo userInfo, IOException e) {
                // The result may come after the user left, so it is dropped once the activity is
                // finishing. A success with an empty point URL does nothing further and the dialog
                // stays shown.
                if (isFinishing()) return;
                if (resultCode == 1) {
                    if (!TextUtils.isEmpty(userInfo.getPoint_url())) {
                        // Code 1 loads the page on the UI thread; -2 sends the server error from
                        // userInfo as WHAT_ERROR, and any other code sends WHAT_FAILURE.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showWebView(userInfo.getPoint_url());
                            }
                        });
                    }
                } else{
                    if (resultCode == -2) {
                        Message message = new Message();
                        message.obj = userInfo.getError();
                        message.what = WHAT_ERROR;
                        mHandler.sendMessage(message);
                    } else{
                        mHandler.sendEmptyMessage(WHAT_FAILURE);
                    }
                }
            }
        });
    }




    /**
     * The no-argument Handler binds to the looper of the thread constructing the activity, the
     * main thread, so every case below runs on the UI thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_SUCCESS:
                    // Success waits 3000 ms, then notifies the listener if one is registered and
                    // finishes; with no listener the activity only finishes.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            WXLoginEvent.WXLoginListener listener = WXLoginEvent.getInstance().getWXLoginListener();
                            if (listener != null) {
                                listener.wxLoginSuccessCallback(5);
                            }
                            finish();
                        }
                    }, 3000);

                    break;
                case WHAT_FAILURE:
                    JAToast.show(ThirdLoginActivity.this, getSourceString(SrcStringManager.SRC_addDevice_network_failure));
                    finish();
                    break;
                case WHAT_ERROR:
                    // msg.obj must be an Integer here; it is set from userInfo.getError() in init.
                    int error = (Integer) msg.obj;
                    JAToast.show(ThirdLoginActivity.this, ServerErrorCodeToString.getBackString(ThirdLoginActivity.this, error));
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    private void showWebView(String pointUrl) {
        // The host of this first URL is recorded before loading so the bridge can later reject
        // page content read while the WebView is on any other host.
        mTrustedHost = Uri.parse(pointUrl).getHost();
        mWebView.getSettings().setLoadWithOverviewMode(true);//设置webview是否使用预览模式加载界面。
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Exposes the bridge to page JavaScript as window.java_obj; onPageFinished calls its
        // getSource with the full document HTML.
        mWebView.addJavascriptInterface(new InJavaScriptLocalObj(), "java_obj");
        String userAgentString = mWebView.getSettings().getUserAgentString();
        // Removes the "; wv" token WebView adds to its default user agent, so pages receive the
        // agent string without it.
        userAgentString = userAgentString.replace("; wv", "");
        mWebView.getSettings().setUserAgentString(userAgentString);
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The "http" prefix also matches https. Below API 26 such links are loaded
                // explicitly and consumed; from API 26 the WebView loads them itself. Any other
                // scheme is consumed and not loaded.
                if (url.startsWith("http") || url.startsWith("https")) {
                    if (Build.VERSION.SDK_INT < 26) {
                        view.loadUrl(url);
                        return true;
                    }
                    return false;
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Every finished page, redirects included, sends its HTML to the bridge; only a
                // page with pre content leads to a login attempt.
                view.loadUrl("javascript:window.java_obj.getSource(document.documentElement.outerHTML);void(0)");
                super.onPageFinished(view, url);
                // Replaces the finish-on-dismiss listener, so the dismiss that follows no longer
                // closes the activity.
                mLoadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {

                    }
                });
                mLoadingDialog.dismiss();
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler sslErrorHandler, SslError sslError) {
                super.onReceivedSslError(view, sslErrorHandler, sslError);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.loadUrl(pointUrl);
    }


    /**
     * userInfo is the joined text of all pre elements, parsed as LoginUserInfo JSON, and login
     * type 2 is stored. Expiry becomes absolute seconds: expire_in 3600 with now at 1000 s stores
     * 4600, the value SplashActivity's quickLogin compares with. Any exception while parsing or
     * storing sends WHAT_FAILURE instead.
     */
    private void login(String userInfo) {
        try {
            LoginUserInfo loginUserInfo = JAGson.getInstance().fromJson(userInfo, LoginUserInfo.class);
            UserCache.getInstance().setLoginType(2);
            UserCache.getInstance().setAccessToken(loginUserInfo.getAccess_token());
            UserCache.getInstance().setUserName(loginUserInfo.getEmail());
            UserCache.getInstance().setLoginTime(System.currentTimeMillis());
            UserCache.getInstance().setExpireIn(loginUserInfo.getExpire_in() + System.currentTimeMillis() / 1000);
            mHandler.sendEmptyMessage(WHAT_SUCCESS);
        } catch (Exception e) {
            Log.i(TAG, "onGetSource: ------->" + e.toString());
            mHandler.sendEmptyMessage(WHAT_FAILURE);
        }

    }


    @Override
    public void onBackPressed() {

        finish();
        super.onBackPressed();
    }

    /**
     * JavascriptInterface methods run on a WebView background thread, so anything touching the
     * WebView or the activity is posted to mHandler.
     */
    public final class InJavaScriptLocalObj {
        @JavascriptInterface
        public void getSource(String html) {
            Log.d(TAG, "getSource: ---->");
            // Each match adds the inner text of one pre element, in page order; for example <pre
            // class=x>{"a":1}</pre> yields {"a":1}. The dot does not match line breaks, so pre
            // content spanning lines is not collected.
            Pattern pa = Pattern.compile("<pre.*?>(.*?)</pre>");
            Matcher ma = pa.matcher(html);
            StringBuffer result = new StringBuffer();
            while (ma.find()) {
                result.append(ma.group(1));
            }
            Log.e(TAG, "onGetSource:");
            String userInfo = result.toString();//htm中存放用户信息的字符串
            if (!TextUtils.isEmpty(userInfo)) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // getUrl is read on the UI thread. A null URL becomes the text "null",
                        // which has no host, so it is rejected just like a different host.
                        String host = Uri.parse(String.valueOf(mWebView.getUrl())).getHost();
                        if (mTrustedHost == null || !mTrustedHost.equals(host)) {
                            return;
                        }
                        // The WebView is hidden before login, so the page showing the raw data is
                        // not displayed during the 3000 ms success delay.
                        mWebView.setVisibility(View.INVISIBLE);
                        login(userInfo);
                    }
                });
            }

        }
    }
}
