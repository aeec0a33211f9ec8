/*
 * Collects the Wi-Fi name and password the device should join, then hands the setup info to the
 * connect screen. Setup info comes from the intent, or a fresh object is created if there is none.
 * The name field can be filled in three ways: from the phone's current network at start or on
 * refresh, from SelectWifiV2Activity through onActivityResult, or by typing. Pressing connect
 * checks the name and a password of 8 to 128 characters, stores both in the setup info with a
 * default capability string if none is set, and starts ConnectDeviceV2Activity.
 */
package com.dalvafen.device.activity;

import android.content.Intent;
import android.net.wifi.ScanResult;
import android.os.Parcelable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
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
import com.dalvafen.device.pojo.APHotShotInfo;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.task.wifi.TaskConnectWifi;

/**
 * 填写设备要连接的 Wi-Fi（ODM 样式），确认后开始配网
 */
public class ConnectWifiFengKangActivity extends DeviceTaskActivity {

    /**
     * Request code that identifies results coming back from SelectWifiV2Activity in
     * onActivityResult.
     */
    private static final int REQUEST_SELECT_WIFI = 0x62;

    @BindView(R2.id.root_ll)
    LinearLayout mRootLl;
    @BindView(R2.id.common_title_tv)
    TextView mCommonTitleTv;
    @BindView(R2.id.ssid_edt)
    EditText mSSIDEdt;
    @BindView(R2.id.input_ssid_tv)
    TextView mInputSsidTv;
    @BindView(R2.id.password_edt)
    EditText mPasswordEdt;
    @BindView(R2.id.eye_iv)
    ImageView mEyeIv;
    @BindView(R2.id.connect_device_btn)
    Button mConnectDeviceBtn;
    @BindView(R2.id.wifi_tv)
    TextView mWifiTv;
    @BindView(R2.id.tip_tv)
    TextView mTipTv;
    @BindView(R2.id.refresh_iv)
    ImageView mRefreshIv;

    @Override
    protected int getLayoutId() {
        return R.layout.device_activity_connect_wifi_feng;
    }

    @Override
    protected void init() {
        super.init();
        // A missing extra is replaced by a fresh DeviceSetupInfo, so mSetupInfo is never null in
        // the handlers below.
        mSetupInfo = (DeviceSetupInfo) getIntent().getSerializableExtra("INTENT_SETUP_INFO");
        if (mSetupInfo == null) {
            mSetupInfo = new DeviceSetupInfo();
        }
        bindBack();
        mCommonTitleTv.setText(SrcStringManager.SRC_adddevice_choose_wifi);
        mInputSsidTv.setText(SrcStringManager.SRC_adddevice_search_wifi);
        mSSIDEdt.setHint(SrcStringManager.SRC_addDevice_WIFI_name_input);
        mPasswordEdt.setHint(SrcStringManager.SRC_adddevice_input_wifi_password);
        mTipTv.setText(SrcStringManager.SRC_adddevice_input_wifi_5G_prompt);
        mConnectDeviceBtn.setText(SrcStringManager.SRC_adddevice_connect_device);
        // Runs once at startup so the connected Wi-Fi is shown, and can prefill the name field,
        // before the user ever taps refresh.
        onClickRefresh();
    }

    @OnClick(R2.id.refresh_iv)
    public void onClickRefresh() {
        String ssid = TaskConnectWifi.getConnectedSSID(this);
        // When the phone is not connected, the hint line is hidden and the name field is left
        // alone.
        if (TextUtils.isEmpty(ssid)) {
            mWifiTv.setVisibility(View.GONE);
            return;
        }
        mWifiTv.setVisibility(View.VISIBLE);
        mWifiTv.setText(getSourceString(SrcStringManager.SRC_adddevice_phone_connect_device_wifi) + ssid);
        // An SSID starting with IPC is a device hotspot and never fills the name field. A name the
        // user has already typed or picked is never overwritten.
        if (!ssid.startsWith("IPC") && TextUtils.isEmpty(mSSIDEdt.getText())) {
            mSSIDEdt.setText(ssid);
        }
    }

    @OnClick(R2.id.input_ssid_tv)
    public void onClickInput() {
        startActivityForResult(new Intent(this, SelectWifiV2Activity.class), REQUEST_SELECT_WIFI);
    }

    @OnClick(R2.id.eye_iv)
    public void onEyeClicked() {
        // The identity check works because both transformation methods are singletons. Any other
        // state counts as hidden and switches to showing the password.
        if (mPasswordEdt.getTransformationMethod() == HideReturnsTransformationMethod.getInstance()) {
            mPasswordEdt.setTransformationMethod(PasswordTransformationMethod.getInstance());
            mEyeIv.setImageResource(R.mipmap.device_icon_add_hide);
        } else {
            mPasswordEdt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            mEyeIv.setImageResource(R.mipmap.device_icon_add_show);
        }
        // Puts the cursor back at the end of the text after the display mode changes.
        mPasswordEdt.setSelection(mPasswordEdt.getText().length());
    }

    @OnClick(R2.id.connect_device_btn)
    public void onClickConnectDevice() {
        // The name is trimmed, but the password is taken exactly as typed, so spaces count toward
        // its length.
        String ssid = mSSIDEdt.getText().toString().trim();
        String pwd = mPasswordEdt.getText().toString();
        if (TextUtils.isEmpty(ssid)) {
            showToast(SrcStringManager.SRC_addDevice_WIFI_name_input);
            return;
        }
        // The password length must be 8 to 128. An empty or 7-character password is rejected here,
        // while a 64-character one passes.
        if (pwd.length() < 8 || pwd.length() > 128) {
            showToast(SrcStringManager.SRC_adddevice_password_WiFi_limit);
            return;
        }
        mSetupInfo.getUserWifi().setSSID(ssid);
        mSetupInfo.getUserWifi().setPassword(pwd);
        // A network chosen from the scan list already carries its real capabilities. A typed name
        // gets a WPA/WPA2-PSK capability string by default.
        if (TextUtils.isEmpty(mSetupInfo.getUserWifi().getCapabilities())) {
            mSetupInfo.getUserWifi().setCapabilities("[ESS][WPA-PSK-CCMP][WPA2-PSK-CCMP]");
        }
        Intent intent = new Intent(this, ConnectDeviceV2Activity.class);
        // The setup info travels under the INTENT_SETUP_INFO key, the same key this screen reads
        // in init.
        intent.putExtra("INTENT_SETUP_INFO", mSetupInfo);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result without data, changes nothing.
        if (requestCode == REQUEST_SELECT_WIFI && resultCode == RESULT_OK && data != null) {
            Parcelable result = data.getParcelableExtra(SelectWifiV2Activity.SELECT_WIFI_RESULT);
            // The picker can return a scan result, a device hotspot record or a plain name string,
            // all under the same key. Only a scan result also supplies the BSSID and capabilities.
            if (result instanceof ScanResult) {
                ScanResult scanResult = (ScanResult) result;
                mSSIDEdt.setText(scanResult.SSID);
                mSetupInfo.getUserWifi().setBSSID(scanResult.BSSID);
                mSetupInfo.getUserWifi().setCapabilities(scanResult.capabilities);
            } else if (result instanceof APHotShotInfo) {
                mSSIDEdt.setText(((APHotShotInfo) result).getSsid());
            } else {
                String name = data.getStringExtra(SelectWifiV2Activity.SELECT_WIFI_RESULT);
                if (!TextUtils.isEmpty(name)) {
                    mSSIDEdt.setText(name);
                }
            }
            // Focus moves to the password, the next field to fill.
            mPasswordEdt.requestFocus();
        }
    }
}
