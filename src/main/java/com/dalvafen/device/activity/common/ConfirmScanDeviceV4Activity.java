/*
 * Drives the add-device step that follows scanning a device QR code. It shows the scanned ID, then
 * starts adding when the add button is pressed, or at once for hidden ID-mode launches. Adding
 * first checks the account's device list, then probes the device through the server, the phone's
 * device hotspot or the LAN. Finally it hands the filled DeviceSetupInfo to the inherited ID task
 * chain or opens another setup page. Almost every branch reads and rewrites the shared mSetupInfo,
 * and flags such as mIdMode, mLocalMode, mHideBackground, mCheckSingleDeviceStatus, mDeviceHasPwd
 * and mPwdErrCount steer the task callbacks that fire later. While the activity is paused,
 * navigation is parked in mDelayTask and replayed in onResume; a share-token launch skips all of
 * this and only redeems the token.
 */
package com.dalvafen.device.activity.common;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.chenenyu.router.Router;
import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.dalvafen.bussiness.device.dispatcher.DeviceEventCallback;
import com.dalvafen.bussiness.device.option.OptionSessionCallback;
import com.dalvafen.bussiness.thirdService.ThirdServiceManager;
import com.dalvafen.bussiness.thirdService.listener.BindDeviceCallback;
import com.dalvafen.bussiness.utils.DeviceTool;
import com.dalvafen.device.R;
import com.dalvafen.device.R2;
import com.dalvafen.device.activity.PreViewDeviceVideoActivity;
import com.dalvafen.device.activity.ResetQrPairDeviceActivity;
import com.dalvafen.device.activity.base.Add2ServerActivity;
import com.dalvafen.device.activity.server.AddDeviceSuccessV3Activity;
import com.dalvafen.device.activity.server.AddQrPairDeviceSuccessActivity;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.dev.DeviceSetupType;
import com.dalvafen.device.dev.PasswordSetupType;
import com.dalvafen.device.dialog.DevicePwdDialog;
import com.dalvafen.device.dialog.SetDeviceNameDialog;
import com.dalvafen.device.dialog.SetDevicePwdDialog;
import com.dalvafen.device.listener.OnTaskChangedListener;
import com.dalvafen.device.log.collector.AddDeviceLog;
import com.dalvafen.device.log.collector.AddDeviceLogCollector;
import com.dalvafen.device.pojo.CodeExtra;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.task.TaskErrorParam;
import com.dalvafen.device.task.TaskExecParam;
import com.dalvafen.device.task.base.BaseTask;
import com.dalvafen.device.task.dev.TaskBindLinkVisual;
import com.dalvafen.device.task.dev.TaskConnectDevice;
import com.dalvafen.device.task.dev.TaskGetThirdParams;
import com.dalvafen.device.task.http.TaskGetAddMode;
import com.dalvafen.device.task.http.TaskGetDeviceInfoOnServer;
import com.dalvafen.device.task.http.TaskRequestDeviceList;
import com.dalvafen.device.task.wifi.TaskScanLanDevice;
import com.dalvafen.device.utils.LogcatUtil;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.api.base.BaseDeviceController;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.device.CameraInfo;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.http.pojo.device.DeviceListInfo;
import com.dalvafen.http.pojo.device.DeviceStaticInfo;
import com.dalvafen.http.pojo.device.ThirdDeviceInfo;
import com.dalvafen.modulelist.manager.AddDeviceLogManage;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.commonutils.helper.ApplicationHelper;
import com.bravora.commonutils.helper.SettingSharePreferencesManager;
import com.bravora.commonutils.odm.JAAddDeviceKinds;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.odm.round2.JAMe;
import com.bravora.commonutils.utils.LocaleUtil;
import com.bravora.commonutils.utils.NetworkUtil;
import com.bravora.commonutils.utils.StatusBarCompatUtil;
import com.bravora.modulesrc.SrcStringManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Listens to the three dialogs it implements, so their button presses land in OnCommit,
 * OnClickCancel and the two OnClickConfirm overloads below; each of these either stops or moves
 * the add flow on by calling execIdAdd or the add-mode check.
 */
public class ConfirmScanDeviceV4Activity extends Add2ServerActivity implements SetDeviceNameDialog.OnClickCommitListener, DevicePwdDialog.OnClickBtnListener, SetDevicePwdDialog.OnClickBtnListener {
    private static final String TAG = ConfirmScanDeviceV4Activity.class.getSimpleName();

    /**
     * Intent extra keys read in initData and at later steps; BUNDLE_DEVICE_SETUP_INFO is also the
     * key under which mSetupInfo is handed to most pages this activity opens, while the failure
     * and V3 success pages use INTENT_SETUP_INFO instead.
     */
    public static final String BUNDLE_ADD_DEVICE_LOCAL = "bundle_add_device_local";
    public static final String BUNDLE_ID_DEVICE_MODE = "bundle_id_device_mode";
    public static final String BUNDLE_DEVICE_SETUP_INFO = "bundle_device_setup_info";
    public static final String BUNDLE_SHARE_DEVICE_TOKEN = "bundle_share_device_token";
    public static final String BUNDLE_SHARE_DEVICE_TOKEN2 = "bundle_share_device_token2";
    public static final String BUNDLE_SHOW_RESULT_CONTENT = "bundle_show_result_content";
    public static final String BUNDLE_HIDE_BACKGROUND = "bundle_hide_background";

    /**
     * Both go to TaskConnectDevice in initTask: the timeout in milliseconds goes into its
     * constructor, and the retry count is set as its auth-failure count straight after.
     */
    private static final int CONNECT_RETRY_COUNT = 2;
    private static final int CONNECT_TIMEOUT = 5000;

    @BindView(R2.id.add_btn)
    Button mAddBtn;
    @BindView(R2.id.device_id_tv)
    TextView mDeviceIdTv;
    @BindView(R2.id.device_iv)
    ImageView mDeviceIv;
    @BindView(R2.id.prompt_1_tv)
    TextView mPrompt1Tv;
    @BindView(R2.id.nothing_v)
    View mNothingV;
    @BindView(R2.id.back_fl)
    FrameLayout mBackFl;

    private SetDeviceNameDialog mNameDialog;
    /**
     * Page-visit timestamps in milliseconds; onResume sets the start, onPause the end, and their
     * difference is logged in whole seconds.
     */
    private long mStartTime, mEndTime;
    /**
     * True from onResume until onPause; the navigation helpers start the next activity only while
     * it is true and otherwise park the launch in mDelayTask.
     */
    private boolean mFocused;
    /**
     * Holds at most one pending navigation; a later deferral replaces an earlier one, and onResume
     * runs it once and then clears it.
     */
    private DelayTask mDelayTask;
    /**
     * Chooses the ID route (device list, then add-mode check) over the common route; several
     * callbacks switch it mid-flow just before calling addIDDevice.
     */
    private boolean mIdMode;
    /**
     * Read from the intent only in ID mode and forced false under the ODM style; when true, naming
     * comes first with no server list check, and a temporary device is built for the optional
     * password change.
     */
    private boolean mLocalMode;
    private DeviceWrapper mDeviceWrapper;
    private DevicePwdDialog mPwdDialog;
    private SetDevicePwdDialog mSetPwdDialog;
    //密码验证失败的次数
    private int mPwdErrCount = 0;
    //是否处于设置密码对话框页面
    private boolean mIsDialogPage = false;
    /**
     * Start and end of the name/password dialog stage; the start is stamped only when the name
     * dialog is first created.
     */
    private long mStartSetDialog, mEndSetDialog;
    /**
     * Copied from JaMe.isFNKStyle in initODM; when true, several steps jump to the hotspot, Wi-Fi
     * selection or QR-pair success pages instead of the default ones.
     */
    private boolean mUseODMConfig;
    private String mShareToken;
    private String mShowResult;
    /**
     * Tasks owned by this activity; each one that exists is released and nulled in onDestroy.
     */
    private BaseTask mConnectTask;
    private BaseTask mListTask;
    private BaseTask mGetDeviceInfoTask;
    private BaseTask mScanLanTask;
    private BaseTask mThirdParamTask;
    private BaseTask mBindLvDevTask;
    /**
     * Tip dialogs are each built lazily once and then only reshown; onDestroy dismisses any that
     * are still showing.
     */
    private CommonTipDialog mTipDialog;
    private CommonTipDialog mNetworkTipDialog;
    private CommonTipDialog mDevBoundDialog;
    private CommonTipDialog mLoginDialog;
    private BaseTask mTaskGetAppMode;
    /**
     * Makes the name, password and error dialogs show without a dimmed background and makes
     * handleError finish the activity after a delay.
     */
    private boolean mHideBackground;
    /**
     * Created in initData and nulled in onDestroy; every poster checks it for null, so results
     * that arrive after destroy are dropped.
     */
    private Handler mHandler;
    private boolean mStatusBarColorSet;
    //单通道设备是否检查状态
    private boolean mCheckSingleDeviceStatus;
    /**
     * 设备是否设置了密码
     */
    private boolean mDeviceHasPwd;

    @Override
    protected int getLayoutId() {
        return R.layout.device_activty_confirm_scan_device;
    }

    /**
     * Order matters here: initODM must set mUseODMConfig before initData reads it, and initData
     * must fill mSetupInfo and the mode flags before initView renders them.
     */
    @Override
    protected void init() {
        super.init();
        initODM();
        initData();
        initView();
        // initData sets mHideBackground whenever it sets mLocalMode, so this test amounts to
        // mIdMode && mHideBackground; such launches cover the page with mNothingV and start adding
        // without waiting for the button.
        if (mIdMode && (mLocalMode || (mIdMode && mHideBackground))) {
            //局域网直连设备，隐藏界面
            mNothingV.setVisibility(View.VISIBLE);
            StatusBarCompatUtil.setStatusBarColor(this, getResources().getColor(R.color.src_c47));
            mStatusBarColorSet = true;
            //直接开始添加流程
            addIDDevice();
        }
    }

