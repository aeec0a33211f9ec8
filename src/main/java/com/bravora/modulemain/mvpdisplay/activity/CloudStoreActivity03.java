/*
 * Hosts the cloud store web page and bridges it to the presenter in both directions. init hands
 * the extras to the presenter, enables JavaScript and DOM storage and registers StoreJSInterface
 * under JS_NAME. It then loads a page built from the account token, the language, the source and,
 * when given, the device uid and channel. Page calls reach the presenter through StoreJSInterface,
 * and the presenter answers through IView methods that mostly forward a string to a page function
 * via callJS. Load errors or lost network show an error view whose reload rebuilds the page;
 * onDestroy tears down the WebView and uploads the page counts.
 */
package com.bravora.modulemain.mvpdisplay.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bradelor.moduleperson.log.CloudStoreCollector;
import com.dalvafen.http.api.VRCamOpenApi;
import com.dalvafen.http.log.CommonStsLog;
import com.dalvafen.http.utils.LanguageUtil;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.dialog.AlertDialog;
import com.bravora.commonutils.mvpbase.BaseMVPActivity;
import com.bravora.commonutils.utils.NetworkUtil;
import com.bravora.commonutils.weight.HorizontalProgressBar;
import com.bravora.modulemain.R;
import com.bravora.modulemain.mvpdisplay.contact.CloudStoreContact;
import com.bravora.modulemain.mvpdisplay.presenter.CloudStorePresenter;
import com.bravora.modulesrc.SrcStringManager;

/**
 * 云存储商城：网页展示套餐，网页通过 JS 接口调用 Presenter 下单、支付、试用与绑定，
 * 结果再以 javascript 回调交给网页。参数 uid_key、channel、from。
 */
public class CloudStoreActivity03 extends BaseMVPActivity implements CloudStoreContact.IView {

    /** 网页调用本地方法的对象名 */
    private static final String JS_NAME = "android";

    ImageView mBack;
    ProgressBar mProgress;
    LinearLayout mLayoutLoad;
    WebView mWebView;
    LinearLayout mErrorPageLl;
    TextView mErrorDesTv;
    TextView mReloadTv;
    HorizontalProgressBar mProgressBar;
    View mTitleLine;

    private final CloudStoreContact.Presenter mPresenter = new CloudStorePresenter();
    /**
     * Counts page openings during this screen's life; the presenter reaches it through getLogger,
     * and onDestroy uploads it.
     */
    private final CloudStoreLogger mLogger = new CloudStoreLogger();
    private AlertDialog mPayResultDialog;
    /**
     * Set by onReceivedError and read in onPageFinished; loadStorePage resets it before each load,
     * so an old error does not hide a later good page.
     */
    private boolean mIsError;

    @Override
    protected int getLayoutId() {
        return R.layout.person_activity_cloud_store;
    }

    @Override
    protected void addPresenters() {
        addToPresenters(mPresenter);
    }

