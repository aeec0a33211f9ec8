/*
 * Lets the user pick or type the Wi-Fi network that a device being added should join, after first
 * connecting to that device by its id. On init it registers a local broadcast receiver, builds a
 * DeviceInfo from the setup info in the intent and starts a connection. Connection-state
 * broadcasts go to a thread pool, whose worker posts numbered messages to mHandler on the main
 * thread. Message 1 asks the device for its Wi-Fi capability, and the reply comes back through the
 * remote-data broadcast into handleReceiveData. Pressing next sends the Base64 SSID and password,
 * and a success reply stores the network in the setup info and opens the wired-connection screen.
 */
package com.dalvafen.device.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.jagles.connect.JAConnector;
import com.app.jagles.helper.remote.RemoteHelper;
import com.dalvafen.device.R;
import com.dalvafen.device.R2;
import com.dalvafen.device.activity.base.DeviceTaskActivity;
import com.dalvafen.device.activity.wired.ConnectWireDeviceActivity;
import com.dalvafen.device.adapter.WifiListRecyclerAdapter;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.dialog.InputAlertDialog;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.pojo.WifiListInfo;
import com.dalvafen.device.task.base.BaseTask;
import com.dalvafen.device.task.wifi.TaskWait4ConnectAuto;
import com.bravora.commonutils.decoration.CommonItemDecoration;
import com.bravora.commonutils.dialog.AlertDialog;
import com.bravora.commonutils.dialog.CommonDialog;
import com.bravora.commonutils.dialog.LoadingDialog;
import com.bravora.commonutils.pojo.DeviceInfo;
import com.bravora.commonutils.pojo.RemoteInfo;
import com.bravora.commonutils.utils.JAGson;
import com.bravora.commonutils.utils.encryption.EncryptionUtil;
import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulesrc.SrcStringManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Implements the list listener to fill the SSID field and the input dialog listener to retry the
 * connection with a typed password; mSetupInfo and the task callbacks are inherited from
 * DeviceTaskActivity.
 */