    /**
     * Leaves mUseODMConfig false when there is no ODM manager or no JaMe.
     */
    private void initODM() {
        if (null != JAODMManager.mJAODMManager) {
            JAMe jaMe = JAODMManager.mJAODMManager.getJaMe();
            if (null != jaMe) {
                mUseODMConfig = jaMe.isFNKStyle();
            }
        }
    }

    /**
     * A non-empty share token returns at once, leaving mSetupInfo and every mode flag at their
     * defaults, since the share path reads none of them.
     */
    private void initData() {
        mHandler = new Handler();
        initTask();
        Intent intent = getIntent();
        if (null != intent) {
            mShareToken = intent.getStringExtra(BUNDLE_SHARE_DEVICE_TOKEN);
            if (!TextUtils.isEmpty(mShareToken)) {
                return;
            }
            mSetupInfo = (DeviceSetupInfo) intent.getSerializableExtra(BUNDLE_DEVICE_SETUP_INFO);
            mIdMode = intent.getBooleanExtra(BUNDLE_ID_DEVICE_MODE, false);
            if (mIdMode) {
                mLocalMode = intent.getBooleanExtra(BUNDLE_ADD_DEVICE_LOCAL, false);
                if (mUseODMConfig) {
                    mLocalMode = false;
                }
                if (mLocalMode) {
                    mHideBackground = true;
                    //添加本地设备，创建临时设备
                    mDeviceWrapper = createTempDevice();
                    if (null == mDeviceWrapper) {
                        finish();
                    }
                    // Only a language code containing zh or en plays a naming prompt; any other
                    // locale stays silent.
                    String language = LocaleUtil.getInstance().getLocale().getLanguage();
                    if (language.contains("zh")) {
                        playSound(R.raw.set_name_and_password);
                    } else if (language.contains("en")) {
                        playSound(R.raw.en_set_name_and_password);
                    }
                } else {
                    //是否隐藏背景界面
                    mHideBackground = intent.getBooleanExtra(BUNDLE_HIDE_BACKGROUND, false);
                }
            } else {
                // Read only outside ID mode; a non-empty value turns the page into a result screen
                // in initView and makes the add button return home.
                mShowResult = intent.getStringExtra(BUNDLE_SHOW_RESULT_CONTENT);
            }
        }
    }

    /**
     * Builds the connect, device-list and server-info tasks used on every run and wires their
     * callbacks; the other tasks are created lazily on first use.
     */
    private void initTask() {
        mConnectTask = new TaskConnectDevice(this, DeviceSetupTag.CONNECT_DEVICE_2, CONNECT_TIMEOUT);
        ((TaskConnectDevice) mConnectTask).setAuthFailedCount(CONNECT_RETRY_COUNT);
        mConnectTask.setCallback(new OnTaskChangedListener() {
            @Override
            public boolean onTaskTimeout(DeviceSetupTag tag, Object o, long l) {
                // Acts only once the reported duration reaches 15 000 ms and then returns true;
                // shorter durations return false. With mCheckSingleDeviceStatus set, which the
                // server-info callback does for single-channel devices, it picks a fallback route;
                // otherwise it opens the failure page with the auth/network reasons.
                if (l >= 15 * 1000) {
                    //单通道检查设备权限
                    if (mCheckSingleDeviceStatus) {
                        //重置标记
                        mCheckSingleDeviceStatus = false;
                        mIdMode = false;
                        // When the phone is on the device hotspot, the flow leaves ID mode and
                        // scans the LAN instead.
                        if (DeviceTool.isConnectOnIPC(ConfirmScanDeviceV4Activity.this)) {
                            getDeviceInfoByDeviceWifi();
                        } else {
                            // 4G-capable devices without QR pairing retry through the ID route;
                            // every other device gets a setup-guide page chosen below.
                            if (null != mSetupInfo.getCodeExtra() && mSetupInfo.getCodeExtra().hasAbility4G() && !mSetupInfo.getCodeExtra().hasAbilityQrPairing()) {
                                //支持4G，使用ID绑定
                                mIdMode = true;
                                addIDDevice();
                            } else {
                                dismissLoading();
                                // The default target depends on mUseODMConfig. QR-pairing ability,
                                // or a serial starting with JAB, switches to the QR-pair pages,
                                // while C-chip support plus BLE ability opens the BLE reset page
                                // and returns early.
                                String nextPageString = mUseODMConfig ? "com.dalvafen.device.activity.common.DeviceHotSpotsActivity" : "com.dalvafen.device.activity.SearchGuidedActivity";
                                if (null != mSetupInfo.getCodeExtra() && mSetupInfo.getCodeExtra().hasAbilityQrPairing()) {
                                    nextPageString = mUseODMConfig ? "com.dalvafen.device.activity.SelectWifiForQrPairActivity" : "com.dalvafen.device.activity.ResetQrPairDeviceActivity";
                                } else if (mODMManager.getJaMe().isCChipSupport() && null != mSetupInfo.getCodeExtra() && mSetupInfo.getCodeExtra().hasAbilityBleMatch()) {
                                    //C芯片界面
                                    gotoResetBlePage();
                                    return true;
                                } else {
                                    String serialId = mSetupInfo.getSerialId();
                                    if (!TextUtils.isEmpty(serialId) && serialId.startsWith("JAB")) {
                                        nextPageString = mUseODMConfig ? "com.dalvafen.device.activity.SelectWifiForQrPairActivity" : "com.dalvafen.device.activity.ResetQrPairDeviceActivity";
                                    }
                                }
                                // Only the hotspot page receives the extra local_conn flag, so it
                                // is built here rather than through route2Path.
                                if (nextPageString.contains("DeviceHotSpotsActivity")) {
                                    Router.build(nextPageString)
                                            .with(BUNDLE_DEVICE_SETUP_INFO, mSetupInfo)
                                            .with("local_conn", false)
                                            .go(ConfirmScanDeviceV4Activity.this);
                                } else {
                                    route2Path(nextPageString);
                                }
                            }
                        }
                    } else {
                        gotoFailedPage(false);
                    }
                    return true;
                }
                return false;
            }

            @Override
            public void onTaskChanged(DeviceSetupTag tag, Object data, boolean success) {
                if (null != data) {
                    mSetupInfo = (DeviceSetupInfo) data;
                }
                //重置标记
                mCheckSingleDeviceStatus = false;
                if (mUseODMConfig) {
                    mIsFinish = false;
                    execIdAdd();
                } else {
                    showNameDialog();
                }
            }

            @Override
            public void onTaskError(DeviceSetupTag tag, Object data) {
                //连接失败回调
                dismissLoading();
                // Casts data to Integer. -24 drives the password handling below and -25 opens the
                // failure page with the auth/network reasons; other codes only dismiss the loading
                // view.
                switch ((Integer) data) {
                    case -24:
                        //重置标记
                        mCheckSingleDeviceStatus = false;
                        // Password retries apply in share-add mode or when the add mode is 0;
                        // otherwise -24 is shown as the device already being bound.
                        if (HabitCache.useShareModeWhenAddDev() || mSetupInfo.getAddMode() == 0) {
                            //密码错误时，需要检查密码
                            mPwdErrCount++;
                            // Worked count: the first -24 asks for the password, the second asks
                            // whether to re-enter it, and the third and later open the failure
                            // page with the password reason. Nothing in this class resets the
                            // count.
                            if (mPwdErrCount == 1) {
                                //记录设备有密码
                                mDeviceHasPwd = true;
                                //未输入过密码
                                showPwdDialog();
                            } else if (mPwdErrCount == 2) {
                                showPwdErrorDialog();
                            } else {
                                gotoFailedPage(true);
                            }
                        } else {
                            //提示用户设备已被绑定
                            showDeviceBoundTip();
                        }
                        break;
                    case -25:
                        gotoFailedPage(false);
                        break;
                    default:
                        break;
                }
            }
        });
        // Started by getDeviceList with mAccessToken; its result decides whether the scanned
        // device already belongs to the account and, if not, which route continues.
        mListTask = new TaskRequestDeviceList(this, DeviceSetupTag.GET_DEVICE_LIST, 0);
        mListTask.setCallback(new OnTaskChangedListener() {
            @Override
            public void onTaskChanged(DeviceSetupTag tag, Object data, boolean success) {
                DeviceListInfo info = (DeviceListInfo) data;
                // A device whose eseeid equals the scanned ESee id stops the flow with an
                // already-exists toast; empty ids are never compared.
                if (info.getList() != null && !info.getList().isEmpty()) {
                    List<DeviceInfo> list = info.getList();
                    for (DeviceInfo deviceInfo : list) {
                        if (!TextUtils.isEmpty(deviceInfo.getEseeid()) && deviceInfo.getEseeid().equals(mSetupInfo.getEseeId())) {
                            dismissLoading();
                            showCustomToast(SrcStringManager.SRC_addDevice_already_exists);
                            return;
                        }
                    }
                }
                // ID route: the add-mode check runs first. In share mode, devices with more than
                // one channel or with 4G ability go to naming; all others fetch third-party
                // parameters and then connect.
                if (mIdMode) {
                    //检查添加方式
                    checkDeviceMonopolize(new DelayTask() {
                        @Override
                        public void doTask() {
                            if (HabitCache.useShareModeWhenAddDev() && (mSetupInfo.getChannelCount() > 1 || (null != mSetupInfo.getCodeExtra() && mSetupInfo.getCodeExtra().hasAbility4G()))) {
                                //使用共享添加模式，显示设置名称对话框
                                dismissLoading();
                                showNameDialog();
                            } else {
                                //获取第三方参数
                                execGetThirdParamTask();
                            }
                        }
                    });
                } else {
                    // The common route needs a network; without one, a tip dialog offers to retry
                    // checkCommonDeviceState.
                    if (NetworkUtil.isNetworkConnected(ConfirmScanDeviceV4Activity.this)) {
                        checkCommonDeviceState();
                    } else {
                        dismissLoading();
                        showNetworkTipDialog();
                    }
                }
            }

            @Override
            public boolean onTaskTimeout(DeviceSetupTag tag, Object data, long duration) {
                return false;
            }

            @Override
            public void onTaskError(DeviceSetupTag tag, Object data) {
            }
        });
        mGetDeviceInfoTask = new TaskGetDeviceInfoOnServer(this, DeviceSetupTag.GET_DEVICE_INFO, 0);
        mGetDeviceInfoTask.setCallback(new OnTaskChangedListener() {
            @Override
            public void onTaskChanged(DeviceSetupTag tag, Object data, boolean success) {
                // The server knows the device. Multi-channel devices take the ID route in share
                // mode or go straight to third-party params otherwise. Single-channel ones first
                // set mCheckSingleDeviceStatus, so that a later connect timeout can choose a
                // fallback, then pass the add-mode check.
                if (mSetupInfo.getChannelCount() > 1) {
                    if (HabitCache.useShareModeWhenAddDev()) {
                        //共享添加模式，走ID添加
                        mIdMode = true;
                        addIDDevice();
                    } else {
                        //多通道设备
                        execGetThirdParamTask();
                    }
                } else {
                    //检查设备普通用户状态
                    mCheckSingleDeviceStatus = true;
                    checkDeviceMonopolize(new DelayTask() {
                        @Override
                        public void doTask() {
                            execGetThirdParamTask();
                        }
                    });
                }
            }

            @Override
            public boolean onTaskTimeout(DeviceSetupTag tag, Object data, long duration) {
                // Always dismisses loading and returns true; the type of data decides which
                // message or route follows.
                dismissLoading();
                if (data instanceof IOException) {
                    IOException e = (IOException) data;
                    //处理Http错误
                    TaskErrorParam param = new TaskErrorParam();
                    genTaskErrorCode(e, param);
                    switch (param.getCode()) {
                        // For code -9998 from genTaskErrorCode, the route depends on the code
                        // extra's device type. Type 49 may open the BLE or QR reset page. Types 50
                        // and 51 rebuild the serial as a prefix plus the ESee id and add through
                        // the ID route. Type 57 opens the QR reset page.
                        case -9998:
                            if (null != mSetupInfo.getCodeExtra()) {
                                boolean addLocal = false;
                                switch (mSetupInfo.getCodeExtra().getDeviceType()) {
                                    case 49:
                                        //C芯片
                                        if (mODMManager.getJaMe().isCChipSupport() && null != mSetupInfo.getCodeExtra() && mSetupInfo.getCodeExtra().hasAbilityBleMatch()) {
                                            gotoResetBlePage();
                                            return true;
                                        }
                                        if (mSetupInfo.getCodeExtra().hasAbilityQrPairing()) {
                                            gotoResetQrPairPage();
                                            return true;
                                        }
                                        break;
                                    case 50:
                                        //平板NVR
                                        mSetupInfo.setSerialId("JAD" + mSetupInfo.getEseeId());
                                        addLocal = true;
                                        break;
                                    case 51:
                                        //NVR
                                        mSetupInfo.setSerialId("JAN" + mSetupInfo.getEseeId());
                                        addLocal = true;
                                        break;
                                    case 57:
                                        //立方体
                                        gotoResetQrPairPage();
                                        return true;
                                    default:
                                        break;
                                }
                                //本地添加流程
                                if (addLocal) {
                                    mIdMode = true;
                                    addIDDevice();
                                    return true;
                                }
                            }
                            // When nothing above chose a route, a JAB serial resets QR pairing.
                            // Otherwise the setup info is rewritten as a single-channel device
                            // with user admin and an empty password before the search guide opens.
                            if (!TextUtils.isEmpty(mSetupInfo.getSerialId()) && mSetupInfo.getSerialId().startsWith("JAB")) {
                                gotoResetQrPairPage();
                            } else {
                                //连接到摄像头，跳转到搜索界面
                                mSetupInfo.setDeviceId(mSetupInfo.getEseeId());
                                mSetupInfo.setDeviceType(0);
                                mSetupInfo.setChannelCount(1);
                                mSetupInfo.setDeviceUser("admin");
                                mSetupInfo.setDevicePassword("");

                                route2Path("com.dalvafen.device.activity.SearchGuidedActivity");
                            }
                            break;
                        default:
                            showCustomToast(SrcStringManager.SRC_addDevice_add_failure);
                            break;
                    }
                } else if (data instanceof DeviceStaticInfo) {
                    DeviceStaticInfo staticInfo = (DeviceStaticInfo) data;
                    // Error 3303 has its own message; any other server error appends its
                    // description in brackets to the generic failure text.
                    if (staticInfo.getError() == 3303) {
                        showCustomToast(SrcStringManager.SRC_cloud_id_inexistence);
                    } else {
                        showCustomToast(getSourceString(SrcStringManager.SRC_addDevice_add_failure) + "(" + staticInfo.getError_description() + ")");
                    }
                } else {
                    showCustomToast(SrcStringManager.SRC_addDevice_add_failure);
                }
                return true;
            }

            @Override
            public void onTaskError(DeviceSetupTag tag, Object data) {
                dismissLoading();
                // Uses the same message mapping as the timeout branch for server-side
                // DeviceStaticInfo errors.
                if (data instanceof DeviceStaticInfo) {
                    DeviceStaticInfo staticInfo = (DeviceStaticInfo) data;
                    if (staticInfo.getError() == 3303) {
                        showCustomToast(SrcStringManager.SRC_cloud_id_inexistence);
                    } else {
                        showCustomToast(getSourceString(SrcStringManager.SRC_addDevice_add_failure) + "(" + staticInfo.getError_description() + ")");
                    }
                } else {
                    showCustomToast(SrcStringManager.SRC_addDevice_add_failure);
                }
            }
        });
    }

