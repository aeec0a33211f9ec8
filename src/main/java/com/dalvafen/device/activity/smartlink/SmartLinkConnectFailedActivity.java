/*
 * Shows the failure screen after a SmartLink Wi-Fi setup run and offers a retry from the title
 * bar. onCreate sets the layout and binds the views. It then reads the Wi-Fi SSID and password
 * passed in the launching intent, before setting the title and the retry label. Tapping the retry
 * text calls retry, which picks the next screen from the phone's current Wi-Fi and then closes
 * this one; the back frame just closes it.
 */
package com.dalvafen.device.activity.smartlink;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chenenyu.router.Router;
import com.dalvafen.device.R;
import com.dalvafen.device.R2;
import com.dalvafen.device.activity.base.BaseActivity;
import com.bravora.commonutils.utils.NetworkUtil;
import com.bravora.modulesrc.SrcStringManager;

public class SmartLinkConnectFailedActivity extends BaseActivity {

    @BindView(R2.id.common_title_right_fl)
    FrameLayout mTitleRightFl;
    @BindView(R2.id.common_title_right_tv)
    TextView mTitleRightTv;

    private String mWifiSsid;
    private String mWifiPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_acticity_smart_link_failed_layout);
        ButterKnife.bind(this);
        initData();
        initView();
    }

    @OnClick(R2.id.common_title_back_fl)
    void onClickBack() {
        finish();
    }

    @OnClick(R2.id.common_title_right_tv)
    void onRetry() {
        retry();
    }

    private void initData() {
        Bundle extra = getIntent().getExtras();
        if (extra != null) {
            // The casts assume both values are strings. When the intent has no extras, both fields
            // stay null, and a later retry then never matches the current SSID.
            mWifiSsid = (String) extra.get("wifi_ssid");
            mWifiPassword = (String) extra.get("wifi_password");
        }
    }

    private void initView() {
        setBaseTitle(getSourceString(SrcStringManager.SRC_smartlin_distribution_network_fail));
        // The right frame is made visible because it holds the retry text, and that text view is
        // the one that receives the click.
        mTitleRightFl.setVisibility(View.VISIBLE);
        mTitleRightTv.setText(SrcStringManager.SRC_retry);
    }

    /**
     * Routing depends on the current Wi-Fi: no connection opens AboutSmartLinkActivity, the same
     * SSID as before restarts SmartLinkActivity with the saved credentials and send parameters,
     * and any other network opens WifiInfoSettingActivity.
     */
    private void retry() {
        Object[] wifiInfo = NetworkUtil.getCurrentConnectWifi(this);
        if (wifiInfo == null) {
            Router.build("com.dalvafen.device.activity.smartlink.AboutSmartLinkActivity").go(this);
        } else {
            // wifiInfo[0] is compared as the SSID. mWifiSsid is non-null only when getExtras()
            // returned a bundle, so the putAll below always has input.
            if (mWifiSsid != null && mWifiSsid.equals(wifiInfo[0])) {
                Bundle bundle = new Bundle();
                // the send parameters of the failed run go along
                bundle.putAll(getIntent().getExtras());
                bundle.putString("wifi_ssid", mWifiSsid);
                bundle.putString("wifi_password", mWifiPassword);
                Router.build("com.dalvafen.device.activity.smartlink.SmartLinkActivity").with(bundle).go(this);
            } else {
                Router.build("com.dalvafen.device.activity.smartlink.WifiInfoSettingActivity").go(this);
            }
        }
        // Runs on every path, so this screen does not stay under the one just opened.
        finish();
    }

}