public class SelectWifiSetActivity extends DeviceTaskActivity implements
        WifiListRecyclerAdapter.OnWifiItemClickListener, InputAlertDialog.OnDialogClickedListener {

    /**
     * Extra key for the WifiListInfo parcelable read in initData; its user list fills the adapter
     * and its 5 GHz list is checked by updateView below API 21.
     */
    public static final String INTENT_WIFI_LIST = "INTENT_WIFI_LIST";

    private static final String TAG = "SelectWifiActivity";

    /**
     * The activity finishes right after starting the next screen with this code, so no result is
     * handled here.
     */
    private static final int REQUEST_DEVICE_SETUP = 0x80;
    /**
     * Rebuilt on every initDevice call and read from the receiver and pool threads as well as the
     * main thread.
     */
    DeviceInfo deviceInfo = null;

    /**
     * True while the polling thread from startTime runs; handler messages 3 and 4 set it false,
     * which ends that loop.
     */
    boolean isWifi = false;

    /**
     * Seconds counted by the polling thread; reset to 0 by startTime and by handler message 3.
     */
    int timeIndex = 0;

    @BindView(R2.id.src_title_tv)
    TextView mTitleTv;
    @BindView(R2.id.bt_rl)
    LinearLayout mWifiListLl;
    @BindView(R2.id.wifi_list_rv)
    JARecyclerView mRecyclerView;

    @BindView(R2.id.src_wifi_notice_tv)
    TextView mWifiNoticeTv;

    @BindView(R2.id.src_common_title_tv)
    TextView mCommonTitleTv;
    @BindView(R2.id.src_common_title_right_tv)
    TextView mCommonTitleRightTv;
    @BindView(R2.id.src_common_title_right_fl)
    FrameLayout mCommonTitleRightFl;

    @BindView(R2.id.ssid_edt)
    EditText mSSIDEdt;

    @BindView(R2.id.password_edt)
    EditText mPasswordEdt;

    @BindView(R2.id.src_eye_iv)
    ImageView mEyeIv;

    protected WifiListRecyclerAdapter mAdapter;
    private String mLastSSID;
    private BaseTask mWifiTask;
    private boolean isRequestData;

    private BroadcastReceiver mBroadcastReceiver;

    /**
     * Becomes true once the device reports state 6; it decides whether next sends the Wi-Fi
     * settings or retries the connection.
     */
    private boolean isConn = false;

    private AlertDialog mAlertDialog;
    private InputAlertDialog mInputDialog;
    private Context mContext;
    private LoadingDialog mLoadingDialog;
    /**
     * Gate for handleReceiveData: set before each request whose reply matters and cleared when a
     * reply is taken, so only the first reply per request is acted on.
     */
    private boolean mIsSendingData;

    private WifiListInfo mWifiList;
    public static final String INTENT_SETUP_INFO = "INTENT_SETUP_INFO";
    /**
     * Runs DeviceStateHandleImpl off the broadcast thread; work is only queued while the pool is
     * not shut down.
     */
    private ExecutorService mCachedThreadPool = Executors.newCachedThreadPool();

    /**
     * Handles the two local broadcasts: connection state for the device being added, and remote
     * data replies from that device.
     */
    private class DeviceBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Bundle bundle = intent.getExtras();
            if (action.equals("ja_result_connect")) {
                if (!isRequestData) {
                    int mIndex = bundle.getInt("ja_key_connect_index");
                    int nState = bundle.getInt("ja_key_connect_state");
                    // Only index 0 is handled, the same index initDevice passes to connectDevice.
                    if (mIndex == 0) {
                        // States 13, 14 and 15 are only logged; every other state is handed to the
                        // pool.
                        if (nState == 13 ||
                                nState == 14 ||
                                nState == 15) {
                            Log.d(TAG, "onReceive: --->current parameter:" + nState);
                        } else {
                            if (!mCachedThreadPool.isShutdown())
                                mCachedThreadPool.execute(new DeviceStateHandleImpl(bundle, action));
                        }
                    }
                }
            } else if (intent.getAction().equals("ja_result_remote_data")) {
                String device = bundle.getString("ja_key_remote_device");
                if (TextUtils.isEmpty(device))
                    return;
                // A reply is accepted when the connect key equals the reported device or contains
                // it, e.g. key "12345" also accepts "234".
                if (deviceInfo.getDeviceConnectKey().equals(device) || deviceInfo.getDeviceConnectKey().contains(device)) {
                    String message = bundle.getString("ja_key_remote_message");
                    handleReceiveData(message);
                }
            }
        }
    }

    /**
     * Turns one connection-state bundle into a description on deviceInfo and, for some states, a
     * message to mHandler.
     */
    private class DeviceStateHandleImpl implements Runnable {

        private Bundle mBundle;
        private String mType;

        public DeviceStateHandleImpl(Bundle mBundle, String mType) {
            this.mBundle = mBundle;
            this.mType = mType;
        }

        @Override
        public void run() {
            Log.d(TAG, "run: ---->处理类型:" + mType);
            if ("ja_result_connect".equals(mType)) {
                // Repeats the index check on the worker thread; state 15 is dropped here as well.
                if (mBundle.getInt("ja_key_connect_index") != 0)
                    return;
                int mState = mBundle.getInt("ja_key_connect_state");
                if (mState == 15) {
                    return;
                }
                String mPid = mBundle.getString("ja_key_connect_message");
                // Only results whose message equals the current connect key are used, so results
                // for another device are ignored.
                if (!TextUtils.isEmpty(deviceInfo.getDeviceConnectKey()) && deviceInfo.getDeviceConnectKey().equals(mPid)) {
                    Log.i(TAG, "run: ------>设备昵称：" + deviceInfo.getDeviceName() + " 设备标识：" + mPid + " 设备状态：" + mState + " 当前线程名称：" + Thread.currentThread().getName());
                    String mDes = "";
                    // States 2, 9 and 11 mean offline and post message 2 (retry alert); 6 means
                    // online and posts message 1; 10 means wrong user or password and posts
                    // message 0 (password dialog); 0 and 1 only set the connecting text; any other
                    // state leaves the description empty.
                    switch (mState) {
                        case 0:
                            mDes = getResources().getString(SrcStringManager.SRC_myDevice_connection);
                            break;
                        case 1:
                            mDes = getResources().getString(SrcStringManager.SRC_myDevice_connection);
                            break;
                        case 2:
                            mDes = getResources().getString(SrcStringManager.SRC_myDevice_offline);
                            mHandler.sendEmptyMessage(2);
                            break;
                        case 6:
                            mDes = getResources().getString(SrcStringManager.SRC_myDevice_online);
                            deviceInfo.refreshOfflineTime();
                            mHandler.sendEmptyMessage(1);
                            break;
                        case 9:
                            mDes = getResources().getString(SrcStringManager.SRC_myDevice_offline);
                            mHandler.sendEmptyMessage(2);
                            break;
                        case 10:
                            mDes = getResources().getString(SrcStringManager.SRC_devicelist_wrong_user_name_password);
                            mHandler.sendEmptyMessage(0);
                            break;
                        case 11:
                            mDes = getResources().getString(SrcStringManager.SRC_myDevice_offline);
                            mHandler.sendEmptyMessage(2);
                            break;
                    }
                    // Once state 10 is stored, a following state 12 does not replace it, so the
                    // wrong-password result survives.
                    if (!(deviceInfo.getConnectParameter() == 10 && mState == 12)) {
                        deviceInfo.setConnectParameter(mState);
                        deviceInfo.setConnectDescription(mDes);
                    }
                }
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.device_activity_set_wifi;
    }

    @Override
    protected void init() {
        super.init();
        mContext = this;
        initBroad();
        initData();
        initDevice("");
        initView();
        showLoading();//显示设备检测正在进行中
    }

    public void initBroad() {
        mBroadcastReceiver = new DeviceBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ja_result_connect");
        intentFilter.addAction("ja_result_remote_data");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mBroadcastReceiver, intentFilter);
    }

    private void initData() {
        mLastSSID = null;
        mSetupInfo = (DeviceSetupInfo) getIntent().getSerializableExtra(INTENT_SETUP_INFO);
        mWifiList = getIntent().getParcelableExtra(INTENT_WIFI_LIST);
        // The task reports the phone's current Wi-Fi through onTaskChanged and onTaskTimeout with
        // this tag, with an 18 000 ms timeout.
        mWifiTask = new TaskWait4ConnectAuto(this, DeviceSetupTag.WAIT_FOR_CONNECT_WIFI_AUTO, 18 * 1000);
        mWifiTask.setCallback(this);
        mAdapter = new WifiListRecyclerAdapter(this);
        mAdapter.setOnWifiItemClickListener(this);
        if (mWifiList != null) {
            mAdapter.setData(mWifiList.getUserWifiList());
        }
    }


    /**
     * Builds a fresh DeviceInfo for the setup id with user admin and the given password, copies
     * the credentials into mSetupInfo and starts a connection whose outcome arrives as a
     * ja_result_connect broadcast.
     */
    void initDevice(String password) {
        deviceInfo = new DeviceInfo();
        deviceInfo.setChannelCount(0);
        deviceInfo.setDeviceType(mSetupInfo.getDeviceType());
        deviceInfo.setDeviceEseeId(mSetupInfo.getEseeId());
        // The connect key is the id itself, so broadcasts are matched against the id.
        deviceInfo.setDeviceConnectKey(mSetupInfo.getEseeId());
        deviceInfo.setDeviceUser("admin");
        deviceInfo.setDevicePwd(password);
        mSetupInfo.setDeviceUser("admin");
        mSetupInfo.setDevicePassword(password);
        mSetupInfo.setTutkIdWritten(mSetupInfo.getEseeId());
        // The verify input is seconds since the epoch, then user and password joined by "&"; at
        // time t with an empty password it is t followed by "&admin&&".
        String mNtpTime = String.valueOf(System.currentTimeMillis() / 1000);
        mNtpTime += "&" + deviceInfo.getDeviceUser() + "&" + deviceInfo.getDevicePwd() + "&";
        String mVerify = EncryptionUtil.encryptVerify(mNtpTime);
        deviceInfo.setVerify(mVerify);
        JAConnector.connectDevice(deviceInfo.getDeviceConnectKey(), deviceInfo.getDeviceConnectKey(), deviceInfo.getVerify(), 0, 0);
    }

    private void initView() {
        mCommonTitleTv.setText(SrcStringManager.SRC_connetion_WIFI);
        mCommonTitleRightTv.setText(SrcStringManager.SRC_next);
        mCommonTitleRightFl.setVisibility(View.VISIBLE);
        mSSIDEdt.setHint(getSourceString(SrcStringManager.SRC_addDevice_WIFI));
        mPasswordEdt.setHint(getSourceString(SrcStringManager.SRC_password));
        mWifiNoticeTv.setText(getSourceString(SrcStringManager.SRC_addDevice_update_network));
        String tip = getSourceString(SrcStringManager.SRC_addDevice_connection_WIFI);
        // If the localized string does not accept the id as its argument, the raw id is shown as
        // the title instead.
        try {
            tip = String.format(tip, mSetupInfo.getEseeId());
        } catch (Exception e) {
            e.printStackTrace();
            tip = mSetupInfo.getEseeId();
        }
        mTitleTv.setText(tip);
        mPasswordEdt.requestFocus();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addItemDecoration(new CommonItemDecoration(this, getResources().getColor(com.bravora.modulesrc.R.color.src_line_c9), getResources().getDimensionPixelSize(R.dimen.common_utils_default_divider_height), getResources().getDimensionPixelSize(R.dimen.common_utils_default_padding), 0));
        mRecyclerView.setAdapter(mAdapter);
        mLoadingDialog = new LoadingDialog(this);

    }

    @Override
    protected void onResume() {
        // The Wi-Fi watch task runs only while the activity is in the foreground and is stopped
        // again in onPause.
        super.onResume();
        doTask();
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopTask();
    }

    @Override
    protected void onDestroy() {
        // Queued handler messages are removed first so none opens a dialog after the activity is
        // destroyed.
        if (mHandler != null)
            mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
        if (mBroadcastReceiver != null)
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mBroadcastReceiver);
        mWifiTask.release();
    }

    protected void doTask() {
        mWifiTask.exec(0, (Object[]) null);
    }

    protected void stopTask() {
        mWifiTask.requestStop();
    }

    private void showView(String ssid) {
        // A non-empty SSID is always written; an empty one clears the field only while the list
        // layout is hidden. Either way the list selection is cancelled.
        if (!TextUtils.isEmpty(ssid) || mWifiListLl.getVisibility() != View.VISIBLE) {
            mSSIDEdt.setText(ssid);
            mAdapter.cancelSelect();
        }

    }

    @OnClick(R2.id.src_eye_iv)
    public void onEyeClicked() {
        // Compares against the shared transformation instance to know the current mode, then moves
        // the cursor back to the end of the text.
        if (mPasswordEdt.getTransformationMethod() == HideReturnsTransformationMethod.getInstance()) {
            //隐藏密码
            mPasswordEdt.setTransformationMethod(PasswordTransformationMethod.getInstance());
            mEyeIv.setImageResource(R.mipmap.device_icon_add_hide);
        } else {
            //显示密码
            mPasswordEdt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            mEyeIv.setImageResource(R.mipmap.device_icon_add_show);
        }
        mPasswordEdt.setSelection(mPasswordEdt.getText().length());
    }

    @OnClick(R2.id.src_common_title_right_fl)
    public void onNextClicked() {
        // When connected, sends the trimmed SSID and the untrimmed password Base64-encoded on the
        // current channel and waits for the reply; otherwise it retries the connection with an
        // empty password.
        if (isConn) {
            String base64SSID;
            String ssid = mSSIDEdt.getText().toString().trim();
            base64SSID = EncryptionUtil.encodeBase64(ssid);
            String base64Psw;
            String psw = mPasswordEdt.getText().toString();
            base64Psw = EncryptionUtil.encodeBase64(psw);
            RemoteHelper.setDeviceWifiSetting(deviceInfo.getDeviceConnectKey(), deviceInfo.getCurrentChannel(), base64SSID, base64Psw, "", deviceInfo.getDeviceUser(), deviceInfo.getDevicePwd());
            mIsSendingData = true;//标识当前发送过指定命令
            mLoadingDialog.show();
        } else {
            initDevice("");
        }
    }

    private void handleReceiveData(String data) {
        Log.d(TAG, "handleReceiveData: data = " + data);
        // Replies are ignored unless a request is pending; clearing the flag means a later reply
        // needs a new request.
        if (!mIsSendingData || data == null) {
            return;
        }
        mIsSendingData = false;
        // Checks run in order: a success option reply means the settings were accepted, a
        // capability reply posts message 3 or 4, and anything else shows the save-failed toast and
        // posts message 2.
        if (hasOptionState(data)) {
            startSetupDevice();
        } else if (data.contains("\"wifiStationCanSet\"")) {
            RemoteInfo remoteInfo = JAGson.getInstance().fromJson(data, RemoteInfo.class);
            if (remoteInfo != null) {
                if (remoteInfo.getCapabilitySet() != null && remoteInfo.getCapabilitySet().isWifiStationCanSet()) {
                    mHandler.sendEmptyMessage(3);
                } else {
                    mHandler.sendEmptyMessage(4);
                }
            }
        } else {
            mLoadingDialog.dismiss();
            Toast.makeText(this, SrcStringManager.SRC_setting_save_failed, Toast.LENGTH_SHORT).show();
            mHandler.sendEmptyMessage(2);
        }
    }

    /**
     * With an empty state, true only if the data holds both "option" and "success"; with any other
     * state, both "option" and "failed".
     */
    protected boolean hasOptionState(String data, String state) {
        if (TextUtils.isEmpty(state)) {
            return data.contains("\"option\"") && data.contains("\"success\"");
        } else {
            return data.contains("\"option\"") && data.contains("\"failed\"");
        }
    }

    protected boolean hasOptionState(String data) {
        return hasOptionState(data, "");
    }

    @Override
    public void OnWifiItemClick(View v, Object o) {
        ScanResult scanResult = (ScanResult) o;
        mSSIDEdt.setText(scanResult.SSID);
        if (!isConn) {
            initDevice("");

        }

    }

    /**
     * Copies the chosen network into the setup info and moves on; nothing happens when the SSID
     * field is empty.
     */
    private void startSetupDevice() {
        String ssid = mSSIDEdt.getText().toString().trim();
        String password = mPasswordEdt.getText().toString();
        if (TextUtils.isEmpty(ssid)) {
            return;
        }

        ScanResult scanResult = mAdapter.getResult(ssid);
        if (scanResult != null) {
            mSetupInfo.getUserWifi().setCapabilities(scanResult.capabilities);
            // On one brand and device model pair the BSSID is not copied from the scan result.
            if (!(Build.BRAND.equals("360") && Build.DEVICE.equals("QK1505_A01"))) {
                mSetupInfo.getUserWifi().setBSSID(scanResult.BSSID);
            }
        } else {
            mSetupInfo.getUserWifi().setCapabilities(null);
            mSetupInfo.getUserWifi().setBSSID(null);
        }
        mSetupInfo.getUserWifi().setSSID(ssid);
        mSetupInfo.getUserWifi().setPassword(password);
        // If the scan gave no capabilities, they are guessed from the password: "abc" gives
        // "[ESS][WPA-PSK-CCMP][WPA2-PSK-CCMP]", an empty password gives "[ESS]".
        if (TextUtils.isEmpty(mSetupInfo.getUserWifi().getCapabilities())) {
            String capabilities = password.length() >= 1 ? "[ESS]" + "[WPA-PSK-CCMP][WPA2-PSK-CCMP]" : "[ESS]";
            mSetupInfo.getUserWifi().setCapabilities(capabilities);
        }

        Intent intent = new Intent(SelectWifiSetActivity.this, ConnectWireDeviceActivity.class);
        intent.putExtra(INTENT_SETUP_INFO, mSetupInfo);
        startActivityForResult(intent, REQUEST_DEVICE_SETUP);

        // The activity closes right after starting the next screen.
        finish();
    }

    @Override
    public boolean onTaskTimeout(DeviceSetupTag tag, Object data, long escapeMS) {
        if (tag == DeviceSetupTag.WAIT_FOR_CONNECT_WIFI_AUTO) {
            updateView((WifiInfo) data);
            return false;
        } else {
            return super.onTaskTimeout(tag, data, escapeMS);
        }
    }

    @Override
    public void onTaskChanged(DeviceSetupTag tag, Object object, boolean leftTimeAvailable) {
        if (tag == DeviceSetupTag.WAIT_FOR_CONNECT_WIFI_AUTO) {
            updateView((WifiInfo) object);
        } else {
            super.onTaskChanged(tag, object, leftTimeAvailable);
        }
    }

    @Override
    public boolean onDialogClicked(View view) {
        if (view.getId() == CommonDialog.POSITIVE_ID) {
            if (TextUtils.isEmpty(mInputDialog.getEditText())) {
                initDevice("");
            } else {
                initDevice(mInputDialog.getEditText());

            }
            dismissInputDialog();
            showLoading();
        }
        return true;
    }

    /**
     * Pre-fills the SSID field from the phone's current network, leaving it empty when the phone
     * is on 5 GHz or on a network whose name starts with "IPC".
     */
    private void updateView(WifiInfo info) {
        if (info == null) {
            // On disconnect the field is cleared only if a network was shown before, and the last
            // SSID is forgotten.
            if (mLastSSID != null) {
                showView("");
            }
            mLastSSID = null;
        } else {
            String ssid = info.getSSID();
            // WifiInfo reports the SSID in quotes; dropping the first and last character turns
            // "\"Home\"" into Home.
            String lastSSID = ssid.substring(1, ssid.length() - 1);
            // An unchanged SSID returns early, so repeated reports don't overwrite what the user
            // typed.
            if (lastSSID.equals(mLastSSID)) {
                return;
            }

            mLastSSID = lastSSID;
            /*确认是5G WIFI时的显示*/
            if (Build.VERSION.SDK_INT >= 21) {
                // From API 21 the band is read directly: a frequency above 5000 MHz, such as 5180,
                // counts as 5 GHz.
                if (info.getFrequency() > 5000) {
                    showView("");
                    return;
                }
            } else {
                // Below API 21 the current SSID is matched against the 5 GHz scan list passed in
                // the intent.
                for (ScanResult scanResult : mWifiList.getFiveGWifiList()) {
                    if (info.getSSID().contains(scanResult.SSID)) {
                        showView("");
                        return;
                    }
                }
            }
            if (lastSSID.startsWith("IPC")) {
                showView("");
            } else {
                showView(lastSSID);
            }
        }

    }

    /**
     * The dialog is built once and reused; later calls only show it again if it is hidden and the
     * activity is not finishing.
     */
    private void showInputDialog() {
        if (mInputDialog == null && !isFinishing()) {
            mInputDialog = new InputAlertDialog(mContext);
            mInputDialog.setOnClickListener(this);
            mInputDialog.setCancelable(false);
            mInputDialog.setCanceledOnTouchOutside(true);
            mInputDialog.show();

            mInputDialog.setTitle(SrcStringManager.SRC_adddevice_Wireless_add_mode_wired_device_password);
            mInputDialog.setEditHint(SrcStringManager.SRC_enter_your_password);
            mInputDialog.setNegativeButtonVisibility(View.GONE);
            mInputDialog.setPositiveButton(SrcStringManager.SRC_confirm, mContext.getResources().getColor(R.color.src_c1));
        }

        if (mInputDialog != null && !mInputDialog.isShowing() && !isFinishing()) {
            mInputDialog.show();
        }
    }

    private void dismissInputDialog() {
        if (mInputDialog != null && mInputDialog.isShowing()) {
            mInputDialog.dismiss();
        }
    }


    /**
     * Index 0 means the connection failed and offers a retry; index 1 means unsupported and hides
     * cancel. The dialog and its listener are built on the first call only, so the text and index
     * from that call remain for later calls.
     */
    private void showAlertDialog(final int index) {
        if (mContext == null || isDestroyed() || isFinishing())
            return;
        if (mAlertDialog == null && !isFinishing()) {
            mAlertDialog = new AlertDialog(this);
            mAlertDialog.show();
            mAlertDialog.cancelBtn.setText(SrcStringManager.SRC_cancel);
            mAlertDialog.confirmBtn.setText(SrcStringManager.SRC_confirm);
            if (index == 1) {
                mAlertDialog.contentTv.setText(SrcStringManager.SRC_adddevice_Wireless_add_not_support);
                mAlertDialog.cancelBtn.setVisibility(View.GONE);
            } else {
                mAlertDialog.contentTv.setText(SrcStringManager.SRC_adddevice_Wireless_add_connect_failed);
            }
            mAlertDialog.setOnAlertDialogClickListener(new AlertDialog.OnAlertDialogClickListener() {
                @Override
                public void onAlertDialogClick(View view) {
                    if (view.getId() == R.id.dialog_cancel_btn) {
                        finish();
                    } else {
                        if (index == 0) {
                            showLoading();
                            // The retry uses the password stored in mSetupInfo by the last
                            // initDevice call.
                            initDevice(mSetupInfo.getDevicePassword());
                        } else {
                            finish();
                        }
                    }
                }
            });
        }
        if (!mAlertDialog.isShowing() && !isFinishing()) {
            mAlertDialog.show();
        }
    }

    /**
     * Runs on the main thread: 0 asks for the password, 1 queries the device's Wi-Fi capability, 2
     * shows the retry alert, 3 ends polling and hides loading, and 4 ends polling and shows the
     * unsupported alert.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case 0:
                    dismissLoading();//隐藏正在进行中的检测画面
                    showInputDialog();
                    break;
                case 1:
                    // The flag is set so the capability reply is processed; the polling thread is
                    // started only if one is not already running.
                    mIsSendingData = true;
                    isConn = true;
                    RemoteHelper.getWifiFormDevice(deviceInfo.getDeviceConnectKey(), 0, "", deviceInfo.getDeviceUser(), deviceInfo.getDevicePwd());
                    if (!isWifi) {
                        startTime();
                    }
                    break;
                case 2:
                    dismissLoading();//隐藏正在进行中的检测画面
                    showAlertDialog(0);
                    break;
                case 3:
                    isWifi = false;
                    timeIndex = 0;
                    dismissLoading();
                    break;
                case 4:
                    isWifi = false;
                    showAlertDialog(1);
                    break;
            }
        }
    };

    /**
     * Polls once a second on its own thread: at 5 and 10 seconds it posts message 1 again to
     * repeat the query, and from 16 seconds on it posts message 4 each second until the handler
     * sets isWifi false.
     */
    private void startTime() {
        timeIndex = 0;
        isWifi = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (isWifi) {
                    try {
                        if (timeIndex > 15) {
                            mHandler.sendEmptyMessage(4);
                        }
                        if (timeIndex == 5 || timeIndex == 10) {
                            mHandler.sendEmptyMessage(1);
                        }
                        timeIndex++;
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }
}
