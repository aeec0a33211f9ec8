/*
 * Confirms a scanned or passed-in device and routes it into one of several add flows: accepting a
 * share token, adding by ID through the server, or handing a DeviceSetupInfo to a Wi-Fi, wired or
 * Bluetooth setup screen. initData reads the launching intent's extras into fields, initView
 * chooses the texts and builds mSetupInfo, and onAddClicked dispatches by mode in a fixed order:
 * share token, TUTK code, IP mode, ID mode, Bluetooth, scanned Wi-Fi, then a common device. The ID
 * flow first fetches the account's device list, then runs a connect task whose results drive the
 * name and password dialogs, and finally adds the device either directly through the device
 * controller or through the inherited task chain. onDestroy clears the handler, dialogs and tasks,
 * and most posted work checks mHandler for null first.
 */
package com.dalvafen.device.activity.common;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalvafen.bussiness.utils.DeviceTool;
import com.dalvafen.device.R;
import com.dalvafen.device.R2;
import com.dalvafen.device.activity.ConnectWifiActivityV2;
import com.dalvafen.device.activity.SelectWifiViaBTActivity;
import com.dalvafen.device.activity.SelectWifiSetActivity;
import com.dalvafen.device.activity.base.Add2ServerActivity;
import com.dalvafen.device.activity.server.AddDeviceSuccessV3Activity;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.dev.DeviceSetupType;
import com.dalvafen.device.dialog.DevicePwdDialog;
import com.dalvafen.device.dialog.SetDeviceNameDialog;
import com.dalvafen.device.log.collector.AddDeviceLog;
import com.dalvafen.device.log.collector.AddDeviceLogCollector;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.pojo.WifiListInfo;
import com.dalvafen.device.pojo.task.TutkQRCodeInfo;
import com.dalvafen.device.receiver.bluetooth.JABluetoothManager;
import com.dalvafen.device.task.TaskExecParam;
import com.dalvafen.device.task.base.BaseTask;
import com.dalvafen.device.task.dev.TaskConnectDevice;
import com.dalvafen.device.task.http.TaskRequestDeviceList;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.http.pojo.device.DeviceListInfo;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.commonutils.utils.NetworkUtil;
import com.bravora.commonutils.utils.StatusBarCompatUtil;
import com.bravora.commonutils.weight.JAToast;
import com.bravora.modulesrc.SrcStringManager;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Implements both dialog listeners, so a committed nickname or a confirmed password comes back
 * here to continue the add.
 */
public class ConfirmScanDeviceV3Activity extends Add2ServerActivity implements SetDeviceNameDialog.OnClickCommitListener, DevicePwdDialog.OnClickBtnListener {

    private static final String TAG = ConfirmScanDeviceV3Activity.class.getSimpleName();

    /**
     * ID shown to the user and compared with the ID parsed from the phone's current Wi-Fi in
     * doAddTask; it stays null in share and TUTK modes.
     */
    private String mEseeId;
    /**
     * Content data with a leading "IPC" or "JA" removed; it is used to build SSIDs and serials,
     * and in IP mode it is broadcast as the connect key.
     */
    private String mDeviceId;
    private String mTutkID;
    private boolean mIsTutkId;
    /**
     * Starts at 4 and is replaced only by a positive channel count from the TUTK code;
     * handleDevice2Server writes it into the setup info.
     */
    private int mChannel = 4;

    @BindView(R2.id.device_scan_result_device_iv)
    ImageView mDeviceIv;
    @BindView(R2.id.device_scan_result_device_id_tv)
    TextView mDeviceIdTv;
    @BindView(R2.id.device_scan_result_prompt_one_tv)
    TextView mPrompt1Tv;

    @BindView(R2.id.device_scan_result_add_btn)
    Button mAddBtn;

    @BindView(R2.id.device_title_bar_back_fl)
    FrameLayout mBackFl;
    @BindView(R2.id.device_scan_result_empty_v)
    View mNothingV;

    /**
     * Set after the first password error so that committing a name opens the password dialog
     * instead of adding directly.
     */
    private boolean mShouldInputPwd;
    private BaseTask mConnectTask;
    /**
     * Counts -24 results from the connect task; zero means no error so far, and this value chooses
     * between asking for a name and adding directly.
     */
    private int mHandlePwdErrCount;

    private SetDeviceNameDialog mNameDialog;
    private CommonTipDialog mTipDialog;
    private DevicePwdDialog mPwdDialog;

    /**
     * When non-empty, the share flow takes over and no other extras are read.
     */
    private String mShareToken;
    private boolean mStatusBarColorSet;

    /**
     * Timeout handed to TaskConnectDevice; onTaskTimeout gives up only once the elapsed time
     * reaches 20 seconds.
     */
    private static final int CONNECT_TIMEOUT = 5 * 1000;
    private static final int CONNECT_RETRY_COUNT = 3;

