/*
 * Collects Wi-Fi credentials and four numeric send parameters for a smart-link setup and passes
 * them to the next screen through the router. initSsid reads the SSID from the current Wi-Fi
 * connection, once at creation and again on every connectivity broadcast, while the password and
 * numbers come from edit texts. startLink checks the inputs in order, stops at the first failure
 * with a toast, and then packs all six values into a Bundle. ButterKnife must bind the views in
 * onCreate before initView touches them.
 */
package com.dalvafen.device.activity.smartlink;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chenenyu.router.Router;
import com.dalvafen.device.R;
import com.dalvafen.device.R2;
import com.dalvafen.device.activity.base.BaseActivity;
import com.bravora.commonutils.utils.NetworkUtil;
import com.bravora.commonutils.weight.JAToast;
import com.bravora.modulesrc.SrcStringManager;

public class WifiInfoSettingActivity extends BaseActivity {

    /**
     * These values match the literal keys that startLink puts into the outgoing Bundle.
     */
    public static final String INTENT_WIFI_SSID = "wifi_ssid";
    public static final String INTENT_WIFI_PASSWORD = "wifi_password";

    @BindView(R2.id.start_link_btn)
    Button mStartLinkBtn;

    @BindView(R2.id.wifi_info_pw_et)
    EditText mWifiPwEt;

    @BindView(R2.id.wifi_info_ssid_et)
    EditText mWifiSsidEv;

    @BindView(R2.id.password_eye_iv)
    ImageView mPwEyeIv;

    @BindView(R2.id.password_tv)
    TextView mPasswordTv;

    @BindView(R2.id.send_sleep_et)
    EditText mSendSleep;

    @BindView(R2.id.package_sleep_et)
    EditText mPackageSleep;

    @BindView(R2.id.package_count_et)
    EditText mPackageCount;

    @BindView(R2.id.small_package_count_et)
    EditText mSmallPackageCount;

