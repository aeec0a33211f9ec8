/*
 * Collects the home Wi-Fi name and password for a device being added, then chooses the pairing
 * route by setup type. Setup info comes from the intent, or a fresh object if there is none. The
 * fields are prefilled from the saved setup info first and from the phone's current network
 * second. The name can also be picked through SelectWifiV2Activity. Next validates the input,
 * writes name, password and a capability string into the setup info, and starts either Bluetooth
 * connect or QR pairing.
 */
package com.dalvafen.device.activity;

import android.content.Intent;
import android.net.wifi.ScanResult;
import android.os.Parcelable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bravora.modulesrc.SrcStringManager;
import com.dalvafen.device.R;
import com.dalvafen.device.R2;
import com.dalvafen.device.activity.base.DeviceTaskActivity;
import com.dalvafen.device.activity.connect.ConnectDeviceV2Activity;
import com.dalvafen.device.dev.DeviceSetupType;
import com.dalvafen.device.pojo.APHotShotInfo;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.task.wifi.TaskConnectWifi;

/**
 * 填写设备要连接的 Wi-Fi（名称与密码）：蓝牙设备接着以蓝牙配网，其它设备进入二维码配网
 */
public class SelectWifiForQrPairActivity extends DeviceTaskActivity {

    public static final String BUNDLE_DEVICE_SETUP_INFO = "bundle_device_setup_info";
    /**
     * This request code is checked in onActivityResult to recognise the picker's result.
     */
    private static final int REQUEST_SELECT_WIFI = 0x61;

    @BindView(R2.id.connect_wifi_tv)
    TextView mConnectWifiTv;
    @BindView(R2.id.wifi_demand_tv)
    TextView mWifiDemandTv;
    @BindView(R2.id.wifi_ssid_edt)
    EditText mWifiSsidEdt;
    @BindView(R2.id.wifi_list_iv)
    ImageView mWifiListIv;
    @BindView(R2.id.wifi_pwd_edt)
    EditText mWifiPwdEdt;
    @BindView(R2.id.eye_pwd_iv)
    ImageView mEyePwdIv;
    @BindView(R2.id.next_tv)
    TextView mNextTv;
    @BindView(R2.id.ssid_layout)
    LinearLayout mSsidLayout;
    @BindView(R2.id.wifi_prefix_tv)
    TextView mWiFiPrefixTv;
    @BindView(R2.id.remind_ll)
    LinearLayout mRemindLl;
    @BindView(R2.id.remind_tv)
    TextView mRemindTv;

    @Override
    protected int getLayoutId() {
        return R.layout.device_activity_select_wifi_for_qr_pair;
    }

    @Override
    protected void init() {
        super.init();
        mSetupInfo = (DeviceSetupInfo) getIntent().getSerializableExtra(BUNDLE_DEVICE_SETUP_INFO);
        if (mSetupInfo == null) {
            mSetupInfo = new DeviceSetupInfo();
        }
        bindBack();
        setBaseTitle(getSourceString(SrcStringManager.SRC_adddevice_choose_wifi));
        mConnectWifiTv.setText(SrcStringManager.SRC_addDevice_device_connect_WiFi);
        mWifiDemandTv.setText(SrcStringManager.SRC_adddevice_input_wifi_5G_prompt);
        mWiFiPrefixTv.setText(SrcStringManager.SRC_addDevice_WIFI);
        mRemindTv.setText(SrcStringManager.SRC_adddevice_password_WiFi_limit);
        // The length reminder starts hidden and appears only after a rejected password.
        mRemindLl.setVisibility(View.GONE);
        mWifiSsidEdt.setHint(SrcStringManager.SRC_addDevice_WIFI_name_input);
        mWifiPwdEdt.setHint(SrcStringManager.SRC_adddevice_input_wifi_password);
        mNextTv.setText(SrcStringManager.SRC_next);

        // A name already saved in the setup info wins over the phone's current network, so coming
        // back to this step shows what was entered before.
        String ssid = mSetupInfo.getUserWifi().getSSID();
        if (TextUtils.isEmpty(ssid)) {
            ssid = TaskConnectWifi.getConnectedSSID(this);
        }
        // Device hotspots, whose names start with IPC, are never offered as the home network.
        if (!TextUtils.isEmpty(ssid) && !ssid.startsWith("IPC")) {
            mWifiSsidEdt.setText(ssid);
        }
        // A saved password is restored as well, to go with the saved name.
        if (!TextUtils.isEmpty(mSetupInfo.getUserWifi().getPassword())) {
            mWifiPwdEdt.setText(mSetupInfo.getUserWifi().getPassword());
        }
    }

