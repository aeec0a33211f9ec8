/*
 * Shows the introduction screen for SmartLink setup: the instruction texts, the phone's current
 * network state, and a "next" action in the title bar. The network line and the visibility of the
 * title-bar button come from refreshTitle, which runs once at start and again on every
 * connectivity broadcast. While the phone is on Wi-Fi, "next" opens WifiInfoSettingActivity.
 * Otherwise "next" and the connect-Wi-Fi text both open the system Wi-Fi settings. The receiver
 * registered in initView is unregistered in onDestroy.
 */
package com.dalvafen.device.activity.smartlink;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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

public class AboutSmartLinkActivity extends BaseActivity {
    @BindView(R2.id.common_title_right_tv)
    TextView mTitleRightTv;
    @BindView(R2.id.common_title_right_fl)
    FrameLayout mTitleRightFl;
    @BindView(R2.id.prompt_one_tv)
    TextView mPromptOneTv;
    @BindView(R2.id.prompt_two_tv)
    TextView mPromptTwoTv;
    @BindView(R2.id.prompt_three_tv)
    TextView mPromptThreeTv;
    @BindView(R2.id.prompt_four_tv)
    TextView mPromptFourTv;
    @BindView(R2.id.connect_wifi_tv)
    TextView mConnectWifiTv;
    @BindView(R2.id.connect_status_tv)
    TextView mStatusTv;

    /**
     * Re-reads the network state on each connectivity broadcast, so the status text and the next
     * button follow Wi-Fi changes while this screen is open.
     */
    final BroadcastReceiver mNetworkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshTitle();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, and bind must run before initView,
        // because initView writes into the bound fields.
        setContentView(R.layout.device_activity_smartlink_about_layout);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registerReceiver call in initView. Done before super.onDestroy so the
        // receiver is gone before the activity is torn down.
        unregisterReceiver(mNetworkReceiver);
        super.onDestroy();
    }

    @OnClick(R2.id.common_title_back_fl)
    void onClickBack() {
        finish();
    }

    private void initView() {
        mPromptOneTv.setText(SrcStringManager.SRC_adddeevice_smartlink_prompt);
        mPromptTwoTv.setText(SrcStringManager.SRC_addDevice_openThePhone_setting);
        mPromptThreeTv.setText(SrcStringManager.SRC_adddeevice_smartlink_prompt_wifi);
        mPromptFourTv.setText(SrcStringManager.SRC_addDevice_waittingAndBack_APP);

        mTitleRightTv.setText(SrcStringManager.SRC_next);
        mConnectWifiTv.setText(SrcStringManager.SRC_addDevice_setting_wifiToPhone);
        setBaseTitle(getSourceString(SrcStringManager.SRC_adddeevice_smartlink));

        // Runs once before the receiver is registered, so the correct state shows even if no
        // connectivity broadcast ever arrives.
        refreshTitle();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(mNetworkReceiver, intentFilter);
    }

    /**
     * A non-null result from getCurrentConnectWifi counts as "on Wi-Fi". Its first element is
     * appended to the Wi-Fi prompt, and the next button is shown. A null result hides the button
     * and picks between the mobile-data message and the no-network alert.
     */
    private void refreshTitle() {
        Object[] currentWifi = NetworkUtil.getCurrentConnectWifi(this);
        if (currentWifi != null) {
            mTitleRightFl.setVisibility(View.VISIBLE);
            mStatusTv.setText(getSourceString(SrcStringManager.SRC_adddeevice_WIFI_promp) + currentWifi[0]);
        } else {
            mTitleRightFl.setVisibility(View.GONE);
            if (NetworkUtil.isNetworkConnected(this)) {
                // The mobile-data message is the literal "4G" placed between two source strings,
                // whatever the actual cellular technology is.
                mStatusTv.setText(getSourceString(SrcStringManager.SRC_adddeevice_network_prompt_mobile) + "4G" + getSourceString(SrcStringManager.SRC_adddeevice_network_prompt));
            } else {
                mStatusTv.setText(SrcStringManager.SRC_myDevice_networkAlert);
            }
        }
    }

    @OnClick(R2.id.common_title_right_fl)
    public void next() {
        if (NetworkUtil.getCurrentConnectWifi(this) != null) {
            configWifi();
            return;
        }
        openWifi();
    }

    @OnClick(R2.id.connect_wifi_tv)
    public void connect() {
        openWifi();
    }

    private void configWifi() {
        Router.build("com.dalvafen.device.activity.smartlink.WifiInfoSettingActivity").go(this);
    }

    private void openWifi() {
        // Opens the system Wi-Fi settings through the platform's settings action string. When the
        // user comes back, the connectivity receiver updates the screen.
        startActivity(new Intent("android.settings.WIFI_SETTINGS"));
    }
}