    /**
     * Three layouts share the same views: a share-token prompt, a result screen (mShowResult set,
     * back button hidden) and the normal scan result showing the ID.
     */
    private void initView() {
        bindBack();
        setBaseTitle(getSourceString(SrcStringManager.SRC_addDevice));
        mDeviceIv.setImageResource(R.mipmap.search_device_ic_item);
        if (!TextUtils.isEmpty(mShareToken)) {
            mAddBtn.setText(SrcStringManager.SRC_adddevice_confirm_add);
            mDeviceIdTv.setText(SrcStringManager.SRC_adddevice_share_device);
            mPrompt1Tv.setText(SrcStringManager.SRC_adddevice_scan_confirm_add);

            return;
        }
        if (null != mSetupInfo) {
            if (!TextUtils.isEmpty(mShowResult)) {
                //显示添加结果
                setBaseTitle(getSourceString(SrcStringManager.SRC_adddevice_connect_result));
                mPrompt1Tv.setText(SrcStringManager.SRC_adddevice_add_device_ID);
                mAddBtn.setText(SrcStringManager.SRC_completion);
                mDeviceIdTv.setText(mShowResult);
                mBackFl.setVisibility(View.GONE);
            } else {
                mPrompt1Tv.setText(SrcStringManager.SRC_adddevice_scan_success);
                mAddBtn.setText(SrcStringManager.SRC_add);
                if (null != JAODMManager.mJAODMManager) {
                    // A non-empty ODM ID prefix is shown before the ESee id, so prefix AB and id
                    // 123 display as ID: AB123; without an ODM manager the ID text is not set.
                    String idPerfix = JAODMManager.mJAODMManager.getJaGeneral().getIDPerfix();
                    if (TextUtils.isEmpty(idPerfix)) {
                        mDeviceIdTv.setText(String.format("ID: %1$s", mSetupInfo.getEseeId()));
                    } else {
                        mDeviceIdTv.setText(String.format("ID: %1$s", idPerfix + mSetupInfo.getEseeId()));
                    }
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mFocused = false;
        if (mIsDialogPage) {
            return;
        }
        mEndTime = System.currentTimeMillis();
        // Whole seconds, truncated: 2 700 ms on screen logs 2.
        long pageTime = (mEndTime - mStartTime) / 1000;
        String title = ((TextView) findViewById(R.id.common_title_tv)).getText().toString().trim();
        if (title.equals(getSourceString(SrcStringManager.SRC_addDevice))) {
            AddDeviceLogManage.getInstance().setPageTime("1100", pageTime);
        } else if (title.equals(getSourceString(SrcStringManager.SRC_adddevice_connect_result))) {
            AddDeviceLogManage.getInstance().setPageTime("9300", pageTime);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mStartTime = System.currentTimeMillis();
        mFocused = true;
        if (mDelayTask != null) {
            mDelayTask.doTask();
            mDelayTask = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mStatusBarColorSet) {
            StatusBarCompatUtil.removeStatusBarView(this);
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (mConnectTask != null) {
            mConnectTask.release();
            mConnectTask = null;
        }
        if (mListTask != null) {
            mListTask.release();
            mListTask = null;
        }
        if (mGetDeviceInfoTask != null) {
            mGetDeviceInfoTask.release();
            mGetDeviceInfoTask = null;
        }
        if (mScanLanTask != null) {
            mScanLanTask.release();
            mScanLanTask = null;
        }
        if (mThirdParamTask != null) {
            mThirdParamTask.release();
            mThirdParamTask = null;
        }
        if (mBindLvDevTask != null) {
            mBindLvDevTask.release();
            mBindLvDevTask = null;
        }
        if (null != mTaskGetAppMode) {
            mTaskGetAppMode.release();
            mTaskGetAppMode = null;
        }
        if (null != mNameDialog) {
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
        if (mSetPwdDialog != null) {
            if (mSetPwdDialog.isShowing()) {
                mSetPwdDialog.dismiss();
            }
            mSetPwdDialog = null;
        }
        if (mTipDialog != null) {
            if (mTipDialog.isShowing()) {
                mTipDialog.dismiss();
            }
            mTipDialog = null;
        }
        if (null != mNetworkTipDialog) {
            if (mNetworkTipDialog.isShowing()) {
                mNetworkTipDialog.dismiss();
            }
            mNetworkTipDialog = null;
        }
        if (null != mDevBoundDialog) {
            if (mDevBoundDialog.isShowing()) {
                mDevBoundDialog.dismiss();
            }
            mDevBoundDialog = null;
        }
        if (null != mLoginDialog) {
            if (mLoginDialog.isShowing()) {
                mLoginDialog.dismiss();
            }
            mLoginDialog = null;
        }
        mDeviceWrapper = null;
    }

    @OnClick(R2.id.add_btn)
    public void onAddClicked() {
        if (!TextUtils.isEmpty(mShareToken)) {
            //添加分享设备
            addShareDevice(mShareToken);
        } else if (!TextUtils.isEmpty(mShowResult)) {
            //返回首页
            if (mHandler != null) {
                // Returns home after 500 ms through the handler, so nothing happens once the
                // activity has been destroyed.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        backToMain(1, true, 0);
                    }
                }, 500);
            }
        } else if (OpenAPIManager.getInstance().isLocalMode() && mSetupInfo.getCodeExtra() != null && mSetupInfo.getCodeExtra().hasAbilityQrPairing()) {
            //本地模式暂不支持二维码配网
            showLoginDialog();
        } else {
            if (null != mSetupInfo) {
                if (mIdMode) {
                    addIDDevice();
                } else {
                    getDeviceList();
                }
            }
        }
    }

    /**
     * Built once; confirm finishes every activity and opens the login page with SINGLE_TOP and
     * CLEAR_TOP.
     */
    private void showLoginDialog() {
        if (mLoginDialog == null) {
            mLoginDialog = new CommonTipDialog(this);
            mLoginDialog.show();
            mLoginDialog.mContentTv.setText(SrcStringManager.SRC_local_mode_tips);
            mLoginDialog.mConfirmBtn.setText(SrcStringManager.SRC_login);
            mLoginDialog.mConfirmBtn.setTextColor(getResources().getColor(R.color.src_c1));
            mLoginDialog.mCancelBtn.setText(SrcStringManager.SRC_cancel);
            mLoginDialog.setClickListener(new CommonTipDialog.ClickListener() {
                @Override
                public void confirm(View view) {
                    ApplicationHelper.getInstance().finishAllActivity();
                    Router.build("com.dalvafen.modulelogin.activity.UserLoginActivity").addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP).go(ConfirmScanDeviceV4Activity.this);
                }

                @Override
                public void cancel(View view) {

                }

                @Override
                public void dismiss(boolean isDismiss) {

                }
            });
        }
        if (!mLoginDialog.isShowing()) {
            mLoginDialog.show();
        }
    }

    /**
     * Local mode skips the server list check and goes straight to naming; any other ID add starts
     * with the account device list.
     */
    private void addIDDevice() {
        if (!mLocalMode) {
            getDeviceList();
        } else {
            showNameDialog();
        }
    }

    /**
     * mHttpTag doubles as an in-flight guard: a non-zero value means a request is pending, so
     * repeated taps are ignored until the posted result resets it to 0.
     */
    private void addShareDevice(String token) {
        if (mHttpTag != 0) {
            return;
        }

        showLoading(false);
        mHttpTag = OpenAPIManager.getInstance().getShareController().useQRCodeNew(token, UserCache.getInstance().getAccessToken(), DeviceInfo.class, new JAResultListener<Integer, DeviceInfo>() {
            @Override
            public void onResultBack(final Integer integer, final DeviceInfo baseInfo, IOException e) {
                Log.d(TAG, "onResultBack() called with: integer = [" + integer + "], baseInfo = [" + baseInfo + "]");
                if (mHandler != null) {
                    // The result is handled on the handler's thread: 1 means redeemed, -1 a
                    // network failure, and anything else is mapped by handleError.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mHttpTag = 0;
                            if (integer == 1) {
                                String shareToken2 = getIntent().getStringExtra(BUNDLE_SHARE_DEVICE_TOKEN2);
                                dismissLoading();
                                shareQrCodeDevice(baseInfo);
                            } else if (integer == -1) {
                                //网络错误
                                dismissLoading();
                                showImageToast(R.mipmap.equipment_tip_1, SrcStringManager.SRC_addDevice_network_failure);
                            } else {
                                dismissLoading();
                                handleError(baseInfo);
                            }
                        }
                    });
                }
                // Logging runs on the listener's own thread, even when the handler is already
                // gone.
                recordLogAndUpload(integer, baseInfo);
            }
        });
    }

    private void useLVQRCode(String qrCode) {
        ThirdServiceManager.getInstance().addShareDev(qrCode, new BindDeviceCallback() {
            @Override
            public void onFailure() {
                dismissLoading();
                showImageToast(R.mipmap.equipment_tip_1, SrcStringManager.SRC_addDevice_network_failure);
            }

            @Override
            public void onResponseSuccess(int i, String s) {
                dismissLoading();
                shareQrCodeDevice(null);
            }

            @Override
            public void onResponseFail(int i, String s) {
                dismissLoading();
                showImageToast(R.mipmap.equipment_tip_1, getSourceString(R.string.addDevice_add_failure) + "(" + i + s + ")");
            }
        });
    }

    /**
     * A null info gives code 0, which falls to the default branch and shows the generic failure;
     * unknown codes show the server's description when it has one.
     */
    private void handleError(BaseInfo info) {
        int errCode = 0;
        if (null != info) {
            errCode = info.getError();
        }
        switch (errCode) {
            case 3524:
            case 3525: {
                //设备已经被添加
                showImageToast(R.mipmap.equipment_tip_1, SrcStringManager.SRC_addDevice_cannot_repeatedly);
                break;
            }
            case 3522:
            case 3523: {
                //二维码已经过期或者无效
                showImageToast(R.mipmap.equipment_tip_1, SrcStringManager.SRC_addDevice_fails_qrcodeInvalid);
                break;
            }
            case 3004: {
                //未知错误
                showImageToast(R.mipmap.equipment_tip_1, SrcStringManager.SRC_an_unknown_error);
                break;
            }
            case 3526: {
                //分享二维码中的设备不存在
                showImageToast(R.mipmap.equipment_tip_1, SrcStringManager.SRC_device_share_noExist);
                break;
            }
            case 3520: {
                //二维码无效
                showImageToast(R.mipmap.equipment_tip_1, SrcStringManager.SRC_addDevice_fails_qrcodeInvalid);
                break;
            }
            default: {
                if (null == info || TextUtils.isEmpty(info.getError_description())) {
                    showImageToast(R.mipmap.equipment_tip_1, SrcStringManager.SRC_addDevice_add_failure);
                } else {
                    showImageToast(R.mipmap.equipment_tip_1, info.getError_description());
                }
                break;
            }
        }
    }

    /**
     * Shows loading only if it is not already up, and starts the list request only if one is not
     * already running, so repeated taps do not stack requests.
     */
    private void getDeviceList() {
        if (!isShowLoading()) {
            showLoading(false);
        }
        if (!mListTask.isRunning()) {
            mListTask.exec(0, mAccessToken, null, true);
        }
    }

    /**
     * After 500 ms this broadcasts action_update_list locally and returns to the main page with
     * the share-success string; baseInfo is not read.
     */
    private void shareQrCodeDevice(DeviceInfo baseInfo) {
        if (mHandler != null) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent("action_update_list");
                    Bundle bundle = new Bundle();
                    intent.putExtra("key_add_device_info", SrcStringManager.SRC_add_share_device_success);
                    intent.putExtras(bundle);
                    LocalBroadcastManager.getInstance(ConfirmScanDeviceV4Activity.this).sendBroadcast(intent);
                    backToMain(1, true, SrcStringManager.SRC_add_share_device_success);
                }
            }, 500);
        }
    }

    /**
     * Reuses a restored collector or starts a new AddDeviceLog, tagged type 5. Codes 1 and -1 are
     * kept as they are; any other code is replaced by the info's error, so code 0 with info error
     * 3524 logs 3524.
     */
    protected void recordLogAndUpload(int errCode, DeviceInfo info) {
        AddDeviceLogCollector logCollector = AddDeviceLogCollector.restore();
        if (null == logCollector) {
            logCollector = new AddDeviceLog();
        }
        logCollector.type(5);
        if (null != info) {
            logCollector.deviceId(info.getEseeid());
            if (errCode != 1 && errCode != -1) {
                errCode = info.getError();
            }
        }
        logCollector.result(errCode);
        logCollector.upload();
    }

    @Override
    public void onTaskChanged(DeviceSetupTag tag, Object data, boolean success) {
        switch (tag) {
            case CHECK_ID_FORMAT:
                if (null != data) {
                    mSetupInfo = (DeviceSetupInfo) data;
                }
                break;
            case SEARCH_DEVICE_1:
                //本地局域网扫描成功
                if (null != data) {
                    mSetupInfo = (DeviceSetupInfo) data;
                }
                dismissLoading();
                //跳转到下一个界面
                //立方体和450系列无预览
                if (null != mSetupInfo.getCodeExtra() && (mSetupInfo.getCodeExtra().getDeviceType() == 57 || (mSetupInfo.getCodeExtra().getDeviceType() == 49 && mSetupInfo.getCodeExtra().hasAbilityQrPairing()))) {
                    gotoResetQrPairPage();
                } else {
                    String serialId = mSetupInfo.getSerialId();
                    if (!TextUtils.isEmpty(serialId) && serialId.startsWith("JAB")) {
                        //450系列
                        gotoResetQrPairPage();
                    } else {
                        gotoPreviewPage();
                    }
                }
                break;
            case DEVICE_CLOUD_PROMOTION:
                if (null != data) {
                    mSetupInfo = (DeviceSetupInfo) data;
                }
                break;
            case THIRD_DEVICE_PARAMS:
                //增加临时密码
                if (data instanceof Integer) {
                    if (null != mSetupInfo.getCodeExtra() && mSetupInfo.getCodeExtra().hasAbilityLinkvisual()) {
                        SettingSharePreferencesManager manager = new SettingSharePreferencesManager(this, "setting");
                        manager.addTempKey(mSetupInfo.getEseeId());
                    }
                }
                break;
            default:
                super.onTaskChanged(tag, data, success);
                return;
        }
        if (success) {
            doNextTask();
        }
    }

    @Override
    public void onTaskError(DeviceSetupTag tag, Object data) {
        switch (tag) {
            case CHECK_ID_FORMAT:
                dismissLoading();
                handleError(data);
                break;
            case SEARCH_DEVICE_1:
                handleFail();
                break;
            default:
                super.onTaskError(tag, data);
                break;
        }
    }

    @Override
    public boolean onTaskTimeout(DeviceSetupTag tag, Object data, long duration) {
        switch (tag) {
            case SEARCH_DEVICE_1:
                if (duration >= 2 * mScanLanTask.getTimeoutDuration()) {
                    dismissLoading();
                    String nextPageString = mUseODMConfig ? "com.dalvafen.device.activity.common.DeviceHotSpotsActivity" : "com.dalvafen.device.activity.SearchGuidedActivity";
                    //不能连接到wifi，跳转到配网
                    if (null != mSetupInfo.getCodeExtra() && mSetupInfo.getCodeExtra().hasAbilityQrPairing()) {
                        nextPageString = mUseODMConfig ? "com.dalvafen.device.activity.SelectWifiForQrPairActivity" : "com.dalvafen.device.activity.ResetQrPairDeviceActivity";
                    }
                    if (nextPageString.contains("DeviceHotSpotsActivity")) {
                        Router.build(nextPageString)
                                .with(BUNDLE_DEVICE_SETUP_INFO, mSetupInfo)
                                .with("local_conn", false)
                                .go(ConfirmScanDeviceV4Activity.this);
                    } else {
                        route2Path(nextPageString);
                    }
                    return true;
                }
                return false;
            // An ADD_TO_SERVER timeout with code -9998 falls back to a direct add call; true is
            // returned only when that call was sent, otherwise the parent decides.
            case ADD_TO_SERVER:
                TaskErrorParam param = new TaskErrorParam();
                genTaskErrorCode(data, param);
                switch (param.getCode()) {
                    case -9998:
                        if (addLocalDevice()) {
                            return true;
                        }
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
        return super.onTaskTimeout(tag, data, duration);
    }

    @Override
    protected void getTaskParam(DeviceSetupTag tag, TaskExecParam param) {
        switch (tag) {
            case CHECK_ID_FORMAT:
                param.objects = new Object[]{mSetupInfo};
                break;
            case CONNECT_DEVICE_2:
                if (mSetupInfo.getConnectHelper().isPreConnected()) {
                    LogcatUtil.d(TAG, "已经预连接成功，跳过 " + tag, true);
                    param.skip = true;
                } else {
                    super.getTaskParam(tag, param);
                }
                break;
            default:
                super.getTaskParam(tag, param);
                break;
        }
    }

    /**
     * Private info is cleared before mSetupInfo is passed on. The ODM style opens the Wi-Fi
     * selection page and the default style the reset page, either now or on resume; a deferred
     * launch reads mSetupInfo when it runs, not when it was queued.
     */
    private void gotoResetQrPairPage() {
        if (null == mSetupInfo) {
            return;
        }
        mSetupInfo.setPrivateInfo(null);
        if (mFocused) {
            if (mUseODMConfig) {
                Router.build("com.dalvafen.device.activity.SelectWifiForQrPairActivity")
                        .with(BUNDLE_DEVICE_SETUP_INFO, mSetupInfo)
                        .go(this);
            } else {
                Intent intent = new Intent(this, ResetQrPairDeviceActivity.class);
                intent.putExtra(BUNDLE_DEVICE_SETUP_INFO, mSetupInfo);

                startActivity(intent);
            }
        } else {
            mDelayTask = new DelayTask() {
                @Override
                public void doTask() {
                    if (mUseODMConfig) {
                        Router.build("com.dalvafen.device.activity.SelectWifiForQrPairActivity")
                                .with(BUNDLE_DEVICE_SETUP_INFO, mSetupInfo)
                                .go(ConfirmScanDeviceV4Activity.this);
                    } else {
                        Intent intent = new Intent(ConfirmScanDeviceV4Activity.this, ResetQrPairDeviceActivity.class);
                        intent.putExtra(BUNDLE_DEVICE_SETUP_INFO, mSetupInfo);
                        startActivity(intent);
                    }
                }
            };
        }
    }

    /**
     * Opens the preview page with the current setup info, now or on resume, after clearing private
     * info as the other helpers do.
     */
    private void gotoPreviewPage() {
        if (null == mSetupInfo) {
            return;
        }
        mSetupInfo.setPrivateInfo(null);
        if (mFocused) {
            Intent intent = new Intent(this, PreViewDeviceVideoActivity.class);
            intent.putExtra(BUNDLE_DEVICE_SETUP_INFO, mSetupInfo);

            startActivity(intent);
        } else {
            mDelayTask = new DelayTask() {
                @Override
                public void doTask() {
                    Intent intent = new Intent(ConfirmScanDeviceV4Activity.this, PreViewDeviceVideoActivity.class);
                    intent.putExtra(BUNDLE_DEVICE_SETUP_INFO, mSetupInfo);
                    startActivity(intent);
                }
            };
        }
    }

    /**
     * Builds two lines for the failure page: either the password reason plus the ESee id formatted
     * into a message, or the auth-fail and network reasons. A format failure falls back to the raw
     * string, and null becomes empty.
     */
    private void gotoFailedPage(boolean isPwdError) {
        dismissLoading();
        final ArrayList<String> extra = new ArrayList<>();
        if (isPwdError) {
            extra.add(getSourceString(SrcStringManager.SRC_device_password_error));
            String password_incorrect;
            try {
                password_incorrect = String.format(getSourceString(SrcStringManager.SRC_adddevice_device_password_incorrect), mSetupInfo.getEseeId());
            } catch (Exception e) {
                password_incorrect = getSourceString(SrcStringManager.SRC_adddevice_device_password_incorrect);
            }
            extra.add(password_incorrect == null ? "" : password_incorrect);
        } else {
            extra.add(getSourceString(SrcStringManager.SRC_myDevice_deviceStatus_authFail));
            extra.add(getSourceString(SrcStringManager.SRC_adddevice_fail_network_cause));
        }
        mSetupInfo.setPrivateInfo(null);
        if (mFocused) {
            Intent intent = new Intent(this, AddDeviceFailedV2Activity.class);
            intent.putExtra("INTENT_SETUP_INFO", mSetupInfo);
            intent.putStringArrayListExtra("bundle_extra_data", extra);

            startActivity(intent);
        } else {
            mDelayTask = new DelayTask() {
                @Override
                public void doTask() {
                    Intent intent = new Intent(ConfirmScanDeviceV4Activity.this, AddDeviceFailedV2Activity.class);
                    intent.putExtra("INTENT_SETUP_INFO", mSetupInfo);
                    intent.putStringArrayListExtra("bundle_extra_data", extra);

                    startActivity(intent);
                }
            };
        }
    }

    /**
     * Opens the BLE reset page without setup info and without the mFocused check that the other
     * navigation helpers use.
     */
    private void gotoResetBlePage() {
        Router.build("com.dalvafen.device.activity.ResetBleDeviceActivity").go(this);
    }

    /**
     * Fills the shared default nick if none is set yet and creates the dialog once, stamping its
     * start time only then. The subtitle carries the ESee id and falls back to the raw string if
     * formatting fails.
     */
    private void showNameDialog() {
        if (!DeviceSetupInfo.hasNickSet) {
            //未设置
            genDefaultNick(mSetupInfo);
        }
        if (mNameDialog == null) {
            mStartSetDialog = System.currentTimeMillis();
            mNameDialog = new SetDeviceNameDialog(this);
            mNameDialog.setOnClickCommitListener(this);
        }
        mNameDialog.show();
        if (mLocalMode || mHideBackground) {
            //本地模式去掉背景
            mNameDialog.setDim(0.0f);
        }
        // The default name is applied before the null check, so it is set even when there is no
        // setup info.
        mNameDialog.setDefaultName(DeviceSetupInfo.defaultNick);
        if (mSetupInfo == null) {
            return;
        }
        String sub_title;
        try {
            sub_title = String.format(getSourceString(SrcStringManager.SRC_adddevice_give_device_name), mSetupInfo.getEseeId());
        } catch (Exception e) {
            sub_title = getSourceString(SrcStringManager.SRC_adddevice_give_device_name);
        }
        mNameDialog.setSubTitle(sub_title);
    }

    /**
     * Sets mIsDialogPage, which stops onPause from logging page time from then on, and logs the
     * seconds since the name dialog was created under code 3060.
     */
    private void recordSetDialogTime() {
        mIsDialogPage = true;
        mEndSetDialog = System.currentTimeMillis();
        long pageTime = (mEndSetDialog - mStartSetDialog) / 1000;
        AddDeviceLogManage.getInstance().setPageTime("3060", pageTime);
    }

    /**
     * Created and shown once with an empty hint. The ODM style adds a subtitle and a cancel button
     * that only dismisses it; later calls just reshow the same dialog.
     */
    private void showPwdDialog() {
        if (mPwdDialog == null) {
            mPwdDialog = new DevicePwdDialog(this);
            mPwdDialog.show();
            mPwdDialog.setOnClickBtnListener(this);
            mPwdDialog.mPwdEt.setHint("");
        }
        if (mLocalMode || mHideBackground) {
            //本地模式去掉背景
            mPwdDialog.setDim(0.0f);
        }
        if (mUseODMConfig) {
            mPwdDialog.mSubTitleTv.setVisibility(View.VISIBLE);
            mPwdDialog.mCancelBtn.setVisibility(View.VISIBLE);
            mPwdDialog.mSubTitleTv.setText(SrcStringManager.SRC_adddevice_has_set_password);
            mPwdDialog.mCancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPwdDialog.dismiss();
                }
            });
        }
        if (!mPwdDialog.isShowing()) {
            mPwdDialog.show();
        }
    }

    @Override
    protected void onDefaultNickSet(String currentNick, String defaultNick) {
        if (null != mNameDialog && mNameDialog.isShowing()) {
            mNameDialog.setDefaultName(defaultNick);
        }
    }

    @Override
    public void OnClickConfirm(String name, String password) {
        if (null == mSetupInfo) {
            return;
        }
        mSetupInfo.setDevicePassword(password);
        if (!mDeviceHasPwd) {
            //执行ID添加流程
            mIsFinish = false;
            execIdAdd();
        } else {//设备有密码，使用输入的密码重新连接
            showLoading(false);
            checkDeviceMonopolize(new DelayTask() {
                @Override
                public void doTask() {
                    execGetThirdParamTask();
                }
            });
        }
    }

    @Override
    public void OnCommit(String name) {
        if (null == mSetupInfo) {
            return;
        }
        mSetupInfo.setDeviceNick(name);
        if (!mLocalMode) {
            mIsFinish = false;
            execIdAdd();
        } else {
            //本地模式
            //判断是否已经设置密码
            if (!TextUtils.isEmpty(mSetupInfo.getDevicePassword())) {
                //已经设置密码
                mIsFinish = false;
                execIdAdd();
            } else if (mODMManager.getJaMe().isForceSetupPSW()) {
                mIsFinish = false;
                execIdAdd();
            } else {
                //局域网直连设备
                initPasswordConfigWay();
                if (DeviceSetupInfo.passwordSetupType == PasswordSetupType.USER_INPUT || DeviceSetupInfo.passwordSetupType == PasswordSetupType.FORCE_USER_INPUT) {
                    //可以设置密码
                    showSetPwdDialog(DeviceSetupInfo.passwordSetupType == PasswordSetupType.USER_INPUT);
                } else {
                    mIsFinish = false;
                    execIdAdd();
                }
            }
        }
    }

    /**
     * Modal: back and outside touches cannot close it, so the user must choose re-entry, which
     * reopens the password dialog, or cancel, which opens the failure page with the password
     * reason. The dim is removed after showing for hidden-background launches.
     */
    private void showPwdErrorDialog() {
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
                public void confirm(View view) {
                    showPwdDialog();
                }

                @Override
                public void cancel(View view) {
                    gotoFailedPage(true);
                }

                @Override
                public void dismiss(boolean confirmed) {

                }
            });
        }
        if (!mTipDialog.isShowing()) {
            mTipDialog.show();
        }
        //设置Dialog无背景
        if (mLocalMode || mHideBackground) {
            Window window = mTipDialog.getWindow();
            if (null != window) {
                window.setDimAmount(0.0f);
            }
        }
    }

    /**
     * Switches the inherited chain to the ID type and turns the cover on. It proceeds only while
     * mIsFinish is false, which every caller resets first. The ODM style skips the chain and opens
     * its success page directly.
     */
    private void execIdAdd() {
        initTask(DeviceSetupType.ID);
        mSetupInfo.setType(DeviceSetupType.ID);
        mShowCover = true;
        if (!mIsFinish) {
            if (mUseODMConfig) {
                dismissLoading();
                Intent intent = new Intent(ConfirmScanDeviceV4Activity.this, AddQrPairDeviceSuccessActivity.class);
                intent.putExtra(BUNDLE_DEVICE_SETUP_INFO, mSetupInfo);
                intent.putExtra("bundle_local_mode", false);
                startActivity(intent);
                finish();
            } else {
                showLoading(false);
                // In local mode the direct add call is tried first; the task chain starts whether
                // or not that call was sent.
                if (mLocalMode) {
                    if (!addLocalDevice()) {
                        doFirstTask();
                    } else {
                        doFirstTask();
                    }
                } else {
                    //添加到服务器
                    doFirstTask();
                }
            }
        }
    }

    /**
     * The ODM style hands off to the hotspot page. Otherwise the LAN scan is built once, with a 5
     * 000 ms timeout and its results routed to this activity's callbacks; a running scan is
     * stopped and started again with a 1 000 ms delay argument.
     */
    private void getDeviceInfoByDeviceWifi() {
        if (mUseODMConfig) {
            dismissLoading();
            Router.build("com.dalvafen.device.activity.common.DeviceHotSpotsActivity")
                    .with(BUNDLE_DEVICE_SETUP_INFO, mSetupInfo)
                    .with("local_conn", false)
                    .go(ConfirmScanDeviceV4Activity.this);
        } else {
            //当前连接的Wi-Fi是设备热点
            if (null == mScanLanTask) {
                mScanLanTask = new TaskScanLanDevice(this, DeviceSetupTag.SEARCH_DEVICE_1, 5000);
                mScanLanTask.setCallback(this);
            } else {
                if (mScanLanTask.isRunning()) {
                    mScanLanTask.requestStop();
                    //延迟扫描
                    mScanLanTask.exec(1000, mSetupInfo, true, false, false, false);
                    return;
                }
            }
            mScanLanTask.exec(0, mSetupInfo, true, false, false, false);
        }
    }

    @Override
    protected void onTaskFinish() {
        mIsFinish = true;
        dismissLoading();
        if (null != mSetupInfo) {
            handleUploadLog(1);
            mSetupInfo.setPrivateInfo(null);
            if (mFocused) {
                Intent intent;
                if (mUseODMConfig) {
                    //新设计添加设备成功界面
                    intent = new Intent(this, AddQrPairDeviceSuccessActivity.class);
                    intent.putExtra(BUNDLE_DEVICE_SETUP_INFO, mSetupInfo);
                    intent.putExtra("bundle_local_mode", false);
                } else {
                    intent = new Intent(this, AddDeviceSuccessV3Activity.class);
                    intent.putExtra("INTENT_SETUP_INFO", mSetupInfo);
                    intent.putExtra("bundle_from_id_add", true);
                    if (mLocalMode) {
                        intent.putExtra("bundle_show_guide", true);
                    }
                }
                startActivity(intent);
                finish();
            } else {
                mDelayTask = new DelayTask() {
                    @Override
                    public void doTask() {
                        Intent intent;
                        if (mUseODMConfig) {
                            //新设计添加设备成功界面
                            intent = new Intent(ConfirmScanDeviceV4Activity.this, AddQrPairDeviceSuccessActivity.class);
                            intent.putExtra(BUNDLE_DEVICE_SETUP_INFO, mSetupInfo);
                            intent.putExtra("bundle_local_mode", false);
                        } else {
                            intent = new Intent(ConfirmScanDeviceV4Activity.this, AddDeviceSuccessV3Activity.class);
                            intent.putExtra("INTENT_SETUP_INFO", mSetupInfo);
                            intent.putExtra("bundle_from_id_add", true);
                            if (mLocalMode) {
                                intent.putExtra("bundle_show_guide", true);
                            }
                        }
                        startActivity(intent);
                        finish();
                    }
                };
            }
        }
    }

    /**
     * Maps the ODM config index onto PasswordSetupType by ordinal; out-of-range values leave the
     * static type unchanged, so with three types both 3 and -1 are ignored.
     */
    private void initPasswordConfigWay() {
        JAAddDeviceKinds jaAddDeviceKinds = mODMManager.getJaAddDeviceKinds();
        if (null != jaAddDeviceKinds) {
            int configWay = jaAddDeviceKinds.getPasswordConfigWay();
            if (configWay >= 0 && configWay < PasswordSetupType.values().length) {
                DeviceSetupInfo.passwordSetupType = PasswordSetupType.values()[configWay];
            }
        }
    }

    /**
     * 添加局域网直连设备
     */
    private boolean addLocalDevice() {
        // Works only outside local-API mode: it sends addDeviceWithType with the current setup
        // fields and returns true once the request is sent, not when it succeeds. In local-API
        // mode it sends nothing and returns false.
        if (!OpenAPIManager.getInstance().isLocalMode()) {
            BaseDeviceController deviceController = OpenAPIManager.getInstance().getDeviceController();
            String token = mAccessToken;
            String eseeId = mSetupInfo.getEseeId();
            String user = mSetupInfo.getDeviceUser();
            String password = mSetupInfo.getDevicePassword();
            String nick = mSetupInfo.getDeviceNick();
            int deviceType = mSetupInfo.getDeviceType();
            int chCount = mSetupInfo.getChannelCount();
            String detail = mSetupInfo.getDetail();
            String serialID = mSetupInfo.getSerialId();
            String email = UserCache.getInstance().getUserName();
            JAResultListener<Integer, BaseInfo> addListener = new JAResultListener<Integer, BaseInfo>() {
                @Override
                public void onResultBack(Integer errCode, BaseInfo baseInfo, IOException e) {
                    // Success calls onTaskFinish directly from the listener; failure dismisses
                    // loading, posts a toast, and finishes 500 ms later.
                    if (errCode == 1) {
                        onTaskFinish();
                    } else {
                        dismissLoading();
                        if (mHandler != null) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    showCustomToast(SrcStringManager.SRC_addDevice_add_failure);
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
            };
            deviceController.addDeviceWithType(token, eseeId, null, user, password, nick, deviceType, chCount, detail, serialID, 0, null, true, email, BaseInfo.class, addListener);
            return true;
        }
        return false;
    }

    /**
     * Always shown without dim; the cancel button is hidden when canCancel is false, which is the
     * FORCE_USER_INPUT case.
     */
    private void showSetPwdDialog(boolean canCancel) {
        if (null == mSetPwdDialog) {
            mSetPwdDialog = new SetDevicePwdDialog(this);
            mSetPwdDialog.setOnClickBtnListener(this);
        }
        mSetPwdDialog.show();
        Window window = mSetPwdDialog.getWindow();
        if (null != window) {
            window.setDimAmount(0.0f);
        }
        if(!canCancel) {
            mSetPwdDialog.hideCancelButton();
        }
    }

    @Override
    public void OnClickCancel() {
        recordSetDialogTime();
        //跳过设置密码
        mIsFinish = false;
        execIdAdd();
    }

    @Override
    public void OnClickConfirm(String password) {
        //设置密码
        recordSetDialogTime();
        showLoading(false);
        // An empty password skips the change. Otherwise a set session on the temporary device's
        // channel 0 options modifies the password for the current user, with a 15 s timeout.
        if (!TextUtils.isEmpty(password)) {
            mDeviceWrapper.getDevice().getOptions(0).newSetSession().modifyPassword(mSetupInfo.getDeviceUser(), password).closeAfterFinish().setTimeout(15 * 1000).usePassword().addListener(new OptionSessionCallback() {
                @Override
                public void onSessionListener(MonitorDevice device, int resultCode, int type, int optionType) {
                    if (mHandler != null) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Result 0 continues the add. Any other code shows a message and
                                // finishes 500 ms later; code 4 uses the settingFail_timeOut text.
                                if (resultCode == 0) {
                                    mIsFinish = false;
                                    execIdAdd();
                                    return;
                                } else if (resultCode == 4) {
                                    dismissLoading();
                                    showCustomToast(SrcStringManager.SRC_addDevice_settingFail_timeOut);
                                } else {
                                    dismissLoading();
                                    showCustomToast(SrcStringManager.SRC_password_change_failure);
                                }
                                if (mHandler != null)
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
            }).commit();
            // Stored once commit returns, so the add started on result 0 reads the new password
            // from mSetupInfo.
            mSetupInfo.setDevicePassword(password);
        } else {
            mIsFinish = false;
            execIdAdd();
        }
    }

    @Override
    protected void onIPCWifiConnected() {
        if (mLocalMode) {
            return;
        }
        super.onIPCWifiConnected();
    }

    @Override
    public void onBackPressed() {
        if (TextUtils.isEmpty(mShowResult)) {
            super.onBackPressed();
        }
    }

    @Override
    protected boolean onBackClicked() {
        return !TextUtils.isEmpty(mShowResult);
    }

    /**
     * Cannot be cancelled and has a single button; confirm retries checkCommonDeviceState, which
     * does nothing while still offline.
     */
    private void showNetworkTipDialog() {
        if (mNetworkTipDialog == null) {
            mNetworkTipDialog = new CommonTipDialog(this);
            mNetworkTipDialog.show();
            mNetworkTipDialog.setCancelable(false);
            mNetworkTipDialog.setCanceledOnTouchOutside(false);
            mNetworkTipDialog.mTitleTv.setVisibility(View.GONE);
            mNetworkTipDialog.mContentTv.setText(SrcStringManager.SRC_adddevice_need_network);
            mNetworkTipDialog.hideCancelBtn();
            mNetworkTipDialog.mConfirmBtn.setText(SrcStringManager.SRC_adddevice_ready);
            mNetworkTipDialog.mConfirmBtn.setTextColor(getResources().getColor(R.color.src_c1));
            mNetworkTipDialog.setTitleTopMargin(17);
            mNetworkTipDialog.setClickListener(new CommonTipDialog.ClickListener() {
                @Override
                public void confirm(View view) {
                    checkCommonDeviceState();
                }

                @Override
                public void cancel(View view) {
                }

                @Override
                public void dismiss(boolean confirmed) {

                }
            });
        }
        if (!mNetworkTipDialog.isShowing()) {
            mNetworkTipDialog.show();
        }
    }

    /**
     * A hotspot connection takes priority and scans the LAN. With a network, the code extra's
     * device type picks the route; with neither, nothing happens and loading stays as it was.
     */
    private void checkCommonDeviceState() {
        if (DeviceTool.isConnectOnIPC(this)) {
            //检测到设备热点
            showLoading(false);
            getDeviceInfoByDeviceWifi();
        } else if (NetworkUtil.isNetworkConnected(this)) {
            //使用普通添加方式
            boolean isDirectConfig = false;
            CodeExtra codeExtra = mSetupInfo.getCodeExtra();
            if (null != codeExtra) {
                // Type 49 with C-chip BLE or QR-pairing ability falls through to the server
                // lookup, while 4G or non-STA devices go through the add-mode check and return.
                // Types 55 and 56 get their setup type and a prefixed serial, then take the ID
                // route; any other type, or no code extra, asks the server.
                switch (codeExtra.getDeviceType()) {
                    case 49://摄像头
                        if (mODMManager.getJaMe().isCChipSupport() && null != mSetupInfo.getCodeExtra() && mSetupInfo.getCodeExtra().hasAbilityBleMatch()) {
                            //C芯片，获取设备信息
                        } else if (mSetupInfo.getCodeExtra().hasAbilityQrPairing()) {
                            //450系列
                        } else if (mSetupInfo.getCodeExtra().hasAbility4G() || !mSetupInfo.getCodeExtra().hasAbilityStaWifi()) {
                            //4G设备或不支持STA配网的设备
                            checkDeviceMonopolize(new DelayTask() {
                                @Override
                                public void doTask() {
                                    if (HabitCache.useShareModeWhenAddDev()) {
                                        //使用共享添加模式，显示设置名称对话框
                                        showNameDialog();
                                    } else {
                                        execGetThirdParamTask();
                                    }
                                }
                            });
                            return;
                        }
                        break;
                    case 55://网关
                        isDirectConfig = true;
                        mSetupInfo.setType(DeviceSetupType.GATEWAY);
                        mSetupInfo.setSerialId("JAG" + mSetupInfo.getEseeId());
                        break;
                    case 56://平板NVR
                        isDirectConfig = true;
                        mSetupInfo.setType(DeviceSetupType.TABLENVR);
                        mSetupInfo.setSerialId("JAT" + mSetupInfo.getEseeId());
                        break;
                }
            }
            if (isDirectConfig) {
                mIdMode = true;
                addIDDevice();
            } else {
                getDeviceInfo();
            }
        }
    }

    /**
     * Stops a running server lookup before starting a new one with the current setup info.
     */
    private void getDeviceInfo() {
        showLoading();
        if (mGetDeviceInfoTask.isRunning()) {
            mGetDeviceInfoTask.requestStop();
        }
        mGetDeviceInfoTask.exec(0, mSetupInfo);
    }

    @Override
    protected void handleError() {
        super.handleError();
        if (mLocalMode || mHideBackground) {
            //延迟退出
            if (mHandler != null) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ConfirmScanDeviceV4Activity.this.finish();
                    }
                }, 1500);
            }
        } else {
            dismissLoading();
        }
    }

    /**
     * A deferred step, used both for navigation parked until onResume and for the continuation
     * passed to checkDeviceMonopolize.
     */
    public interface DelayTask {
        void doTask();
    }

    /**
     * Devices on third channel "3" skip the connect task and check their status through a fresh
     * temporary device. Others must pass handleShouldConnectDev, then the connect task restarts,
     * and mIsFinish is cleared when a run was interrupted.
     */
    private void execConnectDeviceTask() {
        ThirdDeviceInfo thirdDeviceInfo = mSetupInfo.getThirdDeviceInfo();
        if (thirdDeviceInfo != null) {
            String thirdChannel = thirdDeviceInfo.getThirdChannel();
            if (thirdChannel.equals("3")) {//onenet
                DeviceWrapper tempDevice= createTempDevice();
                checkOneNetDeviceStatus(tempDevice);
                return;
            }
        }
        if (!handleShouldConnectDev()) {
            return;
        }
        if (null != mConnectTask) {
            if (mConnectTask.isRunning()) {
                mConnectTask.requestStop();
                mIsFinish = false;
            }
            if (!isShowLoading()) {
                showLoading(false);
            }
            mConnectTask.exec(0, mSetupInfo, false, true);
        }
    }

    /**
     * Applies only to the ODM style. QR-pairing devices go to QR setup and STA Wi-Fi devices to
     * the hotspot page; without a code extra, a JAB serial goes to QR setup. Each of these returns
     * false, and every other case returns true.
     */
    private boolean handleShouldConnectDev() {
        if (mUseODMConfig) {
            CodeExtra codeExtra = mSetupInfo.getCodeExtra();
            if (codeExtra != null) {
                if (codeExtra.hasAbilityQrPairing()) {
                    dismissLoading();
                    gotoResetQrPairPage();
                    return false;
                }
                if (codeExtra.hasAbilityStaWifi()) {
                    dismissLoading();
                    Router.build("com.dalvafen.device.activity.common.DeviceHotSpotsActivity")
                            .with(BUNDLE_DEVICE_SETUP_INFO, mSetupInfo)
                            .with("local_conn", false)
                            .go(this);
                    return false;
                }
            } else if (mSetupInfo.getSerialId() != null && mSetupInfo.getSerialId().startsWith("JAB")) {
                dismissLoading();
                gotoResetQrPairPage();
                return false;
            }
        }
        return true;
    }

    private void bindLvDev() {
        if (mBindLvDevTask == null) {
            mBindLvDevTask = new TaskBindLinkVisual(this, DeviceSetupTag.LINKVISUAL_BIND, 0);
            mBindLvDevTask.setCallback(new OnTaskChangedListener() {
                @Override
                public boolean onTaskTimeout(DeviceSetupTag tag, Object o, long l) {
                    return false;
                }

                @Override
                public void onTaskChanged(DeviceSetupTag tag, Object data, boolean isChange) {
                    dismissLoading();
                    if (data instanceof Integer) {
                        switch ((Integer) data) {
                            case -36:
                            case -34:
                            case -33:
                                handleFail();
                                break;
                            case -38:
                                showCustomToast(SrcStringManager.SRC_adddevice_linkvisual_device);
                                break;
                            case -39:
                                showCustomToast(getSourceString(SrcStringManager.SRC_adddevice_linkvisual_device_exclusively_occupied) + "(1000)");
                                break;
                            default:
                                break;
                        }
                    } else if (data instanceof DeviceSetupInfo) {
                        mSetupInfo = (DeviceSetupInfo) data;
                        showNameDialog();
                    }
                }

                @Override
                public void onTaskError(DeviceSetupTag tag, Object data) {

                }
            });
        }
        if (!mBindLvDevTask.isRunning()) {
            mBindLvDevTask.exec(0, mSetupInfo, false, 0);
        }
    }

    /**
     * Defaults to the search guide. C-chip support with BLE opens the BLE reset page instead, and
     * QR-pairing ability the QR reset page; route2Path defers when paused.
     */
    private void handleFail() {
        dismissLoading();
        String targetPage = "com.dalvafen.device.activity.SearchGuidedActivity";
        if (null != mSetupInfo.getCodeExtra()) {
            if (mODMManager.getJaMe().isCChipSupport() && null != mSetupInfo.getCodeExtra() && mSetupInfo.getCodeExtra().hasAbilityBleMatch()) {
                gotoResetBlePage();
                return;
            } else if (mSetupInfo.getCodeExtra().hasAbilityQrPairing()) {
                //二维码配网
                targetPage = "com.dalvafen.device.activity.ResetQrPairDeviceActivity";
            }
        }
        route2Path(targetPage);
    }

    /**
     * Local mode takes the ESee id from the first entry of the current Wi-Fi info, with port
     * 10000; an empty port means the setup ESee id is used. One CameraInfo is built per channel,
     * so 4 channels give channels 0 to 3 sharing the same id and port.
     */
    private DeviceInfo genDeviceInfo() {
        DeviceInfo info = new DeviceInfo();
        if (mLocalMode) {
            String[] wifiInfo = NetworkUtil.getCurrentWifiConnectedInfo(this);
            if (null != wifiInfo) {
                info.setEseeid(wifiInfo[0]);
                info.setPort("10000");
            }
        }
        //处理局域网设备的ESEE
        if (TextUtils.isEmpty(info.getPort())) {
            info.setEseeid(mSetupInfo.getEseeId());
        }
        if (mSetupInfo.getThirdDeviceInfo() != null) {
            info.setThirdDeviceInfo(mSetupInfo.getThirdDeviceInfo());
        }
        info.setTutkid(mSetupInfo.getTutkId());
        info.setSystem(null);
        info.setDevice_user(mSetupInfo.getDeviceUser());
        info.setDevice_password(mSetupInfo.getDevicePassword());
        info.setVerify("");
        List<CameraInfo> infos = new ArrayList<>();
        for (int i = 0; i < mSetupInfo.getChannelCount(); i++) {
            CameraInfo cameraInfo = new CameraInfo();
            cameraInfo.setChannel(i);
            if (!TextUtils.isEmpty(info.getPort())) {
                cameraInfo.setPort(info.getPort());
                cameraInfo.setEseeid(info.getEseeid());
            } else {
                cameraInfo.setEseeid(mSetupInfo.getEseeId());
            }
            cameraInfo.setTutkid(mSetupInfo.getTutkId());
            cameraInfo.setVerify("");
            infos.add(cameraInfo);
        }
        info.setCameralist(infos);
        info.setChannel_count(mSetupInfo.getChannelCount());
        return info;
    }

    @Override
    protected boolean shouldCheckCloudPromotion() {
        return !OpenAPIManager.getInstance().isLocalMode();
    }

    /**
     * Existing third-party info goes straight to connecting. Otherwise the task is built once and
     * its success callback connects; its error and timeout callbacks do nothing here.
     */
    private void execGetThirdParamTask() {
        if (null != mSetupInfo.getThirdDeviceInfo()) {
            //已有第三方参数，直接连接设备
            execConnectDeviceTask();
        } else {
            if (!isShowLoading()) {
                showLoading(false);
            }
            if (mThirdParamTask == null) {
                mThirdParamTask = new TaskGetThirdParams(this, DeviceSetupTag.THIRD_DEVICE_PARAMS, 0);
                mThirdParamTask.setCallback(new OnTaskChangedListener() {
                    @Override
                    public boolean onTaskTimeout(DeviceSetupTag tag, Object o, long l) {
                        return false;
                    }

                    @Override
                    public void onTaskChanged(DeviceSetupTag tag, Object data, boolean success) {
                        execConnectDeviceTask();
                    }

                    @Override
                    public void onTaskError(DeviceSetupTag tag, Object data) {

                    }
                });
            }
            if (!mThirdParamTask.isRunning()) {
                mThirdParamTask.exec(0, mSetupInfo, 1);
            }
        }
    }

    /**
     * Initialises the default DeviceListManager if needed, then builds a temporary device from
     * genDeviceInfo; the result can be null, which initData checks.
     */
    private DeviceWrapper createTempDevice() {
        DeviceInfo deviceInfo = genDeviceInfo();
        if (DeviceListManager.getDefault() == null) {
            DeviceListManager.initialize(this);
        }
        return DeviceListManager.getDefault().createTemporaryDevice(deviceInfo);
    }

    /**
     * Null or non-matching wrappers do nothing. A connected channel 0 posts the name dialog in ID
     * mode. Otherwise a callback is registered before channel 0 connects; it handles the first
     * state change and then unregisters itself.
     */
    private void checkOneNetDeviceStatus(DeviceWrapper deviceWrapper) {
        if (deviceWrapper != null && deviceWrapper.isOneNetDevice()) {
            LogcatUtil.d(TAG, "检查OneNet设备是否在线", true);
            if (deviceWrapper.getDevice().isConnected(0)) {//在线
                LogcatUtil.d(TAG, "OneNet设备已在线", true);
                if (mHandler != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            //走添加流程，选择名称
                            mIdMode = true;
                            showNameDialog();
                        }
                    });
                }
            } else {//离线 连接设备
                DeviceEventCallback deviceEventCallBack = new DeviceEventCallback() {
                    @Override
                    public int onRegisterParamGet() {
                        return 1;
                    }

                    @Override
                    public void onConnectChanged(MonitorDevice device, int state, int errCode) {
                        super.onConnectChanged(device, state, errCode);
                        LogcatUtil.d(TAG, "OneNet设备连接状态：" + state, true);
                        if (null != mHandler) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    dismissLoading();
                                    // State 6 opens the name dialog; any other first state opens
                                    // the search guide.
                                    if (state == 6) {
                                        mIdMode = true;
                                        showNameDialog();
                                    } else {
                                        route2Path("com.dalvafen.device.activity.SearchGuidedActivity");
                                    }
                                }
                            });
                        }
                        deviceWrapper.getDevice().unregisterEventCallback(this);
                    }
                };
                deviceWrapper.getDevice().registerEventCallback(deviceEventCallBack);
                deviceWrapper.getDevice().connect(0);
            }
        }
    }

    /**
     * Ignores an empty path; the deferred variant reads mSetupInfo when it runs, not when it was
     * queued.
     */
    private void route2Path(final String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        if (mFocused) {
            Router.build(path)
                    .with(BUNDLE_DEVICE_SETUP_INFO, mSetupInfo)
                    .go(this);
        } else {
            mDelayTask = new DelayTask() {
                @Override
                public void doTask() {
                    Router.build(path)
                            .with(BUNDLE_DEVICE_SETUP_INFO, mSetupInfo)
                            .go(ConfirmScanDeviceV4Activity.this);
                }
            };
        }
    }

    /**
     * Local-API mode or a hotspot connection skips the server check and runs the continuation at
     * once. Otherwise TaskGetAddMode runs with the user's token. Its callback is replaced on every
     * call, so a call made while the task runs only swaps in the new continuation.
     */
    private void checkDeviceMonopolize(final DelayTask delayTask) {
        if (OpenAPIManager.getInstance().isLocalMode() && null != delayTask) {
            //本地模式下无需检查权限
            delayTask.doTask();
        } else if (DeviceTool.isConnectOnIPC(this) && null != delayTask) {
            //连接设备热点同样无需检查权限
            delayTask.doTask();
        } else {
            if (!isShowLoading()) {
                showLoading(false);
            }
            if (null == mTaskGetAppMode) {
                mTaskGetAppMode = new TaskGetAddMode(this, DeviceSetupTag.GET_APP_ADD_MODE, 0);
            }
            mTaskGetAppMode.setCallback(new OnTaskChangedListener() {
                @Override
                public boolean onTaskTimeout(DeviceSetupTag tag, Object o, long l) {
                    return false;
                }

                @Override
                public void onTaskChanged(DeviceSetupTag tag, Object data, boolean success) {
                    mSetupInfo = (DeviceSetupInfo) data;
                    // In share-add mode an allowed value of 0 stops the flow with the bound
                    // prompt; task errors still continue to the next step.
                    if (HabitCache.useShareModeWhenAddDev() && mSetupInfo.getAllowed() == 0) {
                        dismissLoading();
                        handleDeviceBoundPrompt(1000);
                        return;
                    }
                    //执行下一步
                    if (null != delayTask) {
                        delayTask.doTask();
                    }
                }

                @Override
                public void onTaskError(DeviceSetupTag tag, Object data) {
                    //执行下一步
                    if (null != delayTask) {
                        delayTask.doTask();
                    }
                }
            });
            if (!mTaskGetAppMode.isRunning()) {
                mTaskGetAppMode.exec(0, UserCache.getInstance().getAccessToken(), mSetupInfo);
            }

        }
    }

    @Override
    protected void showCustomToast(String content, int duration) {
        if (null != mSetupInfo && !TextUtils.isEmpty(mSetupInfo.getEseeId())) {
            content += " ID: " + mSetupInfo.getEseeId();
        }
        super.showCustomToast(content, Toast.LENGTH_LONG);
    }

    /**
     * Built once with a single confirm button and a (1001) suffix on its content; later calls only
     * reshow it.
     */
    private void showDeviceBoundTip() {
        if (null == mDevBoundDialog) {
            mDevBoundDialog = new CommonTipDialog(this);
            mDevBoundDialog.show();
            mDevBoundDialog.mTitleTv.setText(SrcStringManager.SRC_adddevice_be_bound); //  设备已经被绑定
            mDevBoundDialog.mContentTv.setText(getSourceString(SrcStringManager.SRC_adddevice_share_reset_add) + "(1001)");
            mDevBoundDialog.mTitleTv.setVisibility(View.VISIBLE);
            mDevBoundDialog.setTitleTopMargin(12);
            mDevBoundDialog.setContentMargins(26, 21, 26, 24);
            mDevBoundDialog.hideCancelBtn();
            mDevBoundDialog.mConfirmBtn.setText(SrcStringManager.SRC_newbie_guide_text_1);
        }
        if (!mDevBoundDialog.isShowing()) {
            mDevBoundDialog.show();
        }
    }
}
