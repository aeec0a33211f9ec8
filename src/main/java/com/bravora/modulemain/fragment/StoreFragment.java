/*
 * Shows a store page in a WebView and lets other components drive back, forward and reload through
 * local broadcasts. onCreateView inflates the layout, binds the WebView, loads the configured
 * store address and then registers the receiver. onDestroyView unregisters the receiver and tears
 * the WebView down. The receiver's handlers use mWebView directly, so the receiver must be removed
 * before mWebView is set to null; the order in onDestroyView keeps this.
 */
package com.bravora.modulemain.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bravora.modulemain.R;
import com.bravora.modulemain.base.BaseFragment;

public class StoreFragment extends BaseFragment {

    /**
     * Bound in onCreateView and set to null in onDestroyView.
     */
    @BindView(2131430169)
    WebView mWebView;

    /**
     * Senders use this action with an int extra under KEY_HANDLE_WEB_VIEW holding one of the
     * STORE_WEB_VIEW_ values below.
     */
    public static final String ACTION_HANDLE_WEB_VIEW = "action_handle_web_view";
    public static final String KEY_HANDLE_WEB_VIEW = "key_handle_web_view";

    public static final int STORE_WEB_VIEW_BACK = 1;
    public static final int STORE_WEB_VIEW_NEXT = 2;
    public static final int STORE_WEB_VIEW_REFRESH = 3;

    private static final String TAG = "StoreFragment";

    private BroadcastReceiver mReceiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // Inflated without a parent; mRootView and mContext come from BaseFragment.
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.main_fragment_store_layout, null);
        // Binding must come before loadView, which uses mWebView.
        ButterKnife.bind(this, mRootView);
        loadView();
        initData();
        return mRootView;
    }

    private void loadView() {
        // The address comes from the config; an empty or null value is replaced by a fixed
        // default, so loadUrl always gets a non-empty string.
        String url = mODMManager.getJaodmConfigInfo().getStoreURL();
        if (TextUtils.isEmpty(url)){
            url = "http://www.baidu.com";
        }
        mWebView.loadUrl(url);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true); // 支持js

        webSettings.setAllowFileAccess(true); // 支持文件访问
        webSettings.setDomStorageEnabled(true); // 支持Dom Storage
        // Setting a WebViewClient keeps link navigation inside this WebView; the overrides add
        // nothing beyond the default behaviour.
        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }

            @Override
            public void onPageFinished(WebView view, String url) {
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }
        });
    }

    private void initData() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_HANDLE_WEB_VIEW);
        mReceiver = new WebViewBroadcastReceiver();
        // Registered with LocalBroadcastManager, so only broadcasts sent inside this app reach it.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mReceiver, intentFilter);
    }

    private class WebViewBroadcastReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            if (ACTION_HANDLE_WEB_VIEW.equals(intent.getAction())){
                // getInt returns 0 when the key is missing, and 0 matches no case; for example,
                // command 2 calls goForward, while a missing command is only logged.
                int command = intent.getExtras().getInt(KEY_HANDLE_WEB_VIEW);
                Log.d(TAG, "onReceive: ------->" + command);
                switch (command){
                    case STORE_WEB_VIEW_BACK:
                        handleBack();
                        break;
                    case STORE_WEB_VIEW_NEXT:
                        handleNext();
                        break;
                    case STORE_WEB_VIEW_REFRESH:
                        handleRefresh();
                        break;
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Unregistered first, so no command can reach the handlers after mWebView becomes null
        // below.
        if (mReceiver != null){
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mReceiver);
        }
        if (mWebView != null){
            // Replaces the page with empty content and drops the history before destruction.
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();

            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroyView();
    }

    /**
     * goBack does nothing when there is no earlier history entry.
     */
    private void handleBack(){
        mWebView.goBack();
    }

    private void handleNext(){
        mWebView.goForward();
    }

    private void handleRefresh(){
        mWebView.reload();
    }
}