    @Override
    protected void init() {
        ButterKnife.bind(this);
        Bundle args = getIntent().getExtras();
        mPresenter.setArguments(args == null ? new Bundle() : args);

        mReloadTv.setText(SrcStringManager.SRC_me_cloudStore_reload);
        mErrorPageLl.setVisibility(View.GONE);

        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // The store page is always fetched fresh instead of from the WebView cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // The page reaches the presenter through the object registered under this name; onDestroy
        // removes it again.
        mWebView.addJavascriptInterface(new StoreJSInterface(), JS_NAME);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                mLayoutLoad.setVisibility(View.GONE);
                // A missing network counts as an error even when no load error was reported, so
                // the error view replaces the page.
                boolean error = mIsError || !NetworkUtil.isNetworkConnected(CloudStoreActivity03.this);
                mWebView.setVisibility(error ? View.GONE : View.VISIBLE);
                mErrorPageLl.setVisibility(error ? View.VISIBLE : View.GONE);
                if (error) {
                    mErrorDesTv.setText(SrcStringManager.SRC_me_cloudStore_error_network);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                mIsError = true;
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgressBar.setProgressValue(newProgress);
                // At 100 the progress bar becomes invisible and the title line shows; below 100 it
                // is the other way round.
                mProgressBar.setVisibility(newProgress >= 100 ? View.INVISIBLE : View.VISIBLE);
                mTitleLine.setVisibility(newProgress >= 100 ? View.VISIBLE : View.GONE);
            }
        });
        loadStorePage();
    }

    /**
     * 商城页面：云服务主机上的商城，带上账号、设备、通道与来源
     */
    private void loadStorePage() {
        mIsError = false;
        // The page gets the access token, the current language and the from value, which is 0 when
        // the extra is absent.
        Uri.Builder builder = Uri.parse(VRCamOpenApi.getHostName() + "/cloud/store").buildUpon()
                .appendQueryParameter("access_token", UserCache.getInstance().getAccessToken())
                .appendQueryParameter("language", LanguageUtil.getCurrentLanguage())
                .appendQueryParameter("from", String.valueOf(getIntent().getIntExtra("from", 0)));
        String uid = getIntent().getStringExtra("uid_key");
        // The device parameters are added only when a uid was passed, so the store also opens
        // without a device.
        if (!TextUtils.isEmpty(uid)) {
            builder.appendQueryParameter("eseeid", uid)
                    .appendQueryParameter("channel", String.valueOf(getIntent().getIntExtra("channel", 0)));
        }
        showLoading();
        mWebView.loadUrl(builder.build().toString());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 从微信支付返回时检查是否需要显示支付结果
        mPresenter.checkShouldShowPayResult();
    }

    @Override
    protected void onDestroy() {
        // The dialog is closed before the window goes away, so it is not left attached to a
        // destroyed activity.
        dismissPayResultDialog();
        if (mWebView != null) {
            mWebView.removeJavascriptInterface(JS_NAME);
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
        mLogger.upload();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back steps through the page history, but while the error view shows it closes the screen
        // directly.
        if (mErrorPageLl.getVisibility() != View.VISIBLE && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }

    public void onClick() {
        finish();
    }

    void onClickReload(View view) {
        mErrorPageLl.setVisibility(View.GONE);
        loadStorePage();
    }

    /**
     * 调用网页中的同名函数
     */
    private void callJS(String function, String arg) {
        runOnUiThread(() -> {
            if (mWebView != null) {
                // For example, callJS("payCall", "A1") runs javascript:payCall('A1'), and a null
                // arg runs payCall() with no argument.
                mWebView.loadUrl("javascript:" + function + "(" + (arg == null ? "" : "'" + arg + "'") + ")");
            }
        });
    }

    @Override
    public void showLoading() {
        mLayoutLoad.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismissLoading() {
        mLayoutLoad.setVisibility(View.GONE);
    }

    @Override
    public void loadConnectPage(int result) {
        callJS("connectResult", String.valueOf(result));
    }

    @Override
    public CloudStoreCollector getLogger() {
        return mLogger;
    }

    @Override
    public void trialCloudStatus(boolean isTrial) {
        callJS("trialResult", String.valueOf(isTrial));
    }

    @Override
    public void loadJSPayCall(String orderId) {
        callJS("payCall", orderId);
    }

    @Override
    public void loadJSPayFailed(String orderId) {
        callJS("payFailed", orderId);
    }

    @Override
    public void loadJSPayFailedMsg(String msg) {
        callJS("payFailedMsg", msg);
    }

    @Override
    public void setPayResult(boolean isSuccess) {
        // Lets the caller see whether a payment succeeded once the screen closes.
        setResult(isSuccess ? RESULT_OK : RESULT_CANCELED);
    }

    @Override
    public void showPayResult(int mode) {
        // The dialog is created once and reused, and each call replaces its listener, so
        // confirming uses the mode of the latest call.
        if (mPayResultDialog == null) {
            mPayResultDialog = new AlertDialog(this);
            mPayResultDialog.show();
            mPayResultDialog.contentTv.setText(SrcStringManager.SRC_cloud_order_paid);
            mPayResultDialog.confirmBtn.setText(SrcStringManager.SRC_confirm);
            mPayResultDialog.cancelBtn.setText(SrcStringManager.SRC_cancel);
        }
        mPayResultDialog.setOnAlertDialogClickListener(new AlertDialog.OnAlertDialogClickListener() {
            @Override
            public void onAlertDialogClick(View view) {
                if (view.getId() == R.id.dialog_confirm_btn) {
                    mPresenter.setOrderResult(mode);
                }
            }
        });
        // On the first call the dialog is already showing from its creation, so this only reopens
        // a dialog that was dismissed.
        if (!mPayResultDialog.isShowing()) {
            mPayResultDialog.show();
        }
    }

    @Override
    public void showAlertDialog(int resId) {
        // Each call builds a new dialog with only a confirm button.
        AlertDialog dialog = new AlertDialog(this);
        dialog.show();
        dialog.contentTv.setText(resId);
        dialog.confirmBtn.setText(SrcStringManager.SRC_confirm);
        dialog.cancelBtn.setVisibility(View.GONE);
    }

    @Override
    public void showBindCloudResult(boolean isSuccess) {
        showToast(isSuccess ? SrcStringManager.SRC_binding_success : SrcStringManager.SRC_binding_failure);
        // The outcome is shown as a toast and also passed to the page as the string "true" or
        // "false".
        callJS("bindResult", String.valueOf(isSuccess));
    }

    @Override
    public void showBindFailureRetry() {
        showToast(SrcStringManager.SRC_binding_failure);
    }

    @Override
    public void loadCallTypePage(String typeJson) {
        callJS("callTypePage", typeJson);
    }

    @Override
    public void loadCallDataPage(String dataJson) {
        callJS("callDataPage", dataJson);
    }

    @Override
    public void showOpenMotionManually(boolean isAi) {
        // Both manual-setup prompts show the same motion tip, whatever their arguments are.
        showAlertDialog(SrcStringManager.SRC_devSetting_motion_tips);
    }

    @Override
    public void showOpenChannelPIRManually(int channel, boolean isEnable) {
        showAlertDialog(SrcStringManager.SRC_devSetting_motion_tips);
    }

    @Override
    public void dismissPayResultDialog() {
        // Closes the dialog only when it exists and is showing, so calling this repeatedly is
        // harmless.
        if (mPayResultDialog != null && mPayResultDialog.isShowing()) {
            mPayResultDialog.dismiss();
        }
    }

    /**
     * 网页调用的本地方法，与 Presenter 的同名方法一一对应
     */
    private class StoreJSInterface {

        @JavascriptInterface
        public void gotoCloudService() {
            mPresenter.gotoCloudService();
        }

        @JavascriptInterface
        public void cloudBuriedPoint(String key) {
            mPresenter.cloudBuriedPoint(key);
        }

        @JavascriptInterface
        public void connectDevice(String type, int channel) {
            mPresenter.connectDevice(type, channel);
        }

        @JavascriptInterface
        public void requestPaySign(String deviceBind, int cloudSpace, int title, String payBefore) {
            mPresenter.requestPaySign(deviceBind, cloudSpace, title, payBefore);
        }

        @JavascriptInterface
        public void handleTrialDevice(String deviceBind, int title, boolean payType) {
            mPresenter.handleTrialDevice(deviceBind, title, payType);
        }

        @JavascriptInterface
        public void handleBindDevice(String deviceBind, String statistics) {
            mPresenter.handleBindDevice(deviceBind, statistics);
        }

        @JavascriptInterface
        public void evocateAliPay(String orderInfo, String sign) {
            mPresenter.evocateAliPay(orderInfo, sign);
        }

        @JavascriptInterface
        public void evocateWeChat(String prepayId, String appId) {
            mPresenter.evocateWeChat(prepayId, appId);
        }

        @JavascriptInterface
        public void getCacheDeviceType() {
            mPresenter.getCacheDeviceType();
        }

        @JavascriptInterface
        public void getDeviceModel(String msg, int extra) {
            mPresenter.getDeviceModel(msg, extra);
        }

        @JavascriptInterface
        public boolean isAlipayInstalled() {
            // The only bridge method that returns a value; the page receives the presenter's
            // answer synchronously.
            return mPresenter.isAlipayInstalled();
        }
    }

    /**
     * 商城各页面的打开次数，页面关闭时上报
     */
    private static class CloudStoreLogger extends CommonStsLog implements CloudStoreCollector {

        /**
         * Indexes 0 to 6 match the keys in beforeGenContent, in the same order as the counter
         * methods above.
         */
        private final int[] mCounts = new int[7];
        private boolean mUploaded;

        @Override
        public void packagePageCnt() {
            mCounts[0]++;
        }

        @Override
        public void iotPageCnt() {
            mCounts[1]++;
        }

        @Override
        public void exchangePageCn() {
            mCounts[2]++;
        }

        @Override
        public void orderPageCnt() {
            mCounts[3]++;
        }

        @Override
        public void detailPageCnt() {
            mCounts[4]++;
        }

        @Override
        public void fBPageCnt() {
            mCounts[5]++;
        }

        @Override
        public void descPageCnt() {
            mCounts[6]++;
        }

        @Override
        public String getSource() {
            return "CloudStore";
        }

        @Override
        public boolean isUploaded() {
            return mUploaded;
        }

        @Override
        protected boolean verifySelf() {
            // For example, if only orderPageCnt ran once, mCounts[3] is 1, so this returns true;
            // untouched counters stay 0.
            for (int count : mCounts) {
                if (count > 0) {
                    return true;
                }
            }
            return false;
        }

        @Override
        protected void beforeGenContent() {
            // This order must match the indexes used by the counters. All seven keys are written,
            // including zero counts, so a single opened order page gives OrderPageCnt=1 and 0 for
            // every other key.
            String[] keys = {"PackagePageCnt", "IOTPageCnt", "ExchangePageCnt", "OrderPageCnt",
                    "DetailPageCnt", "FBPageCnt", "DescPageCnt"};
            for (int i = 0; i < keys.length; i++) {
                put(keys[i], mCounts[i]);
            }
        }

        @Override
        protected void afterUpload() {
            mUploaded = true;
        }
    }
}