    private boolean mIpMode;
    private Handler mHandler;

    /**
     * Bit flags for mListTaskState: QUERY is set when the list request is sent, OBTAIN when its
     * reply is handled, and EXISTS when the ID is already listed, e.g. a reply containing the
     * device leaves 2 | 4 = 6.
     */
    private static final byte TASK_STATE_QUERY_DEVICE = (byte) (1 << 0);
    private static final byte TASK_STATE_OBTAIN = (byte) (1 << 1);
    private static final byte TASK_STATE_EXISTS = (byte) (1 << 2);

    /**
     * Zero means the list was never requested; addIDDevice uses the flags to choose between a
     * toast, a new request or starting the connect task.
     */
    private byte mListTaskState = 0;

    private BaseTask mListTask;
    /**
     * True only when the intent carried INTENT_SETUP_INFO; dialogs are then shown without dim,
     * handleDevice2Server leaves the info alone, and errors close the activity.
     */
    private boolean mHandleSetupInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.device_activty_confirm_scan_device;
    }

    @Override
    protected void init() {
        // initData must run before initView, which reads mShareToken, mIpMode, mIsTutkId and
        // mEseeId set there.
        super.init();
        initData();
        initView();
        initTask(DeviceSetupType.ID);
        mShowCover = true;
        // The connect task is built in every mode; its results come back through onTaskChanged,
        // onTaskError and onTaskTimeout under the CONNECT_DEVICE_2 tag.
        mConnectTask = new TaskConnectDevice(this, DeviceSetupTag.CONNECT_DEVICE_2, CONNECT_TIMEOUT);
        ((TaskConnectDevice) mConnectTask).setAuthFailedCount(CONNECT_RETRY_COUNT);
        mConnectTask.setCallback(this);
        Intent intent = getIntent();
        // ID mode with a supplied setup info starts at once without a button tap; mHandleSetupInfo
        // is only set inside initView, so this check relies on init calling initView first. The
        // flag on the status bar color lets onDestroy undo it.
        if (intent.getBooleanExtra("bundle_id_mode", false) && mHandleSetupInfo) {
            mNothingV.setVisibility(View.VISIBLE);
            StatusBarCompatUtil.setStatusBarColor(this, getResources().getColor(R.color.src_c47));
            mStatusBarColorSet = true;
            addIDDevice();
        }
    }

    @Override
    protected void onDestroy() {
        // Pending runnables are dropped and the handler nulled, so the delayed broadcasts and
        // finish calls do not run after destroy, and callbacks that check mHandler skip their UI
        // work.
        super.onDestroy();
        if (mStatusBarColorSet) {
            StatusBarCompatUtil.removeStatusBarView(this);
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (mNameDialog != null) {
            if (mNameDialog.isShowing()) {
                mNameDialog.dismiss();
            }
            mNameDialog = null;
        }
        if (mPwdDialog != null) {
            if (mPwdDialog.isShowing()) {
                mPwdDialog.dismiss();
            }
            mPwdDialog = null;
        }
        // Tasks are released and nulled; addIDDevice and execTask check for null before use.
        if (mConnectTask != null) {
            mConnectTask.release();
            mConnectTask = null;
        }
        if (mListTask != null) {
            mListTask.release();
            mListTask = null;
        }
    }

    private void initData() {
        mHandler = new Handler();
        Intent intent = getIntent();
        mShareToken = intent.getStringExtra("bundle_share_token");
        // A share token ends parsing here, so mEseeId and mDeviceId stay null and onAddClicked
        // goes straight to the share flow.
        if (!TextUtils.isEmpty(mShareToken)) {
            return;
        }

        // A TUTK code also stops parsing, so key_content_data is never read in that mode.
        handleTutkDevice();
        if (mIsTutkId) {
            return;
        }

        mIpMode = intent.getBooleanExtra("bundle_from_ip_ddns", false);
        String contentData = intent.getStringExtra("key_content_data");
        if (contentData == null) {
            return;
        }

        // IP mode takes the content as the ID unchanged; otherwise content of 9 or 10 characters
        // is taken as the ID itself, and anything else is treated as an SSID, e.g. "123456789" is
        // kept while "IPC123456789" goes through getEseeIdFromSSID.
        if (mIpMode) {
            mEseeId = contentData;
        } else if (contentData.length() != 9 && contentData.length() != 10) {
            mEseeId = DeviceTool.getEseeIdFromSSID(contentData);
        } else {
            mEseeId = contentData;
        }
        // Strips the prefix: "IPC123456789" becomes "123456789" and "JA123" becomes "123"; any
        // other content is used whole.
        if (contentData.startsWith("IPC")) {
            mDeviceId = contentData.substring(3);
        } else if (contentData.startsWith("JA")) {
            mDeviceId = contentData.substring(2);
        } else {
            mDeviceId = contentData;
        }
    }

    private void initView() {
        bindBack();
        // 标题
        setBaseTitle(getSourceString(SrcStringManager.SRC_adddevice_search_device));
        // 图标
        mDeviceIv.setImageResource(R.mipmap.icon_add_device_result);

        // 分享设备
        if (!TextUtils.isEmpty(mShareToken)) {
            // Share mode only changes texts and returns before mSetupInfo is assigned here.
            mAddBtn.setText(SrcStringManager.SRC_adddevice_confirm_add);
            mDeviceIdTv.setText(SrcStringManager.SRC_adddevice_share_device);
            mPrompt1Tv.setText(SrcStringManager.SRC_adddevice_scan_confirm_add);
            return;
        }

        // IP mode presents the device as already added: the button becomes completion and the back
        // button is hidden, in line with onBackPressed and onBackClicked.
        if (mIpMode) {
            setBaseTitle(getSourceString(SrcStringManager.SRC_adddevice_connect_result));
            mPrompt1Tv.setText(SrcStringManager.SRC_adddevice_add_device_ID);
            mAddBtn.setText(SrcStringManager.SRC_completion);
            mDeviceIdTv.setText(String.format("ID: %1$s \n%2$s", mEseeId, getString(SrcStringManager.SRC_adddevice_add_succed)));
            mBackFl.setVisibility(View.GONE);
        } else {
            mPrompt1Tv.setText(SrcStringManager.SRC_adddevice_scan_success);
            mAddBtn.setText(SrcStringManager.SRC_add);
            // 获取设备信息
            mSetupInfo = (DeviceSetupInfo) getIntent().getSerializableExtra("INTENT_SETUP_INFO");
            if (mSetupInfo == null) {
                mSetupInfo = new DeviceSetupInfo();
            } else {
                mHandleSetupInfo = true;
            }
            // Adds the "JA" prefix, the same form used for serial IDs in the other flows.
            if (!TextUtils.isEmpty(mDeviceId)) {
                mSetupInfo.setDeviceId("JA" + mDeviceId);
            }
            // In TUTK mode mEseeId is null because initData returned early, so the TUTK ID is
            // shown and stored instead.
            if (mIsTutkId) {
                mDeviceIdTv.setText("ID: " + mTutkID);
                mSetupInfo.setEseeId(mTutkID);
            } else {
                mDeviceIdTv.setText("ID: " + mEseeId);
                mSetupInfo.setEseeId(mEseeId);
            }
            genDefaultNick(mSetupInfo);
        }
    }

    @OnClick(R2.id.device_scan_result_add_btn)
    public void onAddClicked() {
        if (!TextUtils.isEmpty(mShareToken)) {
            addShareDevice(mShareToken);
            return;
        } else if (mIsTutkId) {
            addIDDevice();
            return;
        }

        // After 500 ms it broadcasts the update with mDeviceId as the connect key, then returns to
        // the first activity; nothing happens once the handler is gone.
        if (mIpMode) {
            if (mHandler != null) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Bundle bundle = new Bundle();
                        bundle.putString("key_action_update_device_connect_key", mDeviceId);
                        bundle.putInt("key_add_device_info", SrcStringManager.SRC_addDevice_success);
                        Intent sendIntent = new Intent("action_device_info_updated");
                        sendIntent.putExtras(bundle);
                        LocalBroadcastManager.getInstance(ConfirmScanDeviceV3Activity.this).sendBroadcast(sendIntent);
                        backToFirstActivity(true);
                    }
                }, 500);
            }
            return;
        }

        // Share and TUTK cases have already returned, so null here means the intent had no content
        // data.
        if (mEseeId == null || mDeviceId == null) {
            return;
        }
        // The ID flow keeps this activity open, unlike the setup flows below, which finish it.
        if (getIntent().getBooleanExtra("bundle_id_mode", false)) {
            addIDDevice();
            return;
        }

        // A Bluetooth device takes precedence over a Wi-Fi scan result; with neither, the device
        // is set up from its IDs alone.
        BluetoothDevice bleDevice = getIntent().getParcelableExtra("key_bundle_bluetooth_device");
        if (bleDevice != null) {
            addBluetoothDevice(bleDevice);
        } else {
            ScanResult wifiData = getIntent().getParcelableExtra("bundle_wifi_scan_result");
            if (wifiData == null) {
                addCommonDevice();
            } else {
                addWifiDevice(wifiData);
            }
        }
        finish();
    }

    /**
     * 添加普通设备
     */
    private void addCommonDevice() {
        // Builds all values from mDeviceId, e.g. "F12345678" gives SSID "IPCF12345678", serial
        // "JAF12345678" and, because it starts with "F", type 46; AP security and password are
        // fixed defaults.
        DeviceSetupInfo setupInfo = new DeviceSetupInfo();
        setupInfo.setEseeId(mEseeId);
        setupInfo.setDeviceId(mDeviceId);
        setupInfo.setSerialId("JA" + mDeviceId);

        setupInfo.getDeviceAP().setSSID("IPC" + mDeviceId);
        setupInfo.getDeviceAP().setCapabilities("[WPA-PSK-CCMP][WPA2-PSK-CCMP]");
        // 设置默认密码
        setupInfo.getDeviceAP().setPassword("11111111");
        setupInfo.setDeviceType(0);
        if (mDeviceId.startsWith("F")) {
            setupInfo.setDeviceType(46);
        }
        // Wired mode marks the setup type WIRED and opens SelectWifiSetActivity; otherwise
        // ConnectWifiActivityV2 is opened.
        boolean handleWired = getIntent().getBooleanExtra("key_wired_mode", false);
        if (handleWired) {
            setupInfo.setType(DeviceSetupType.WIRED);
        }

        Intent intent = new Intent(this, handleWired ? SelectWifiSetActivity.class : ConnectWifiActivityV2.class);
        intent.putExtra("INTENT_SETUP_INFO", setupInfo);
        startActivity(intent);
    }

    private void addWifiDevice(ScanResult result) {
        DeviceSetupInfo setupInfo = new DeviceSetupInfo();
        setupInfo.setEseeId(mEseeId);
        // Drops the first three SSID characters, e.g. "IPCF1234" gives ID "F1234" and serial
        // "JAF1234".
        setupInfo.setDeviceId(result.SSID.substring(3));
        setupInfo.setSerialId("JA" + setupInfo.getDeviceId());

        setupInfo.getDeviceAP().setSSID(result.SSID);
        // 360 QK1505_A01 不设置BSSID
        if (!Build.BRAND.equals("360") || !Build.DEVICE.equals("QK1505_A01")) {
            setupInfo.getDeviceAP().setBSSID(result.BSSID);
        }
        setupInfo.getDeviceAP().setCapabilities(result.capabilities);
        // 设置默认密码
        setupInfo.getDeviceAP().setPassword("11111111");
        setupInfo.setDeviceType(0);
        // Matches the "F" check in addCommonDevice, seen here after the "IPC" prefix of the SSID.
        if (result.SSID.startsWith("IPCF")) {
            setupInfo.setDeviceType(46);
        }

        Intent intent = new Intent(this, ConnectWifiActivityV2.class);
        intent.putExtra("INTENT_SETUP_INFO", setupInfo);
        startActivity(intent);
    }

    private void addBluetoothDevice(BluetoothDevice device) {
        DeviceSetupInfo setupInfo = new DeviceSetupInfo();
        setupInfo.setType(DeviceSetupType.BLUETOOTH);
        setupInfo.setEseeId(mEseeId);
        setupInfo.setDeviceType(46);
        // The device ID is the Bluetooth name after its first three characters, and the type is
        // always 46 in this flow.
        setupInfo.setDeviceId(device.getName().substring(3));
        setupInfo.setSerialId("JA" + setupInfo.getDeviceId());
        // The address is stored only when the manager reports BLE or the device is a classic
        // Bluetooth device.
        if (JABluetoothManager.getInstance().isBLE() || device.getType() == BluetoothDevice.DEVICE_TYPE_CLASSIC) {
            setupInfo.setDeviceAddress(device.getAddress());
        }

        WifiListInfo listInfo = getIntent().getParcelableExtra("INTENT_WIFI_LIST");
        // With no saved user Wi-Fi list in the intent, the user picks a network through
        // SelectWifiViaBTActivity; otherwise ConnectWifiActivityV2 is opened.
        Intent intent = new Intent(this, (listInfo == null || listInfo.getUserWifiList() == null || listInfo.getUserWifiList().isEmpty()) ? SelectWifiViaBTActivity.class : ConnectWifiActivityV2.class);
        intent.putExtra("INTENT_SETUP_INFO", setupInfo);
        startActivity(intent);
    }

    /**
     * 添加ID设备
     */
    private void addIDDevice() {
        // Repeated calls follow the flags: EXISTS shows a toast, zero sends the list request once,
        // and any other state, including a request still pending, goes to the connect branch.
        if ((mListTaskState & TASK_STATE_EXISTS) == TASK_STATE_EXISTS) {
            JAToast.show(this, SrcStringManager.SRC_addDevice_already_exists);
        } else if (mListTaskState == 0) {
            if (mListTask == null) {
                mListTask = new TaskRequestDeviceList(this, DeviceSetupTag.GET_DEVICE_LIST, 0);
                mListTask.setCallback(this);
            }
            // The QUERY bit is set only when a request is actually sent, and onTaskChanged acts on
            // the list reply only when that bit is set.
            if (!mListTask.isRunning()) {
                showLoading(false);
                mListTask.exec(0L, mAccessToken, null, true);
                mListTaskState |= TASK_STATE_QUERY_DEVICE;
            }
        } else {
            if (mConnectTask != null && !mConnectTask.isRunning()) {
                execTask();
            }
        }
    }

    /**
     * 添加到服务器前处理扫描信息
     */
    private void handleDevice2Server() {
        // Fills defaults only for setup info built in this activity; the TUTK ID is written only
        // when it has exactly 20 characters, and the user, channel count and type 0 are set.
        if (!mHandleSetupInfo && mSetupInfo != null) {
            mSetupInfo.setTutkIdWritten(mIsTutkId && mTutkID.length() == 20 ? mTutkID : null);
            mSetupInfo.setDeviceUser("admin");
            mSetupInfo.setChannelCount(mChannel);
            mSetupInfo.setDeviceType(0);
        }
    }


    private void addShareDevice(String data) {
        // A non-zero mHttpTag marks a request in flight, so a second tap is ignored until the
        // posted reply resets it to 0.
        if (mHttpTag != 0L) {
            return;
        }

        showLoading(false);
        // Reply code 1 is success, -1 a network failure, and any other code is mapped by
        // handleError from the returned info.
        mHttpTag = OpenAPIManager.getInstance().getShareController().useQRCodeNew(data, UserCache.getInstance().getAccessToken(), DeviceInfo.class, new JAResultListener<Integer, DeviceInfo>() {
            @Override
            public void onResultBack(final Integer integer, final DeviceInfo baseInfo, IOException e) {
                Log.d(TAG, "onResultBack() called with: integer = [" + integer + "], baseInfo = [" + baseInfo + "]");
                if (mHandler != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mHttpTag = 0L;
                            dismissLoading();
                            if (integer == 1) {
                                shareQrCodeDevice(baseInfo);
                            } else if (integer == -1) {
                                showImageToast(R.mipmap.equipment_tip_1, SrcStringManager.SRC_addDevice_network_failure);
                            } else {
                                handleError(baseInfo);
                            }
                        }
                    });
                }
                // Runs on the callback thread outside the posted block, so the log is recorded
                // even after the handler is cleared.
                recordLogAndUpload(integer, baseInfo);
            }
        });
    }

    private void shareQrCodeDevice(DeviceInfo deviceInfo) {
        // After 500 ms it broadcasts action_update_list with the share success text and returns to
        // the first activity; the deviceInfo argument is not read.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent sendIntent = new Intent("action_update_list");
                Bundle bundle = new Bundle();
                sendIntent.putExtra("key_add_device_info", SrcStringManager.SRC_add_share_device_success);
                sendIntent.putExtras(bundle);
                LocalBroadcastManager.getInstance(ConfirmScanDeviceV3Activity.this).sendBroadcast(sendIntent);
                backToFirstActivity(true);
            }
        }, 500);
    }

    /**
     * 记录日志+上报
     *
     * @param errorCode  错误码
     * @param deviceInfo 设备信息
     */
    protected void recordLogAndUpload(int errorCode, DeviceInfo deviceInfo) {
        // Continues any collector that restore() returns, else starts a new AddDeviceLog, and tags
        // it with type 5.
        AddDeviceLogCollector collector = AddDeviceLogCollector.restore();
        if (collector == null) {
            collector = new AddDeviceLog();
        }
        collector.type(5);
        if (deviceInfo != null) {
            collector.deviceId(deviceInfo.getEseeid());
            // 非成功且非网络失败时使用服务器返回的错误码
            if (errorCode != 1 && errorCode != -1) {
                errorCode = deviceInfo.getError();
            }
        }
        collector.result(errorCode);
        collector.upload();
    }

    private void handleError(BaseInfo info) {
        // Null info gives code 0, which falls to the default branch and shows the generic failure
        // toast.
        int errorCode = info != null ? info.getError() : 0;
        switch (errorCode) {
            case 3004:
                showImageToast(R.mipmap.equipment_tip_1, SrcStringManager.SRC_an_unknown_error);
                break;
            case 3524:
            case 3525:
                showImageToast(R.mipmap.equipment_tip_1, SrcStringManager.SRC_addDevice_cannot_repeatedly);
                break;
            case 3522:
            case 3523:
                showImageToast(R.mipmap.equipment_tip_1, SrcStringManager.SRC_addDevice_fails_qrcodeInvalid);
                break;
            case 3526:
                showImageToast(R.mipmap.equipment_tip_1, SrcStringManager.SRC_device_share_noExist);
                break;
            default:
                // Unlisted codes prefer the server's description text and fall back to the generic
                // failure string.
                if (info != null && !TextUtils.isEmpty(info.getError_description())) {
                    showImageToast(R.mipmap.equipment_tip_1, info.getError_description());
                    break;
                }
                showImageToast(R.mipmap.equipment_tip_1, SrcStringManager.SRC_addDevice_add_failure);
                break;
        }
    }


    private void handleTutkDevice() {
        TutkQRCodeInfo tutkInfo = (TutkQRCodeInfo) getIntent().getSerializableExtra("key_code_data");
        if (tutkInfo != null) {
            mIsTutkId = true;
            mTutkID = tutkInfo.getDUID();
            // A zero or negative channel count keeps the default of 4.
            if (tutkInfo.getChNum() > 0) {
                mChannel = tutkInfo.getChNum();
            }
        }
    }

    @Override
    protected void onTaskFinish() {
        // mIsFinish stops execIdAdd from starting the add again; with a null mSetupInfo only the
        // loading view is closed.
        mIsFinish = true;
        dismissLoading();
        if (mSetupInfo != null) {
            handleUploadLog(1);
            // Private info is cleared before the setup info is put into the success page's intent.
            mSetupInfo.setPrivateInfo(null);
            Intent intent = new Intent(this, AddDeviceSuccessV3Activity.class);
            intent.putExtra("INTENT_SETUP_INFO", mSetupInfo);
            intent.putExtra("bundle_from_id_add", true);
            startActivity(intent);
            finish();
        }
    }


    @Override
    public void onTaskChanged(DeviceSetupTag tag, Object result, boolean finished) {
        switch (tag) {
            case GET_DEVICE_LIST:
                // The list reply is used only while the QUERY bit is set; the AND with 0 clears
                // every flag, leaving just OBTAIN.
                if ((mListTaskState & TASK_STATE_QUERY_DEVICE) == TASK_STATE_QUERY_DEVICE) {
                    mListTaskState = (byte) (mListTaskState & 0);
                    mListTaskState |= TASK_STATE_OBTAIN;
                    dismissLoading();
                    DeviceListInfo listInfo = (DeviceListInfo) result;
                    if (listInfo.getList() != null && !listInfo.getList().isEmpty()) {
                        for (DeviceInfo deviceInfo : listInfo.getList()) {
                            // The search stops at the first entry whose ESee ID equals the setup
                            // info's, setting EXISTS; with no match the connect task starts if it
                            // is idle.
                            if (!TextUtils.isEmpty(deviceInfo.getEseeid()) && deviceInfo.getEseeid().equals(mSetupInfo.getEseeId())) {
                                mListTaskState |= TASK_STATE_EXISTS;
                                JAToast.show(this, SrcStringManager.SRC_addDevice_already_exists);
                                return;
                            }
                        }
                    }
                    if (mConnectTask != null && !mConnectTask.isRunning()) {
                        execTask();
                    }
                } else {
                    super.onTaskChanged(tag, result, finished);
                }
                break;
            case CONNECT_DEVICE_2:
                // 如果密码错误1次都不存在，说明验证通过
                if (mHandlePwdErrCount == 0) {
                    showNameDialog();
                } else {
                    doAddTask();
                }
                break;
            case CHECK_ID_FORMAT:
                // The format check may hand back a new setup info, which replaces the current one;
                // the next task starts only once it reports finished.
                if (result != null) {
                    mSetupInfo = (DeviceSetupInfo) result;
                }
                if (finished) {
                    doNextTask();
                }
                break;
            default:
                super.onTaskChanged(tag, result, finished);
                break;
        }
    }

    @Override
    public void onTaskError(final DeviceSetupTag tag, Object result) {
        switch (tag) {
            case CHECK_ID_FORMAT:
                dismissLoading();
                handleError(result);
                break;
            case CONNECT_DEVICE_2:
                dismissLoading();
                // Codes other than -24, -26 and -25 only close the loading view. E.g. a first -24
                // leads to the name dialog and then the password dialog, a second shows the tip
                // dialog, and a third opens the failure page.
                switch ((int) result) {
                    case -24:
                        // 密码错误: 第1次重新输入, 第2次提示, 之后失败
                        ++mHandlePwdErrCount;
                        if (mHandlePwdErrCount == 1) {
                            mShouldInputPwd = true;
                            showNameDialog();
                        } else if (mHandlePwdErrCount == 2) {
                            showPwdErrorDialog();
                        } else {
                            gotoFailedPage(true);
                        }
                        break;
                    case -26:
                        showNameDialog();
                        break;
                    case -25:
                        gotoFailedPage(false);
                        break;
                }
                break;
            default:
                super.onTaskError(tag, result);
                break;
        }
    }

    @Override
    public boolean onTaskTimeout(DeviceSetupTag tag, Object result, long costTime) {
        if (tag == DeviceSetupTag.CONNECT_DEVICE_2) {
            // Elapsed times under 20 s return false and leave the task running; at 20 s the
            // failure page opens and true is returned.
            if (costTime >= 20000L) {
                gotoFailedPage(false);
                return true;
            }
            return false;
        }
        return super.onTaskTimeout(tag, result, costTime);
    }

    @Override
    protected void getTaskParam(DeviceSetupTag tag, TaskExecParam param) {
        switch (tag) {
            case CHECK_ID_FORMAT:
                // The format-check task receives the current mSetupInfo as its only argument.
                param.objects = new Object[]{mSetupInfo};
                break;
            default:
                super.getTaskParam(tag, param);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // In IP mode the back key does nothing; the user leaves through the completion button.
        if (!mIpMode) {
            super.onBackPressed();
        }
    }

    @Override
    protected boolean onBackClicked() {
        // Returns mIpMode to the base back handling, in line with the back button hidden in that
        // mode.
        return mIpMode;
    }

    /**
     * 显示设置设备昵称Dialog
     */
    private void showNameDialog() {
        // Built once and reused, with this activity as the commit listener.
        if (mNameDialog == null) {
            mNameDialog = new SetDeviceNameDialog(this);
            mNameDialog.setOnClickCommitListener(this);
        }
        if (mHandleSetupInfo) {
            mNameDialog.setDim(0);
        }
        mNameDialog.show();
        mNameDialog.setDefaultName(DeviceSetupInfo.defaultNick);
        if (mSetupInfo != null) {
            String subTitle;
            // The ESee ID is formatted into the localized string; if formatting throws, the raw
            // string is shown instead.
            try {
                subTitle = String.format(getSourceString(SrcStringManager.SRC_adddevice_give_device_name), mSetupInfo.getEseeId());
            } catch (Exception ex) {
                subTitle = getSourceString(SrcStringManager.SRC_adddevice_give_device_name);
            }
            mNameDialog.setSubTitle(subTitle);
        }
    }

    /**
     * 显示设备密码Dialog
     */
    private void showPwdDialog() {
        if (mPwdDialog == null) {
            mPwdDialog = new DevicePwdDialog(this);
            mPwdDialog.setOnClickBtnListener(this);
        }
        if (mHandleSetupInfo) {
            mPwdDialog.setDim(0);
        }
        mPwdDialog.show();
    }

    @Override
    protected void onDefaultNickSet(String preItem, String defaultNickItem) {
        // Only an open name dialog is updated; a closed one gets the default from
        // DeviceSetupInfo.defaultNick when it is next shown.
        if (mNameDialog != null && mNameDialog.isShowing()) {
            mNameDialog.setDefaultName(defaultNickItem);
        }
    }

    @Override
    public void OnCommit(String deviceNick) {
        if (mSetupInfo != null) {
            mSetupInfo.setDeviceNick(deviceNick);
            // After a first password error, the name commit leads on to the password dialog;
            // otherwise the add starts at once.
            if (mShouldInputPwd) {
                showPwdDialog();
            } else {
                doAddTask();
            }
        }
    }

    private void doAddTask() {
        // Local mode means the phone's current Wi-Fi SSID yields the same ESee ID as mEseeId; a
        // null result or an empty parsed ID leaves it false.
        Object[] objects = NetworkUtil.getCurrentConnectWifi(this);
        boolean localMode = false;
        if (objects != null) {
            String eseeId = DeviceTool.getEseeIdFromSSID((String) objects[0]);
            if (!TextUtils.isEmpty(eseeId)) {
                localMode = eseeId.equals(mEseeId);
            }
        }

        // A direct server add is used only in local mode while the API is not already in local
        // mode; every other case goes through the inherited task chain via execIdAdd.
        if (localMode && !OpenAPIManager.getInstance().isLocalMode()) {
            showLoading(false);
            OpenAPIManager.getInstance().getDeviceController().addDeviceWithType(mAccessToken, mSetupInfo.getEseeId(), null, mSetupInfo.getDeviceUser(), mSetupInfo.getDevicePassword(),
                    mSetupInfo.getDeviceNick(), mSetupInfo.getDeviceType(), mSetupInfo.getChannelCount(), mSetupInfo.getDetail(), mSetupInfo.getSerialId(), 0, null, true, UserCache.getInstance().getUserName(), BaseInfo.class,
                    new JAResultListener<Integer, BaseInfo>() {

                        @Override
                        public void onResultBack(Integer integer, BaseInfo baseInfo, IOException e) {
                            // Success calls onTaskFinish straight from the callback, while failure
                            // posts a centered toast and finishes after 500 ms.
                            if (integer == 1) {
                                onTaskFinish();
                            } else {
                                dismissLoading();
                                if (mHandler != null) {
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            showToast(SrcStringManager.SRC_addDevice_add_failure, Gravity.CENTER);
                                            mHandler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    finish();
                                                }
                                            }, 500);
                                        }
                                    });
                                }
                            }
                        }
                    });
        } else {
            mIsFinish = false;
            execIdAdd();
        }
    }

    private void execTask() {
        // A running connect task is stopped and restarted with the current mSetupInfo, with
        // mIsFinish reset so the add chain can run again.
        showLoading(false);
        if (mConnectTask != null) {
            if (mConnectTask.isRunning()) {
                mConnectTask.requestStop();
                mIsFinish = false;
            }
            mConnectTask.exec(0L, mSetupInfo);
        }
    }

    @Override
    public void OnClickConfirm(String deviceName, String password) {
        if (mSetupInfo != null) {
            mSetupInfo.setDevicePassword(password);
            // With no password errors the add starts at once; after an error the connect task runs
            // again to check the new password, and its success then leads to doAddTask because the
            // count is above zero.
            if (mHandlePwdErrCount == 0) {
                doAddTask();
            } else if (mConnectTask != null && !mConnectTask.isRunning()) {
                // 重新请求连接一下
                execTask();
            }
        }
    }

    private void execIdAdd() {
        // Skipped once onTaskFinish has run; defaults are filled first so the first task sees a
        // complete setup info.
        if (!mIsFinish) {
            handleDevice2Server();
            doFirstTask();
        }
    }

    @Override
    protected void handleError() {
        super.handleError();
        // When started from a supplied setup info, the activity closes 500 ms after the base error
        // handling.
        if (mHandler != null && mHandleSetupInfo) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ConfirmScanDeviceV3Activity.this.finish();
                }
            }, 500);
        }
    }

    private void showPwdErrorDialog() {
        // Built and configured only on the first call; it cannot be dismissed by back or an
        // outside touch, so the user must confirm to re-enter the password or cancel to the
        // failure page.
        if (mTipDialog == null) {
            mTipDialog = new CommonTipDialog(this);
            mTipDialog.show();

            mTipDialog.mContentTv.setText(SrcStringManager.SRC_adddevice_re_enter_password);
            mTipDialog.mConfirmBtn.setText(SrcStringManager.SRC_confirm);
            mTipDialog.mConfirmBtn.setTextColor(getResources().getColor(R.color.src_c1));
            mTipDialog.mCancelBtn.setText(SrcStringManager.SRC_cancel);
            mTipDialog.setContentMargins(15, 55, 15, 56);
            mTipDialog.setCancelable(false);
            mTipDialog.setCanceledOnTouchOutside(false);

            mTipDialog.setClickListener(new CommonTipDialog.ClickListener() {
                @Override
                public void confirm(View v) {
                    showPwdDialog();
                }

                @Override
                public void cancel(View v) {
                    gotoFailedPage(true);
                }

                @Override
                public void dismiss(boolean fromBack) {

                }
            });
        }

        // Later calls only show the existing dialog again if it is hidden.
        if (!mTipDialog.isShowing()) {
            mTipDialog.show();
        }
        // Matches the zero dim used by the other dialogs when a setup info was passed in.
        if (mHandleSetupInfo) {
            Window window = mTipDialog.getWindow();
            if (window != null) {
                window.setDimAmount(0);
            }
        }
    }

    private void gotoFailedPage(boolean isHandlePwd) {
        ArrayList<String> extraMsg = new ArrayList<>();
        // Two message lines go to the failure page: the password error with the formatted ID, or
        // the auth failure and network cause; a null formatted message becomes an empty string.
        if (isHandlePwd) {
            extraMsg.add(getSourceString(SrcStringManager.SRC_device_password_error));
            String msg;
            try {
                msg = String.format(getSourceString(SrcStringManager.SRC_adddevice_device_password_incorrect), mSetupInfo.getEseeId());
            } catch (Exception ex) {
                msg = getSourceString(SrcStringManager.SRC_adddevice_device_password_incorrect);
            }
            extraMsg.add(msg == null ? "" : msg);
        } else {
            extraMsg.add(getSourceString(SrcStringManager.SRC_myDevice_deviceStatus_authFail));
            extraMsg.add(getSourceString(SrcStringManager.SRC_adddevice_fail_network_cause));
        }
        // Private info is cleared before handing over the setup info, and this activity is left
        // open.
        mSetupInfo.setPrivateInfo(null);
        Intent intent = new Intent(this, AddDeviceFailedV2Activity.class);
        intent.putExtra("INTENT_SETUP_INFO", mSetupInfo);
        intent.putStringArrayListExtra("bundle_extra_data", extraMsg);
        startActivity(intent);
    }
}
