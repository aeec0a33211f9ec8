/*
 * Shows either the user agreement or the privacy policy in a WebView, chosen by an int extra.
 * initBase must run before initView. initBase reads the type and style flag from the extras,
 * styles the title bar and configures the WebView; initView then builds the URL from that type.
 * The privacy page uses the URL from the ODM login config when that URL is non-empty and a fixed
 * address otherwise, while the user agreement always uses its fixed address; both get app,
 * language, platform and version query parameters. A progress bar tracks page loading until it
 * reaches 100, and onDestroy tears the WebView down.
 */
package com.dalvafen.modulelogin.activity;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.text.TextUtilsCompat;
import androidx.core.view.ViewCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chenenyu.router.Router;
import com.dalvafen.http.api.VRCamOpenApi;
import com.dalvafen.http.utils.LanguageUtil;
import com.dalvafen.modulelogin.R;
import com.dalvafen.modulelogin.R2;
import com.dalvafen.modulelogin.base.activity.BaseActivity;
import com.bravora.commonutils.utils.AppVersionUtil;
import com.bravora.commonutils.utils.StatusBarCompatUtil;
import com.bravora.modulesrc.SrcStringManager;

import java.util.Locale;

/**
 * <pre>
 *     desc   : 协议界面
 * </pre>
 */
public class ProtocalActivity extends BaseActivity {

    /**
     * Key of the int extra that holds one of the two TYPE values below.
     */
    public static final String INTENT_PROTOCAL_TYPE = "intent_protocal_type";

    public static final int TYPE_USER_PROTOCAL = 0;
    public static final int TYPE_PRIVACY_PROTOCAL = 1;

    @BindView(R2.id.common_protocal_fl)
    FrameLayout commonProtocalFl;
    @BindView(R2.id.common_title_back_iv)
    ImageView commonTitleBackIv;
    @BindView(R2.id.protocal_title_tv)
    TextView mTitleTv;
    @BindView(R2.id.web_view)
    WebView mWebView;
    @BindView(R2.id.loading_pb)
    ProgressBar mLoadingPb;

    int mProtocalType;
    private boolean isDifferentStyle = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarCompatUtil.setNoSystemStatusBar(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_protocal);
        // Binding runs before initBase and initView because both use the bound fields.
        ButterKnife.bind(this);
        Router.injectParams(this);
        initBase();
        initView();
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // Empties the page first so none of the policy content stays loaded while the WebView
            // is destroyed.
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();
            mWebView.destroy();
        }
        super.onDestroy();
    }

    private void initView() {
        // In right-to-left locales, the back button container is turned 180 degrees so its arrow
        // points the other way.
        if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_RTL) {
            findViewById(R.id.common_title_back_fl).setRotation(180);
        }

        mTitleTv.setText(getSourceString(mProtocalType == TYPE_USER_PROTOCAL ? SrcStringManager.SRC_person_userPolicy : SrcStringManager.SRC_person_privacyPolicy));

        // Each level of the config chain is null-checked, and url stays null unless the privacy
        // policy URL is non-empty.
        String url = null;
        if (mODMManager != null && mODMManager.getJaLoginRegisterForgot() != null) {
            if (mODMManager.getJaLoginRegisterForgot().getLogin() != null
                    && mODMManager.getJaLoginRegisterForgot().getLogin().getPrivacyPolicy() != null) {
                if (!TextUtils.isEmpty(mODMManager.getJaLoginRegisterForgot().getLogin().getPrivacyPolicy().getUrl())) {
                    url = mODMManager.getJaLoginRegisterForgot().getLogin().getPrivacyPolicy().getUrl();
                }
            }
        }


        StringBuffer stringBuffer = new StringBuffer();
        if (mProtocalType == TYPE_PRIVACY_PROTOCAL) {
            if (!TextUtils.isEmpty(url)) {
                stringBuffer.append(url);
            } else {
                stringBuffer.append("https://download.vendor.example/apk/app/PrivacyPolicy.html");
            }
        } else {
            stringBuffer.append("https://download.vendor.example/apk/app/Useragreement.html");
        }

        // Every branch above appends a non-empty URL, so this block runs each time. The result
        // looks like the base address followed by ?app_bundle=, &goods_language=, &isIOS=false and
        // &version_number= with their values.
        if (!TextUtils.isEmpty(stringBuffer)) {
            stringBuffer.append("?app_bundle=").append(VRCamOpenApi.REAL_APP_BUNDLE)
                    .append("&goods_language=").append(LanguageUtil.getCloudLanguage())
                    .append("&isIOS=").append(false)
                    .append("&version_number=").append(AppVersionUtil.getAppVersionName(this));
            mWebView.loadUrl(stringBuffer.toString());
        }

        showSystemStatus(true);
    }

    @OnClick(R2.id.common_title_back_fl)
    void onClickBack(View v) {
        finish();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initBase() {
        Bundle bundle = getIntent().getExtras();
        // With no extras, the method returns before styling and WebView setup, leaving
        // mProtocalType at 0, which is the user agreement.
        if (null == bundle) {
            return;
        }
        // getInt returns 0, which is TYPE_USER_PROTOCAL, when the key is absent.
        mProtocalType = bundle.getInt(INTENT_PROTOCAL_TYPE);
        // When true, the alternate colors and back arrow icon are used; when the flag is missing,
        // the white style applies.
        isDifferentStyle = bundle.getBoolean("isDifferentStyle", false);

        if (isDifferentStyle) {
            commonProtocalFl.setBackgroundColor(getResources().getColor(R.color.src_c57));
            mTitleTv.setTextColor(getResources().getColor(R.color.src_c8));
            commonTitleBackIv.setBackgroundResource(R.mipmap.icon_setting_arrow_left);
        } else {
            commonProtocalFl.setBackgroundColor(getResources().getColor(R.color.common_utils_white));
            mTitleTv.setTextColor(getResources().getColor(R.color.src_c9));
            commonTitleBackIv.setBackgroundResource(R.mipmap.icon_login_arrow_left);
        }

        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setAllowContentAccess(false);
        mWebView.getSettings().setAllowFileAccess(false);
        // Page text is drawn at 150 percent of its normal size.
        mWebView.getSettings().setTextZoom(150);

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link opens inside this WebView; returning true tells the WebView that the
                // load has been handled here.
                mWebView.loadUrl(url);
                return true;
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Progress that arrives after the activity starts finishing is ignored.
                if (isFinishing()) {
                    return;
                }

                if (mLoadingPb.getVisibility() == View.VISIBLE) {
                    // The animated setProgress overload exists only from API 24.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        mLoadingPb.setProgress(newProgress, true);
                    } else {
                        mLoadingPb.setProgress(newProgress);
                    }
                    // Updates apply only while the bar is visible, so once it is hidden at 100 it
                    // stays gone, even during later page loads.
                    if (newProgress == 100) {
                        mLoadingPb.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

}
