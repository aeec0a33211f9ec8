/*
 * Hosts a full-screen WebView built in code, optionally topped by a thin horizontal progress bar,
 * and loads a URL passed in through the fragment arguments. The factory methods pack the URL and
 * the progress flag into a Bundle, and onCreateView reads them back and builds the view tree.
 * onViewCreated then applies the settings, starts the load and installs a chrome client that
 * forwards page progress to setProgress. An IWebViewInterface registered through onWebViewInit
 * before the view is created receives the configured WebView at the end of initWebView, and the
 * WebView's pause and resume follow the fragment's.
 */
package com.bravora.modulemain.fragment;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.core.content.res.ResourcesCompat;

import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.modulemain.R;
import com.bravora.modulemain.base.BaseFragment;

public class BaseCommonH5Fragment extends BaseFragment{
    /**
     * Argument key for the page URL; onCreateView copies its value into both mRootUrl and mUrl.
     */
    public static String PARAM_URL = "param_url";

    /**
     * Argument key for whether the progress bar is created; a missing value counts as true.
     */
    public static String PARMA_SHOW_PROGRESS = "show_progress";

    private WebView mWebView;

    private ProgressBar mProgressBar;

    /**
     * Starts equal to mRootUrl; within this class nothing else assigns it.
     */
    protected String mUrl;

    protected String mRootUrl;

    protected boolean enableJavaScript;

    /**
     * Read only at the end of initWebView, so it must be set through onWebViewInit before
     * onViewCreated runs to be notified.
     */
    private IWebViewInterface mIWebViewInterface;

    /**
     * Shows the progress bar by default.
     */
    public static BaseCommonH5Fragment newInstance(String url){
        return newInstance(url, true);
    }

    public static BaseCommonH5Fragment newInstance(String url, boolean showProgress){
        Bundle bundle = new Bundle();
        bundle.putString(PARAM_URL, url);
        bundle.putBoolean(PARMA_SHOW_PROGRESS, showProgress);
        BaseCommonH5Fragment baseCommonH5Fragment = new BaseCommonH5Fragment();
        baseCommonH5Fragment.setArguments(bundle);
        return baseCommonH5Fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stays true when the fragment has no arguments; mRootUrl then stays null and nothing is
        // loaded.
        boolean showProgress = true;
        Bundle bundle = getArguments();
        if(bundle != null){
            mRootUrl = bundle.getString(PARAM_URL, "");
            mUrl = mRootUrl;
            showProgress = bundle.getBoolean(PARMA_SHOW_PROGRESS, true);
        }
        // The FrameLayout stacks the progress bar, added second, over the top edge of the WebView.
        FrameLayout rootLayout = new FrameLayout(mContext);
        mWebView = new WebView(mContext);
        mWebView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rootLayout.addView(mWebView);
        if(showProgress){
            mProgressBar = new ProgressBar(mContext, null, android.R.attr.progressBarStyleHorizontal);
            mProgressBar.setProgressDrawable(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.common_theme_progress, null));
            // The bar is 1.5 dp tall, converted to pixels and truncated to int by the cast.
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)DisplayUtil.dip2px(mContext, 1.5f));
            mProgressBar.setLayoutParams(layoutParams);
            rootLayout.addView(mProgressBar);
        }
        mRootView = rootLayout;
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs only once the view tree exists, because initWebView uses the mWebView created in
        // onCreateView.
        initWebView();
    }

    protected void initWebView(){
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setVerticalScrollBarEnabled(false);
        WebSettings settings = mWebView.getSettings();
        settings.setDefaultTextEncodingName("utf-8");

        //设置webview支持JavaScript
        settings.setJavaScriptEnabled(true);
        settings.setAllowContentAccess(true);
        settings.setAllowFileAccess(true);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);
        // Mixed content mode exists from API 21; compatibility mode lets an HTTPS page load some
        // HTTP resources.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // An empty or missing URL skips the load, but the clients below are still installed for
        // later loads.
        if(!TextUtils.isEmpty(mRootUrl)){
            mWebView.loadUrl(mRootUrl);
        }

        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView window, int progress) {
                super.onProgressChanged(window, progress);
                // Progress can arrive after the fragment has left its activity; such updates are
                // dropped.
                if(isAdded() && !isDetached()){
                    setProgress(progress);
                }
            }
        });
        if(mIWebViewInterface != null){
            mIWebViewInterface.onWebViewInit(mWebView);
        }
    }

    /**
     * Turns JavaScript on again before exposing the object to pages under the given name. It needs
     * the view to exist, because mWebView is null before onCreateView and after onDestroyView.
     */
    public void addJavascriptInterface(Object object, String name){
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.addJavascriptInterface(object, name);
    }

    public WebView getWebView(){
        return mWebView;
    }

    public ProgressBar getProgressBar(){
        return mProgressBar;
    }

    /**
     * Lets callers adjust the WebView after the base settings and clients are applied.
     */
    public interface IWebViewInterface{
        void onWebViewInit(WebView webView);
    }

    public void onResume() {
        super.onResume();
        mWebView.onResume();
    }

    public void onPause() {
        super.onPause();
        mWebView.onPause();
    }

    public void onDestroyView() {
        super.onDestroyView();
        if (mWebView != null) {
            mWebView = null;
        }
        mRootView = null;
    }

    /**
     * Shows the bar on an update, sets the value (animated from API 24) and hides the bar again at
     * 100; with no bar (showProgress false) it does nothing. For example, 30 makes the bar
     * visible, 100 hides it, and a later load reporting 10 shows it again.
     */
    public void setProgress(int newProgress){
        if(!isAdded() || isDetached()){
            return;
        }
        if (mProgressBar != null) {
            if (mProgressBar.getVisibility() == View.GONE) {
                mProgressBar.setVisibility(View.VISIBLE);
            }
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                mProgressBar.setProgress(newProgress, true);
            } else {
                mProgressBar.setProgress(newProgress);
            }

            if (newProgress == 100) {
                mProgressBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Stores the callback that initWebView notifies; it replaces any earlier one.
     */
    public void onWebViewInit(IWebViewInterface webViewInit) {
        mIWebViewInterface = webViewInit;
    }
}
