/*
 * Hosts a WebView that loads the URL passed in the "url" extra and switches between a loading
 * overlay, the page itself and an error panel. onCreate binds the views, styles the status bar and
 * reload button from a JSON branding string, then configures the WebView and starts the load. The
 * activity and its two client classes share the isError flag: error callbacks set it and show the
 * error panel, onPageStarted clears it, and onPageFinished reads it to decide which view stays
 * visible. A ValueAnimator drives a timed progress bar that also polls connectivity during a load.
 * Links containing "alipay" and links ending in ".apk" are routed out of the WebView.
 */
package com.bravora.modulemain.activity.store;

import android.animation.ValueAnimator;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.core.text.TextUtilsCompat;
import androidx.core.view.ViewCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.bradelor.moduleperson.R;
import com.bradelor.moduleperson.R2;
import com.bradelor.moduleperson.base.BaseActivity;
import com.bravora.commonutils.dialog.AlertDialog;
import com.bravora.commonutils.odm.ODMUtil;
import com.bravora.commonutils.odm.round2.JACloudStore;
import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.commonutils.utils.JAGson;
import com.bravora.commonutils.utils.NetworkUtil;
import com.bravora.commonutils.utils.StatusBarUtils;
import com.bravora.commonutils.weight.HorizontalProgressBar;
import com.bravora.commonutils.weight.JAToast;
import com.bravora.modulesrc.SrcStringManager;

import java.io.BufferedInputStream;
import java.util.Locale;

import static com.bravora.modulesrc.SrcStringManager.SRC_cloud_error_tips_1;
import static com.bravora.modulesrc.SrcStringManager.SRC_me_cloudStore_error_network;
import static com.bravora.modulesrc.SrcStringManager.SRC_me_cloudStore_reload;

/**
 * Screen showing one web page, with its own back handling and error display layered over the
 * WebView.
 */
public class WebViewActivity extends BaseActivity {
    private static final String TAG = "WebViewActivity";

    /**
     * Intent extra key read in initView; its value goes straight to loadUrl, so callers must set
     * it.
     */
    public static final String URL_STRING = "url";

    @BindView(R2.id.back)
    ImageView mBack;

    @BindView(R2.id.progress)
    ProgressBar mProgress;
    @BindView(R2.id.layout_load)
    LinearLayout mLayoutLoad;
    @BindView(R2.id.cloud_store_wv)
    WebView mWebView;

    @BindView(R2.id.webView_error_ll)
    LinearLayout mErrorPageLl;

    @BindView(R2.id.error_tv)
    TextView mErrorDesTv;

    @BindView(R2.id.reload_tv)
    TextView mReloadTv;

    @BindView(R2.id.horizontal_view)
    HorizontalProgressBar mProgressBar;
    @BindView(R2.id.common_title_bottom_line)
    View mTitleLine;

    /**
     * Rebuilt on every onPageStarted, and the previous instance is cancelled first so two
     * animators never write the progress bar at once.
     */
    private ValueAnimator mLoadAnimator;
    private AlertDialog mPayResultDialog;
    /**
     * Set by the error callbacks, reset at each page start, and read by onPageFinished to keep the
     * error panel up instead of revealing the page.
     */
    private boolean isError = false;

