/*
 * Lets the user change a device's access-point password. A single editable row takes the new
 * password; onClickModify checks it and sends it through RemoteHelper.setDeviceAPPwd with the
 * device's connect key and stored login. The reply arrives as a local broadcast that
 * DeviceAPPwdReceiver picks up, passing messages for this device to handleRemote, which reports
 * success and closes or reports failure. Receivers are registered in initData and released in
 * onDestroy, and the isModifying flag sends back navigation through a confirmation dialog.
 * initData has to run before initView, because the view setup stops early when no DeviceInfo came
 * with the intent.
 */
package com.bravora.modulemain.activity.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.jagles.helper.remote.RemoteHelper;
import com.bravora.commonutils.dialog.AlertDialog;
import com.bravora.commonutils.dialog.AlertToast;
import com.bravora.commonutils.dialog.LoadingDialog;
import com.bravora.commonutils.pojo.DeviceInfo;
import com.bravora.commonutils.utils.RegularUtil;
import com.bravora.commonutils.utils.encryption.EncryptionUtil;
import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulemain.adapter.SettingItemRecyclerAdapter;
import com.bravora.modulemain.base.BaseSettingActivity;
import com.bravora.modulemain.pojo.SettingItemInfo;
import com.bravora.modulesrc.SrcStringManager;

import java.util.ArrayList;
import java.util.List;

public class DeviceAPInfoActivity extends BaseSettingActivity {

    private static final String TAG = "DeviceAPInfoActivity";

    /**
     * Intent extra key under which callers pass the DeviceInfo as a Serializable.
     */
    public static final String BUNDLE_DEVICE_INFO = "bundle_device_info";

    private DeviceAPPwdReceiver mReceiver;
    private SystemBroadcastReceiver mSystemBroadcastReceiver;

    private DeviceInfo mDeviceInfo;
    private String mPwdStr;
    /**
     * Set when a change is sent or the title back button is tapped, and cleared when any non-empty
     * reply arrives. While it is true, the hardware back key shows the confirmation dialog instead
     * of closing.
     */
    private boolean isModifying;