    /**
     * Holds the SSID last read from the current connection. startLink sends this value, not what
     * is typed into mWifiSsidEv, and it keeps its old value when no connection is reported.
     */
    private String mWifiSsid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_activity_setting_wifi_info_layout);
        ButterKnife.bind(this);
        initView();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // The receiver is registered here and unregistered in onDestroy. The two calls must stay
        // paired, because unregistering a receiver that was never registered throws
        // IllegalArgumentException.
        registerReceiver(mNetworkReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mNetworkReceiver);
        super.onDestroy();
    }

    /**
     * Attached to the password field in initView. After each edit it enables the start button and
     * gives it the enabled background whenever the editable is non-null.
     */
    final TextWatcher mPasswordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (editable == null || editable.toString().length() < 0) {
                mStartLinkBtn.setEnabled(false);
                mStartLinkBtn.setBackgroundResource(R.drawable.device_shape_start_link_unable);
            } else {
                mStartLinkBtn.setEnabled(true);
                mStartLinkBtn.setBackgroundResource(R.drawable.device_shape_start_link_enable);
            }
        }
    };


    @OnClick(R2.id.common_title_back_fl)
    void onClickBack() {
        this.finish();
    }

    private void initView() {
        setBaseTitle(getSourceString(SrcStringManager.SRC_adddevice_smartlink));
        initSsid();
        // The button starts out enabled, so startLink itself has to catch an empty password.
        mStartLinkBtn.setEnabled(true);
        mStartLinkBtn.setBackgroundResource(R.drawable.device_shape_start_link_enable);
        mStartLinkBtn.setText(SrcStringManager.SRC_addDevice_smartlink_Distribution_network);
        mPasswordTv.setText(SrcStringManager.SRC_password);
        mWifiPwEt.setHint(SrcStringManager.SRC_addDevice_WIFI_password_input);
        mWifiPwEt.addTextChangedListener(mPasswordWatcher);
    }

    @OnClick(R2.id.start_link_btn)
    public void startLink() {
        // The connection is checked again at click time because it may have dropped since the SSID
        // was read. A null result shows a prompt and nothing is sent.
        Object proxy = NetworkUtil.getCurrentConnectWifi(this);
        if (proxy == null) {
            JAToast.show(this, SrcStringManager.SRC_adddeevice_smartlink_prompt);
            return;
        }
        String pw = mWifiPwEt.getText().toString();
        if (TextUtils.isEmpty(pw)) {
            JAToast.show(this, SrcStringManager.SRC_addDevice_WIFI_password_input);
            return;
        }

        String strSendSleep = mSendSleep.getEditableText().toString();

        // For a non-null string the fallback is 1. If parsing throws, for example on an empty
        // field, the value stays 1, and a decimal is truncated, so "2.7" becomes 2.
        int sendSleep = strSendSleep == null ? 0 : 1;
        if (strSendSleep != null) {
            try {
                sendSleep = (int) Float.parseFloat(mSendSleep.getEditableText().toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String strPackageSleep = mPackageSleep.getEditableText().toString();

        // Same pattern with a fallback of 10: "" stays 10 and "35.9" becomes 35.
        int packageSleep = strPackageSleep == null ? 0 : 10;
        if (strPackageSleep != null) {
            try {
                packageSleep = (int) Float.parseFloat(mPackageSleep.getEditableText().toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        String strPackageCount = mPackageCount.getEditableText().toString();
        if (TextUtils.isEmpty(strPackageCount)) {
            JAToast.show(this, "包次数不能为空");
            return;
        }
        // Unparseable text such as "abc" leaves 1, which passes the check below. "0.5" truncates
        // to 0 and is rejected.
        int packageCount = 1;
        try {
            packageCount = (int) Float.parseFloat(mPackageCount.getEditableText().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }


        if (packageCount <= 0) {
            JAToast.show(this, "包次数应大于0");
            return;
        }


        String strSmallPackageCount = mSmallPackageCount.getEditableText().toString();
        if (TextUtils.isEmpty(strSmallPackageCount)) {
            JAToast.show(this, "小包重复次数不能为空");
            return;
        }

        // Parsed like the package count: the default of 1 survives a parse failure, and a value
        // that truncates to zero or below stops the flow.
        int smallPackageCount = 1;

        try {
            smallPackageCount = (int) Float.parseFloat(mSmallPackageCount.getEditableText().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (smallPackageCount <= 0) {
            JAToast.show(this, "小包重复次数应大于0");
            return;
        }


        // This point is reached only when every check has passed. The six values travel under
        // string keys, the first two equal to INTENT_WIFI_SSID and INTENT_WIFI_PASSWORD, to the
        // screen routed by its class name.
        Bundle bundle = new Bundle();
        bundle.putString("wifi_ssid", mWifiSsid);
        bundle.putString("wifi_password", pw);
        bundle.putInt("send_sleep", sendSleep);
        bundle.putInt("package_sleep", packageSleep);
        bundle.putInt("package_count", packageCount);
        bundle.putInt("small_package_count", smallPackageCount);
        Router.build("com.dalvafen.device.activity.smartlink.SmartLinkActivity").with(bundle).go(this);
    }

    @OnClick(R2.id.password_eye_iv)
    public void onClickPwEye() {
        // Compares by identity with the shared PasswordTransformationMethod instance to tell
        // whether the text is masked. It then switches to the other mode and shows the matching
        // eye icon.
        if (mWifiPwEt.getTransformationMethod() == PasswordTransformationMethod.getInstance()) {
            mWifiPwEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            // Puts the cursor back at the end of the text after the transformation changes.
            mWifiPwEt.setSelection(mWifiPwEt.getText().toString().length());
            mPwEyeIv.setImageResource(R.mipmap.icon_login_show);
        } else {
            mWifiPwEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
            mWifiPwEt.setSelection(mWifiPwEt.getText().toString().length());
            mPwEyeIv.setImageResource(R.mipmap.icon_login_hide);
        }
    }

    private void initSsid() {
        Object proxy = NetworkUtil.getCurrentConnectWifi(this);
        if (proxy != null) {
            // The connection object is treated as an array whose first element is the SSID string.
            mWifiSsid = (String) ((Object[]) proxy)[0];
            mWifiSsidEv.setText(mWifiSsid);
        }
    }

    /**
     * Runs on each CONNECTIVITY_ACTION broadcast and refreshes the SSID field from the current
     * connection.
     */
    final BroadcastReceiver mNetworkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            initSsid();
        }
    };
}
