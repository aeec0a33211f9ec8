/*
 * Shows a page with a styled title bar and a WebView that loads one of two pages, picked by
 * whether the app language is Chinese. onCreate inflates the layout, binds the views and fills
 * mTitle from the launching intent, then styles the title and starts the load. The WebView client
 * shows a loading indicator when a page starts and hides it when it finishes. onDestroy tears the
 * WebView down and drops the reference.
 */
package com.bradelor.moduleperson.activity.about;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chenenyu.router.Router;
import com.chenenyu.router.annotation.InjectParam;
import com.bradelor.moduleperson.R;
import com.bradelor.moduleperson.R2;
import com.bradelor.moduleperson.base.BaseActivity;
import com.dalvafen.http.api.VRCamOpenApi;
import com.bravora.commonutils.utils.LanguageUtil;

public class AboutActivity extends BaseActivity {

    /**
     * Extra key under which the caller passes the title text; the router fills mTitle from it.
     */
    public static final String PAGE_TITLE = "page_title";
    /**
     * initWebView replaces this with the language-specific address before anything is loaded.
     */
    private static String WEB_URL = "http://www.vendor.example/privacypolicy/app/imprint_de.html";

    @BindView(R2.id.common_title_back_iv)
    ImageView mBackIv;

    @InjectParam(key = PAGE_TITLE)
    String mTitle;

    @BindView(R2.id.common_title_fl)
    FrameLayout mTitleFl;

    @BindView(R2.id.common_title_title_tv)
    TextView mTitleTv;

    @BindView(R2.id.webView)
    WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_activity_about_info);
        ButterKnife.bind(this);
        // Must run before initView, which reads mTitle for the title text.
        Router.injectParams(this);
        bindBack();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != mWebView) {
            // Swaps the current page for an empty document before the view is detached and
            // destroyed.
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();

            // 先从父布局移除，再销毁WebView
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
            // Nulling the field lets the check above skip a WebView that was already destroyed.
            mWebView = null;
        }
    }

    private void initView() {
        mTitleFl.setBackgroundColor(getResources().getColor(R.color.src_c8));
        mBackIv.setImageResource(R.mipmap.icon_login_arrow_left);
        mTitleTv.setTextColor(getResources().getColor(R.color.src_text_c1));
        mTitleTv.setText(mTitle);

        initWebView();
    }


    private void initWebView() {
        // 根据系统语言加载对应的网页
        WEB_URL = LanguageUtil.isZh(this) ? VRCamOpenApi.ODM_company_zh : VRCamOpenApi.ODM_company_de;
        mWebView.loadUrl(WEB_URL);
        // 设置支持JAvaScript脚本
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Paired with dismissLoading in onPageFinished, so each load opens the indicator
                // that its finish callback closes.
                showLoading();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                dismissLoading();
            }
        });
    }
}