    @OnClick({R2.id.wifi_list_iv, R2.id.eye_pwd_iv, R2.id.next_tv})
    public void onViewClicked(View v) {
        int id = v.getId();
        if (id == R.id.wifi_list_iv) {
            startActivityForResult(new Intent(this, SelectWifiV2Activity.class), REQUEST_SELECT_WIFI);
        } else if (id == R.id.eye_pwd_iv) {
            // Same show/hide toggle as the other Wi-Fi screens: anything other than the visible
            // singleton switches to visible.
            if (mWifiPwdEdt.getTransformationMethod() == HideReturnsTransformationMethod.getInstance()) {
                mWifiPwdEdt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                mEyePwdIv.setImageResource(R.mipmap.device_icon_add_hide);
            } else {
                mWifiPwdEdt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                mEyePwdIv.setImageResource(R.mipmap.device_icon_add_show);
            }
            // Keeps the cursor at the end of the password after the display mode changes.
            mWifiPwdEdt.setSelection(mWifiPwdEdt.getText().length());
        } else if (id == R.id.next_tv) {
            onNextClicked();
        }
    }

    private void onNextClicked() {
        String ssid = mWifiSsidEdt.getText().toString().trim();
        String pwd = mWifiPwdEdt.getText().toString();
        if (TextUtils.isEmpty(ssid)) {
            showToast(SrcStringManager.SRC_addDevice_WIFI_name_input);
            return;
        }
        // 有密码时至少 8 位
        if (!pwd.isEmpty() && (pwd.length() < 8 || pwd.length() > 128)) {
            // Examples: an empty password passes as an open network, abc shows the reminder and
            // stops, and an 8-character password passes.
            mRemindLl.setVisibility(View.VISIBLE);
            return;
        }
        // A valid entry hides any reminder left over from an earlier attempt.
        mRemindLl.setVisibility(View.GONE);
        mSetupInfo.getUserWifi().setSSID(ssid);
        mSetupInfo.getUserWifi().setPassword(pwd);
        if (TextUtils.isEmpty(mSetupInfo.getUserWifi().getCapabilities())) {
            // Only networks without capabilities get a default: [ESS] for an empty password,
            // otherwise WPA/WPA2-PSK. A name picked from the scan list keeps its scanned
            // capabilities.
            mSetupInfo.getUserWifi().setCapabilities(pwd.isEmpty() ? "[ESS]" : "[ESS][WPA-PSK-CCMP][WPA2-PSK-CCMP]");
        }

        Intent intent;
        // Bluetooth devices go straight to the connect screen with the INTENT_SETUP_INFO key. All
        // other devices go to QR pairing under BUNDLE_DEVICE_SETUP_INFO, so each target gets its
        // own extra key.
        if (mSetupInfo.getType() == DeviceSetupType.BLUETOOTH) {
            intent = new Intent(this, ConnectDeviceV2Activity.class);
            intent.putExtra("INTENT_SETUP_INFO", mSetupInfo);
        } else {
            intent = new Intent(this, QrPairOperationActivity.class);
            intent.putExtra(BUNDLE_DEVICE_SETUP_INFO, mSetupInfo);
        }
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result without data, leaves the fields as they were.
        if (requestCode == REQUEST_SELECT_WIFI && resultCode == RESULT_OK && data != null) {
            Parcelable result = data.getParcelableExtra(SelectWifiV2Activity.SELECT_WIFI_RESULT);
            // The result may be a scan result, a hotspot record or a plain name string under one
            // key. Only a scan result also fills in the BSSID and capabilities.
            if (result instanceof ScanResult) {
                ScanResult scanResult = (ScanResult) result;
                mWifiSsidEdt.setText(scanResult.SSID);
                mSetupInfo.getUserWifi().setBSSID(scanResult.BSSID);
                mSetupInfo.getUserWifi().setCapabilities(scanResult.capabilities);
            } else if (result instanceof APHotShotInfo) {
                mWifiSsidEdt.setText(((APHotShotInfo) result).getSsid());
            } else {
                String name = data.getStringExtra(SelectWifiV2Activity.SELECT_WIFI_RESULT);
                if (!TextUtils.isEmpty(name)) {
                    mWifiSsidEdt.setText(name);
                }
            }
            // Focus moves to the password, the next field to fill.
            mWifiPwdEdt.requestFocus();
        }
    }
}