    /**
     * Bound to the main looper because it is created while the activity is constructed; sent
     * messages dismiss loading, while Runnables given to post() run directly and do not reach
     * handleMessage.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            dismissLoading();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: ButterKnife.bind must run before initODMActionBar and initView, which use
        // the bound views, and initView runs last because it starts the page load.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_activity_cloud_store);
        ButterKnife.bind(this);
        bindBack();
        setThemeTitle("");
        initODMActionBar();
        initData();
        initView();
    }

    /**
     * Head_Bg must be non-empty before anything is applied, the gradient included. Each color gets
     * a leading "#" when it lacks one, so "ff8800" becomes "#ff8800" before Color.parseColor.
     */
    private void initODMActionBar() {
        String ODMJsonStr = ODMUtil.getJaCloudStoreStr();
        if (!TextUtils.isEmpty(ODMJsonStr)) {
            JACloudStore jaCloudStore =  JAGson.getInstance().fromJson(ODMJsonStr, JACloudStore.class);
            if (jaCloudStore != null) {
                if (!TextUtils.isEmpty(jaCloudStore.getHead_Bg())) {
                    String headBg = jaCloudStore.getHead_Bg();
                    String gradientColor1 = jaCloudStore.getGradient_color();
                    String gradientColor2 = jaCloudStore.getGradient_color2();

                    try {
                        if (!TextUtils.isEmpty(headBg)) {
                            if (!headBg.startsWith("#")) {
                                headBg = "#" + headBg;
                            }
                            int headBgColor = Color.parseColor(headBg);
                            // The status bar is recolored only when the head color differs from
                            // the theme color and the status bar can be styled.
                            if (headBgColor != themeColorId && StatusBarUtils.isStatusBarEnable(this)) {
                                StatusBarUtils.setRootViewFitsSystemWindows(this, true);
                                StatusBarUtils.setTranslucentStatus(this);
                                StatusBarUtils.setStatusBarColor(this, headBgColor);
                                StatusBarUtils.setStatusBarDarkTheme(this, true);
                            }
                        }
                        // The gradient needs both colors; if either is empty the reload button
                        // keeps its layout background.
                        if (!TextUtils.isEmpty(gradientColor1) && !TextUtils.isEmpty(gradientColor2)) {
                            if (!gradientColor1.startsWith("#")) {
                                gradientColor1 = "#" + gradientColor1;
                            }
                            if (!gradientColor2.startsWith("#")) {
                                gradientColor2 = "#" + gradientColor2;
                            }

                            int color1 = Color.parseColor(gradientColor1);
                            int color2= Color.parseColor(gradientColor2);
                            final int layoutDirection = TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault());
                            switch (layoutDirection) {
                                case ViewCompat.LAYOUT_DIRECTION_LTR:
                                default:
                                    break;
                                case ViewCompat.LAYOUT_DIRECTION_RTL:
                                    break;
                            }
                            // The array order puts color2 at the left edge and color1 at the
                            // right, with 15dp rounded corners.
                            GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                                    new int[]{color2, color1});
                            drawable.setCornerRadius(DisplayUtil.dip2px(this, 15f));
                            mReloadTv.setBackground(drawable);
                            mReloadTv.setTextColor(getResources().getColor(R.color.src_text_c1));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private boolean isFirstLoading = true;

    @Override
    protected void onDestroy() {
        // A blank page is loaded and history and cache are cleared before the view is detached and
        // destroyed; the field is then nulled so later code can tell the view is gone.
        if (mWebView != null) {
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();
            mWebView.clearCache(true);
            mWebView.removeAllViews();
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
        dismissLoading();

        if (mLoadAnimator != null) {
            // Listeners are removed before cancel so no further frame updates touch views after
            // destruction.
            mLoadAnimator.removeAllUpdateListeners();
            mLoadAnimator.cancel();
            mLoadAnimator = null;
        }
        super.onDestroy();
    }

    private void initData() {
        isError = false;
    }

    private void initView() {
        mReloadTv.setText(getSourceString(SRC_me_cloudStore_reload));
        // In right-to-left locales the back arrow is turned 180 degrees so it points toward the
        // start edge.
        final int layoutDirection = TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault());
        switch (layoutDirection) {
            case ViewCompat.LAYOUT_DIRECTION_LTR:
            default:
                break;
            case ViewCompat.LAYOUT_DIRECTION_RTL:
                mBack.setRotation(180);
                break;
        }

        WebSettings webSettings = mWebView.getSettings();
         //缓存配置
        webSettings.setDomStorageEnabled(true);
        // JavaScript and DOM storage are required by the loaded pages; wide viewport plus overview
        // mode scale the page to the screen width.
        webSettings.setJavaScriptEnabled(true);//是否开启javaScript解析
        webSettings.setBlockNetworkImage(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        // Fixing text zoom at 100 keeps the system font-size setting from resizing page text.
        webSettings.setTextZoom(100);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        // 支持http和https混合问题访问问题
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets an HTTPS page load some HTTP subresources instead of
            // blocking them all.
            webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        //缓存
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 当 WebView 调试功能开启时，Chrome 会显示更详细的 WebView 内容的堆栈信息
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        //设置不用系统浏览器打开,直接显示在当前Webview
        mWebView.setWebViewClient(new MyWebViewClient());

        mWebView.setWebChromeClient(new MyWebChromeClient());
        // The load starts here, so every client and setting above must already be installed before
        // the first callbacks arrive.
        String url = getIntent().getStringExtra(URL_STRING);
        mWebView.loadUrl(url);
    }

    /**
     * While the error panel is showing, Back closes the screen without stepping through history;
     * otherwise it walks WebView history and finishes once the first page is reached.
     */
    private void goBack() {
        if (mErrorPageLl.getVisibility() == View.VISIBLE) {
            Log.i(TAG, "onBackPressed -->出错 ");
            finish();
        } else {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    @OnClick(R2.id.reload_tv)
    void onClickReload(View view) {
        // Reload fires onPageStarted, which clears isError, so onPageFinished can hide the error
        // panel if the retry succeeds.
        mWebView.reload();
    }

    @OnClick(R2.id.back)
    public void onClick() {
        finish();
    }

    @Override
    public void setODMColor(View view) {
        // Runs after the base styling so the white bar, title color, arrow icon and visible bottom
        // line set here take precedence.
        super.setODMColor(view);

        view.setBackgroundColor(Color.WHITE);
        TextView tvTitle = (TextView) view.findViewById(R.id.common_title_tv);
        ImageView ivBack = (ImageView) view.findViewById(R.id.common_title_back_iv);
        tvTitle.setTextColor(getResources().getColor(R.color.src_titlebar_txcolor));
        ivBack.setImageResource(R.mipmap.arrow_left);
        findViewById(R.id.common_title_bottom_line).setVisibility(View.VISIBLE);
    }

    /**
     * Tracks each page load, reroutes certain links, replaces favicon requests and turns selected
     * load failures into the error panel.
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            // The UI work is posted to mHandler so it runs on the main looper after this callback
            // has returned.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Clearing the flag at each start keeps an error from an earlier load from
                    // hiding a later successful one.
                    isError = false;
                    if (!isFinishing()) {
                        // The loading overlay appears only when no error panel is up, so a retry
                        // started from the error page keeps the panel visible.
                        if (mErrorPageLl.getVisibility() != View.VISIBLE) {
                            mLayoutLoad.setVisibility(View.VISIBLE);
                        }
                        if (mLoadAnimator != null) {
                            mLoadAnimator.removeAllUpdateListeners();
                            mLoadAnimator.cancel();
                        }
                        // Runs from 10 to 90 over 15 seconds with the default
                        // accelerate-decelerate curve, so at 7.5 seconds the bar reads 50; it
                        // never reaches 100, and onPageFinished cancels it.
                        mLoadAnimator = ValueAnimator.ofInt(10, 90);
                        mLoadAnimator.setDuration(15000);
                        mLoadAnimator.addUpdateListener(animation -> {
                            if (isFinishing()) {
                                return;
                            }
                            int currentValue = (int) animation.getAnimatedValue();
                            mProgress.setProgress(currentValue);
                            // Each frame also checks connectivity, so losing the network mid-load
                            // swaps to the network error panel without waiting for a WebView
                            // error.
                            if (!NetworkUtil.isNetworkConnected(WebViewActivity.this)) {
                                mWebView.setVisibility(View.GONE);
                                mLayoutLoad.setVisibility(View.GONE);
                                mErrorPageLl.setVisibility(View.VISIBLE);
                                mErrorDesTv.setText(getSourceString(SRC_me_cloudStore_error_network));
                            }
                        });
                        mLoadAnimator.start();
                    }
                }
            });

            Log.d(TAG, "onPageStarted: url-->" + url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Log.i(TAG, "onPageFinished: url-->" + url);
            // The overlay is hidden and the animator stopped in every case; which view then shows
            // depends on isError and on current connectivity.
            if (!isFinishing()) {
                mLayoutLoad.setVisibility(View.GONE);
                if (mLoadAnimator != null) {
                    mLoadAnimator.cancel();
                }
                if (!isError) {
                    if (NetworkUtil.isNetworkConnected(WebViewActivity.this)) {
                        mWebView.setVisibility(View.VISIBLE);
                        mErrorPageLl.setVisibility(View.GONE);
                    } else {
                        mWebView.setVisibility(View.GONE);
                        mErrorPageLl.setVisibility(View.VISIBLE);
                        mErrorDesTv.setText(getSourceString(SRC_me_cloudStore_error_network));
                    }
                } else {
                    mWebView.setVisibility(View.GONE);
                    mErrorPageLl.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, String url) {
            Log.d(TAG, "Gray url is  " + url);
            if (url == null) return false;

            if (url.contains("alipay") || url.contains("alipays")){

                //如果是alipays或alipay，尝试再跳转到原生的支付app中
                Uri parse = Uri.parse("alipays://platformapi/startApp");
                Intent intent = new Intent(Intent.ACTION_VIEW, parse);
                ComponentName componentName = intent.resolveActivity(getPackageManager());
                if (componentName == null) {
                    //未安装支付宝app
                    JAToast.show(WebViewActivity.this, SrcStringManager.SRC_Cloud_storage_service_install_alipay);
                    return true;
                }
                final PayTask task = new PayTask(WebViewActivity.this);
                // The Alipay SDK may take over the URL itself; its return URL is then loaded
                // through runOnUiThread because WebView calls must be made on the UI thread.
                boolean isIntercepted = task.payInterceptorWithUrl(url, true, new H5PayCallback() {
                    @Override
                    public void onPayResult(final H5PayResultModel resultModel) {
                        final String returnUrl = resultModel.getReturnUrl();
                        if (!TextUtils.isEmpty(returnUrl)) {
                            runOnUiThread(()->{
                                Log.d("Gray", "return url--->" + returnUrl);
                                view.loadUrl(returnUrl);
                            });
                        }
                    }
                });
                if (isIntercepted) {
                    return true;
                }
                //尝试使用platFormApi打开app
                if (url.toLowerCase(Locale.ROOT).contains("platformapi/startapp")) {
                    Uri mAlipay = Uri.parse(url);
                    Intent intentAlipay = new Intent(Intent.ACTION_VIEW, mAlipay);
                    startActivity(intentAlipay);
                    finish();
                    return true;
                }
            }

            // Package links are handed to whatever app handles ACTION_VIEW for them, and this
            // screen closes.
            if(url.endsWith(".apk")) {
                Uri download = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, download);
                startActivity(intent);
                finish();
                return true;
            }
            view.loadUrl(url);
            return true;
        }

        /**
         * Subframe requests whose path ends in /favicon.ico are answered with the bundled
         * icon_loading.png labelled as image/png; if the asset cannot be opened, null is returned
         * and the request goes to the network like every other one.
         */
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            if (!request.isForMainFrame() && request.getUrl().getPath().endsWith("/favicon.ico")) {
                //判断是favicon的请求
                //拦截favicon请求，替换为本地资源
                //1.加载assets目录下的资源，判断有没有该资源文件，则返回这个资源文件到webview
                try {
                    WebResourceResponse response = new WebResourceResponse("image/png", null,
                            new BufferedInputStream(view.getContext().getAssets().open("icon_loading.png")));
                    return response;
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            return null;
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            String lowerUrl = url.toLowerCase();
            if (lowerUrl.contains("/favicon.ico")) {
                //判断是favicon的请求
                //拦截favicon请求，替换为本地资源
                //1.加载assets目录下的资源，判断有没有该资源文件，则返回这个资源文件到webview
                try {
                    WebResourceResponse response = new WebResourceResponse("image/png", null,
                            new BufferedInputStream(view.getContext().getAssets().open("icon_loading.png")));
                    return response;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Only the three listed codes are handled: they show the network error text with
            // reload visible and set isError; every other code leaves the page as it is.
            if (errorCode == -2 || errorCode == -6 || errorCode == -8) {
                Log.i(TAG, "onReceivedError: ");
                mWebView.setVisibility(View.GONE);
                mLayoutLoad.setVisibility(View.GONE);
                mErrorPageLl.setVisibility(View.VISIBLE);
                mErrorDesTv.setText(getSourceString(SRC_me_cloudStore_error_network));
                mReloadTv.setVisibility(View.VISIBLE);
                isError = true;
            }
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            int statusCode = errorResponse.getStatusCode();
            Log.i(TAG, "onReceivedHttpError: url-->" + request.getUrl() + ", " + statusCode);
            // Only 404 counts as an error, and a 404 for any subresource is ignored.
            // Otherwise the not-found text is shown and the reload button is hidden.
            if (404 == statusCode) {
                Log.i(TAG, "onReceivedHttpError: statuscode-->" + statusCode);
                if (!request.isForMainFrame() && request.getUrl().getPath().endsWith("/favicon.ico")) {
                    Log.i(TAG, "onReceivedHttpError: favicon 请求错误，不做处理");
                    return;
                }
                if (!request.isForMainFrame()) {
                    return;
                }
                mWebView.setVisibility(View.GONE);
                mLayoutLoad.setVisibility(View.GONE);
                mErrorPageLl.setVisibility(View.VISIBLE);
                mErrorDesTv.setText(getSourceString(SRC_cloud_error_tips_1));
                mReloadTv.setVisibility(View.GONE);
                // Setting the flag makes onPageFinished keep this panel rather than switching back
                // to the page.
                isError = true;
            }
        }
    }

    private class MyWebChromeClient extends WebChromeClient{
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if(mErrorPageLl.getVisibility() ==View.VISIBLE ) {
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.INVISIBLE);
                    mTitleLine.setVisibility(View.VISIBLE);

                } else {
                    mProgressBar.setVisibility(View.VISIBLE);
                    mTitleLine.setVisibility(View.GONE);
                    mProgressBar.setProgressValue(newProgress);
                }
            }
        }
        /**
         * Below API 23, HTTP errors are detected from the page title instead. Matching is by
         * substring, so "500 Internal Server Error" shows the panel with reload visible, while any
         * title containing "404" hides reload.
         */
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                if(title.contains("404") || title.contains("500") || title.contains("Error")) {
                    Log.i(TAG, "onReceivedTitle: title--->" + title);
                    mWebView.setVisibility(View.GONE);
                    mLayoutLoad.setVisibility(View.GONE);
                    mErrorPageLl.setVisibility(View.VISIBLE);
                    mErrorDesTv.setText(getSourceString(SRC_cloud_error_tips_1));
                    if (title.contains("404")) {
                        mReloadTv.setVisibility(View.GONE);
                    } else {
                        mReloadTv.setVisibility(View.VISIBLE);
                    }

                    isError = true;
                }
            }
        }
    }
}