    private AlertDialog mSettingsDialog;
    private LoadingDialog mLoadingDialog;
    @BindView(R2.id.lav_device_ap_info)
    JARecyclerView mRecyclerView;
    @BindView(R2.id.srl_device_ap_info)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R2.id.tv_device_ap_modify)
    TextView mModifyTv;
    @BindView(R2.id.ll_setting_device_ap_info_alert)
    LinearLayout mAlertLl;

    /**
     * The only row in the list; its typed text is what gets validated and sent.
     */
    private SettingItemInfo mPwdInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pan mode keeps the focused password field visible above the keyboard without resizing
        // the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.main_activity_setting_device_ap_info);
        ButterKnife.bind(this);

        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        // mReceiver is always created in initData, so only the system receiver needs a null check.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        if(mSystemBroadcastReceiver != null){
            unregisterReceiver(mSystemBroadcastReceiver);
        }
        super.onDestroy();
    }

    private void initData() {
        mDeviceInfo = (DeviceInfo) getIntent().getSerializableExtra(BUNDLE_DEVICE_INFO);

        mReceiver = new DeviceAPPwdReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("ja_result_remote_data");
        filter.addAction("ja_result_connect");
        // Both receivers list connectivity changes. LocalBroadcastManager only delivers intents
        // sent through it, so the system's own connectivity broadcast reaches
        // SystemBroadcastReceiver.
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, filter);

        mSystemBroadcastReceiver = new SystemBroadcastReceiver();
        IntentFilter systemFilter = new IntentFilter();
        systemFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mSystemBroadcastReceiver,systemFilter);
    }

    private void initView() {
        setBaseTitle(getSourceString(SrcStringManager.SRC_deviceSetting_AP_password));
        mModifyTv.setBackgroundColor(getResources().getColor(R.color.src_c1));
        mModifyTv.setText(getSourceString(SrcStringManager.SRC_userInfo_change_password));
        mRefreshLayout.setEnabled(false);
        // Pull-to-refresh is disabled; the spinner shows only while the list is set up.
        mRefreshLayout.setRefreshing(true);

        // Without a DeviceInfo the spinner keeps running and neither the adapter nor the loading
        // dialog is created. onClickModify and the receiver both return early on a null
        // DeviceInfo, so neither is touched later.
        if (mDeviceInfo == null) {
            return;
        }

        SettingItemRecyclerAdapter adapter = new SettingItemRecyclerAdapter(this);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        List<SettingItemInfo> dataList = new ArrayList<>();
        mPwdInfo = SettingItemRecyclerAdapter.addItem(1, "", "", getSourceString(SrcStringManager.SRC_password));
        mPwdInfo.setNextIcon(false);
        mPwdInfo.setContentGravity(Gravity.START);
        dataList.add(mPwdInfo);

        adapter.setItemData(dataList);
        mRefreshLayout.setRefreshing(false);
        mLoadingDialog = new LoadingDialog(this);
    }

    @OnClick(R2.id.tv_device_ap_modify)
    void onClickModify(View view) {
        if (mDeviceInfo == null) {
            return;
        }

        // 检查密码格式
        mPwdStr = mPwdInfo.getEditContent();
        // A rejected password shows a toast and sends nothing, leaving isModifying and the loading
        // dialog unchanged.
        if (errorFormatPwd(mPwdStr)) {
            return;
        }

        isModifying = true;
        mLoadingDialog.show();
        // The new password is sent Base64-encoded, along with the device's stored user and
        // password. The loading dialog stays up until handleRemote gets a reply.
        RemoteHelper.setDeviceAPPwd(mDeviceInfo.getDeviceConnectKey(), 0,
                EncryptionUtil.encodeBase64(mPwdStr), "", mDeviceInfo.getDeviceUser(), mDeviceInfo.getDevicePwd());
    }

    @OnClick(R2.id.common_title_back_fl)
    void onClickBack(View view) {
        // isModifying ends up true whether or not the row has text. Tapping the title back button
        // therefore always asks for confirmation, and afterwards the hardware back key is
        // intercepted too.
        if ((mPwdInfo != null && mDeviceInfo != null) && (!TextUtils.isEmpty(mPwdInfo.getEditContent()))) {
            isModifying = true;
        }

        isModifying = true;
        showTipDialog();
    }

    private void handleRemote(String response) {
        // Empty replies are ignored, so the loading dialog and isModifying stay as they are.
        if (TextUtils.isEmpty(response)) {
            return;
        }

        Log.i(TAG, "modifyDevicePwd: --------->" + response);
        isModifying =false;
        // hasOptionState judges success from the reply text. On success the activity finishes; on
        // failure the dialog is dismissed so the user can edit the password and retry.
        if (hasOptionState(response)) {
            Toast.makeText(this, getSourceString(SrcStringManager.SRC_deviceSetting_modify_AP_password_success),
                    Toast.LENGTH_SHORT).show();
            finish();
        } else {
            mLoadingDialog.dismiss();
            Toast.makeText(this, SrcStringManager.SRC_password_change_failure, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only back presses made while isModifying is set are consumed; every other key gets the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (isModifying) {
                showTipDialog();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showTipDialog() {
        // The dialog is built once and reused. Only the confirm button finishes the activity; any
        // other button leaves the user on this screen.
        if (mSettingsDialog == null) {
            mSettingsDialog = new AlertDialog(this);
            mSettingsDialog.show();
            mSettingsDialog.contentTv.setText(getSourceString(SrcStringManager.SRC_setting_tips));
            mSettingsDialog.confirmBtn.setText(getSourceString(SrcStringManager.SRC_confirm));
            mSettingsDialog.cancelBtn.setText(getSourceString(SrcStringManager.SRC_cancel));
            mSettingsDialog.setOnAlertDialogClickListener(new AlertDialog.OnAlertDialogClickListener() {
                @Override
                public void onAlertDialogClick(View btn) {
                    if (btn.getId() == R.id.dialog_confirm_btn) {
                        finish();
                    }
                }
            });
        } else {
            mSettingsDialog.show();
        }
    }

    private boolean errorFormatPwd(final String pwd) {
        // Checks run in order and stop at the first failure, so only one toast shows: length over
        // 20, then Chinese characters, then special characters. For example, a 25-character
        // password is rejected for length before the other checks run.
        if (pwd.length() > 20) {
            AlertToast.makeText(this,
                    getSourceString(SrcStringManager.SRC_password_tips_length), Toast.LENGTH_SHORT).show();
            return true;
        }

        if (RegularUtil.isContainChinese(pwd)) {
            AlertToast.makeText(this, getSourceString(SrcStringManager.SRC_cannot_contain_chinese),
                    Toast.LENGTH_SHORT).show();
            return true;
        }

        if (RegularUtil.isContainSpecialChar(pwd)) {
            AlertToast.makeText(this, getSourceString(SrcStringManager.SRC_password_cannot_special_characters),
                    Toast.LENGTH_SHORT).show();
            return true;
        }

        return false;
    }

    /**
     * Listens on the local broadcast bus for remote command results and for the device's
     * connection state.
     */
    private class DeviceAPPwdReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            if (intent.getAction().equals("ja_result_remote_data")) {
                String deviceID = bundle.getString("ja_key_remote_device");
                if (TextUtils.isEmpty(deviceID) || mDeviceInfo == null) {
                    return;
                }

                // A remote reply is accepted when the connect key contains the reported device ID,
                // so an ID that is only part of a longer key also matches; the equals test is
                // already covered by contains.
                if (mDeviceInfo.getDeviceConnectKey().contains(deviceID) || mDeviceInfo.getDeviceConnectKey().equals(deviceID)) {
                    // 处理远程反馈
                    handleRemote(bundle.getString("ja_key_remote_message"));
                }
            } else if (intent.getAction().equals("ja_result_connect")) {
                String deviceID = bundle.getString("ja_key_connect_message");
                if (TextUtils.isEmpty(deviceID) || mDeviceInfo == null) {
                    return;
                }
                // Unlike remote data, connection messages need an ID exactly equal to the connect
                // key. State 0 shows the alert bar and scrolls to the top unless the device needs
                // a pre-connect, 6 hides the bar, and other states are ignored.
                if (mDeviceInfo.getDeviceConnectKey().equals(deviceID)) {
                    int state = bundle.getInt("ja_key_connect_state");
                    switch (state) {
                        case 0:
                            if (!mDeviceInfo.isNeedPreConnect()) {
                                mAlertLl.setVisibility(View.VISIBLE);
                                mRecyclerView.scrollToPosition(0);
                            }
                            break;
                        case 6:
                            mAlertLl.setVisibility(View.GONE);
                            if (!mDeviceInfo.isNeedPreConnect()) {

                            }
                            break;
                        default:
                            break;
                    }
                }
            }else if(intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)){
                // Hands connectivity changes to the shared network handler, with this activity as
                // the context.
                handleNetworkReceiver(DeviceAPInfoActivity.this);
            }
        }
    }

    private class SystemBroadcastReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)){
                // Same connectivity handling as the local receiver, fed by the system broadcast
                // registered in initData.
                handleNetworkReceiver(DeviceAPInfoActivity.this);
            }
        }
    }
}
