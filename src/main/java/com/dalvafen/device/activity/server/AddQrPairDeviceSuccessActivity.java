/*
 * Runs the screen shown after a device has joined the network by QR pairing, where the user names
 * the device, may set its password, and adds it to the device list. init loads the setup info from
 * the intent, may start a connect task that logs in to the device, and decides whether the
 * password row is shown; a -24 error from that task opens a password dialog, and the second such
 * error opens a reset-or-leave dialog. Pressing add checks the password and, when one is given,
 * changes it on the device through a set session before the add flow runs. In local mode the add
 * may go straight through the device controller; otherwise it goes through the inherited task
 * chain, whose steps getTaskParam skips or keeps. The static DeviceSetupInfo.passwordSetupType and
 * mUseODMConfig, both set in initODM, steer texts, dialogs and password rules, while the timing
 * fields feed the add-device log.
 */
package com.dalvafen.device.activity.server;

import android.content.Intent;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chenenyu.router.Router;
import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.dalvafen.bussiness.device.option.OptionSessionCallback;
import com.dalvafen.bussiness.utils.DeviceTool;
import com.dalvafen.device.R;
import com.dalvafen.device.R2;
import com.dalvafen.device.activity.base.Add2ServerActivity;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.dev.DeviceSetupType;
import com.dalvafen.device.dev.PasswordSetupType;
import com.dalvafen.device.dialog.DevicePwdDialog;
import com.dalvafen.device.listener.OnTaskChangedListener;
import com.dalvafen.device.log.collector.AddDeviceLog;
import com.dalvafen.device.log.collector.AddDeviceLogCollector;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.task.TaskExecParam;
import com.dalvafen.device.task.base.BaseTask;
import com.dalvafen.device.task.dev.TaskConnectDevice;
import com.dalvafen.device.utils.LimitStringTool;
import com.dalvafen.device.utils.NickHandleTool;
import com.dalvafen.device.widget.FlowLayout;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.database.request.DeviceDBDataServer;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.modulelist.manager.AddDeviceLogManage;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.pojo.list.ApInfo;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.odm.round2.JAMe;
import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.commonutils.utils.FileUtil;
import com.bravora.commonutils.utils.JAGson;
import com.bravora.commonutils.utils.RegularUtil;
import com.bravora.commonutils.utils.encryption.EncryptionUtil;
import com.bravora.commonutils.weight.JAToast;
import com.bravora.modulesrc.SrcStringManager;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 扫码配网成功后，设置设备名称和密码的界面
 */

public class AddQrPairDeviceSuccessActivity extends Add2ServerActivity implements DevicePwdDialog.OnClickBtnListener {

    private static final String TAG = AddQrPairDeviceSuccessActivity.class.getSimpleName();

    /**
     * Intent extra keys read in initData; the setup info under BUNDLE_DEVICE_SETUP_INFO is cast
     * straight to DeviceSetupInfo and used without a null check.
     */
    public static final String BUNDLE_LOCAL_MODE = "bundle_local_mode";
    public static final String BUNDLE_DEVICE_SETUP_INFO = "bundle_device_setup_info";

    /**
     * The connect task is built with this 5000 ms timeout, and its timeout callback gives up once
     * the reported spend time reaches 15 seconds.
     */
    private static final int CONNECT_TIMEOUT = 5 * 1000;
    /**
     * Used twice: as the auth-failure count given to the connect task, and as the number of -24
     * errors after which the reset-or-leave dialog replaces the password dialog.
     */
    private static final int CONNECT_RETRY_COUNT = 2;

    /**
     * Nick limit passed to LimitStringTool both while typing and in checkParamAvailable; the
     * limiter is byte based, so the number of characters allowed can be smaller than 25.
     */
    private static final int LIMIT_NAME_LENGTH = 25;
    /**
     * Upper bound on password length in checkPwdFormat and checkParamAvailable, also reused there
     * as the upper bound on the device user name length.
     */
    private static final int MAX_PASSWORD_LENGTH = 20;

    /**
     * String resources turned into tappable nick suggestion chips in initView, one chip per entry,
     * in this order.
     */
    private static final int[] COMMON_NICK_LIST = {
            SrcStringManager.SRC_addDevice_nameExample_parlor,
            SrcStringManager.SRC_addDevice_nameExample_masterBedRoom,
            SrcStringManager.SRC_addDevice_nameExample_study,
            SrcStringManager.SRC_addDevice_nameExample_office,
            SrcStringManager.SRC_adddevice_the_store
    };

    @BindView(R2.id.common_title_back_fl)
    FrameLayout mCommonTitleBackFl;

    @BindView(R2.id.device_item_nick_edt)
    EditText mNickEdt;
    @BindView(R2.id.device_item_example_nick_tv)
    TextView mExampleNickTv;
    @BindView(R2.id.device_item_usual_nick_fl)
    FlowLayout mUsualNickFl;
    @BindView(R2.id.device_item_result_tv)
    TextView mResultTv;
    @BindView(R2.id.device_item_pwd_edt)
    EditText mPwdEdt;
    @BindView(R2.id.device_item_setting_nick_tv)
    TextView mSettingNickTv;
    @BindView(R2.id.device_item_setting_pwd_tv)
    TextView mSettingPwdTv;
    @BindView(R2.id.device_item_add_device_tv)
    TextView mAddToListTv;
    @BindView(R2.id.device_item_pwd_tip)
    TextView mPwdTipTv;
    @BindView(R2.id.device_item_pwd_layout)
    LinearLayout mPwdLayout;
    @BindView(R2.id.device_item_eye_pwd_iv)
    ImageView mEyePwdIv;
    /**
     * 是否为本地模式添加
     */
    private boolean mLocalMode;

    /**
     * Each dialog is created lazily on its first show and then reused; onDestroy dismisses any
     * that are still showing.
     */
    private CommonTipDialog mErrDialog, mTipDialog, mMonopolyDialog;
    /**
     * 设备已经存在密码，需要用户输入正确的密码后才可以继续操作
     */
    private DevicePwdDialog mPwdDialog;
    /**
     * Created once in initData, run by execConnectDeviceTask, and released and set to null in
     * onDestroy.
     */
    private BaseTask mConnectTask;
    /**
     * Main-thread handler created in initData; the password-change callback posts its result
     * through it before it touches the UI.
     */
    private Handler mHandler;
    /**
     * Temporary device built from genDeviceInfo; modifyPwd sends its password change through it,
     * and its UID is used to look up the listed device.
     */
    private DeviceWrapper mDeviceWrapper;
    /**
     * Set by turnToResetDevice and cleared by execConnectDeviceTask; while it is true, the add
     * button re-opens the password or error dialog instead of adding.
     */
    private boolean mResetDevice;
    /**
     * Counts -24 errors from the connect task; setPwdLayout runs after a successful connect only
     * while this is still 0.
     */
    private int mPwdErrCount;
    /**
     * Set from the ODM config in initODM; chooses titles, dialog texts and colors, the initial
     * password masking, and several task steps in getTaskParam.
     */
    private boolean mUseODMConfig;

    @Override
    protected int getLayoutId() {
        return R.layout.device_activity_add_qr_pair_success;
    }

    @Override
    protected void init() {
        // initData has to run before the type check below because it is what loads mSetupInfo from
        // the intent.
        super.init();
        initODM();
        initData();
        // WIRED and BLUETOOTH setups build SERVER tasks, QR keeps its type with ID tasks, and any
        // other type is rewritten to ID.
        DeviceSetupType type = DeviceSetupType.ID;
        if (mSetupInfo != null) {
            if (DeviceSetupType.WIRED == mSetupInfo.getType() || DeviceSetupType.BLUETOOTH == mSetupInfo.getType()) {
                type = DeviceSetupType.SERVER;
            }else if(DeviceSetupType.QR != mSetupInfo.getType()){
                mSetupInfo.setType(DeviceSetupType.ID);
            }
        }
        initTask(type);
        initView();
    }

    /**
     * Reads the ODM settings; any exception is swallowed, so mUseODMConfig stays false and the
     * static password type keeps its previous value.
     */
    private void initODM() {
        try {
            JAMe me = JAODMManager.mJAODMManager.getJaMe();
            if (me != null) {
                mUseODMConfig = me.isFNKStyle();
            }
            int passwordConfigWay = JAODMManager.mJAODMManager.getJaAddDeviceKinds().getPasswordConfigWay();
            // The config value is an index into PasswordSetupType.values(); a negative or
            // too-large value leaves the static setting unchanged, and because the field is static
            // the choice holds for every later setup in the process.
            if ( passwordConfigWay >= 0 && passwordConfigWay < PasswordSetupType.values().length) {
                DeviceSetupInfo.passwordSetupType = PasswordSetupType.values()[passwordConfigWay];
            }
        } catch (Exception e) {
        }
    }

    private void initView() {
        mCommonTitleBackFl.setVisibility(View.GONE);
        mSettingNickTv.setText(SrcStringManager.SRC_adddevice_set_name);
        mSettingPwdTv.setText(SrcStringManager.SRC_adddevice_set_device_password);
        mPwdEdt.setHint(SrcStringManager.SRC_addDevice_enter_password);
        mPwdTipTv.setText(SrcStringManager.SRC_adddevice_device_password_can_be_empty);
        mAddToListTv.setText(SrcStringManager.SRC_adddevice_add_to_device_list);
        // Network-added, non-Bluetooth path: the password row is hidden when third-device info or
        // a password already exists. Otherwise, if the device was not pre-connected, a login is
        // started and its success callback decides the row through setPwdLayout. A pre-connected
        // device that is not in share mode also hides the row, and in the remaining case the row
        // keeps the visibility it already has.
        if (!mLocalMode && DeviceSetupType.BLUETOOTH != mSetupInfo.getType()) {
            if(mUseODMConfig){
                setBaseTitle(getSourceString(SrcStringManager.SRC_adddevice_added));
                mResultTv.setText(SrcStringManager.SRC_adddevice_add_success);
            }else{
                setBaseTitle(getSourceString(SrcStringManager.SRC_adddevice_network_configure_success));
                mResultTv.setText(SrcStringManager.SRC_adddevice_network_configure_success);
            }
            if((mSetupInfo.getThirdDeviceInfo() != null) || !TextUtils.isEmpty(mSetupInfo.getDevicePassword())){
                mPwdLayout.setVisibility(View.GONE);
            }else if(!mSetupInfo.getConnectHelper().isPreConnected()){
                execConnectDeviceTask();
            } else if (!mSetupInfo.shouldAddWithShareMode()) {
                mPwdLayout.setVisibility(View.GONE);
            }
        } else {
            // Local or Bluetooth path: no password row; only local mode starts the connect task.
            mPwdLayout.setVisibility(View.GONE);
            setBaseTitle(getSourceString(SrcStringManager.SRC_adddevice_added));
            mResultTv.setText(SrcStringManager.SRC_adddevice_add_success);
            if (mLocalMode) {
                execConnectDeviceTask();
            }
        }
        // 设置设备昵称
        mNickEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The limiter gets the edit details and the 25 limit; when it returns a value, the
                // text is replaced with its string and the caret moves to the position it gives.
                LimitStringTool.LimitString limitString = LimitStringTool.limitByteCount(s.toString(), start, before, count, LIMIT_NAME_LENGTH);
                if (limitString != null) {
                    s = limitString.toString();
                    mNickEdt.setText(s);
                    mNickEdt.setSelection(limitString.getSelectPosition());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // 默认昵称作为输入提示
        mNickEdt.setHint(DeviceSetupInfo.defaultNick);
        // getTextSize returns pixels while setTextSize(float) expects sp, so the size is converted
        // first to make the chips match the example label.
        float textSize = DisplayUtil.px2sp(this, mExampleNickTv.getTextSize());
        int textColor = mExampleNickTv.getCurrentTextColor();
        int vPadding = mExampleNickTv.getPaddingTop();
        int hPadding = mExampleNickTv.getPaddingStart();
        ViewGroup.LayoutParams layoutParams = mExampleNickTv.getLayoutParams();
        for (int resId : COMMON_NICK_LIST) {
            TextView tv = new TextView(this);
            tv.setText(resId);
            tv.setTextSize(textSize);
            tv.setTextColor(textColor);
            tv.setGravity(Gravity.CENTER);
            tv.setBackgroundResource(R.drawable.device_selector_item_cor_bg);
            // Every chip gets the same LayoutParams instance taken from the example label,
            // together with its padding and colors.
            tv.setLayoutParams(layoutParams);
            tv.setPadding(hPadding, vPadding, hPadding, vPadding);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String nick = ((TextView) v).getText().toString();
                    // A chip tap copies its text into the nick field and puts the caret at the
                    // end.
                    if (!TextUtils.isEmpty(nick)) {
                        mNickEdt.setText(nick);
                        mNickEdt.setSelection(nick.length());
                    }
                }
            });
            mUsualNickFl.addView(tv);
        }
        mUsualNickFl.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Global layout can fire before measurement, so the work waits for a positive
                // width and then removes the listener so it runs only once.
                if (mUsualNickFl.getMeasuredWidth() > 0) {
                    mUsualNickFl.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // The flow layout's height is fixed to the height its wrapped rows need.
                    int height = mUsualNickFl.getMaxHeightOfWrapContent();
                    ViewGroup.LayoutParams layoutParams = mUsualNickFl.getLayoutParams();
                    if (layoutParams != null) {
                        layoutParams.height = height;
                        mUsualNickFl.setLayoutParams(layoutParams);
                    }
                }
            }
        });
        // With the ODM config the password starts masked with the hidden-eye icon; otherwise it
        // starts in plain text.
        if(mUseODMConfig){
            mPwdEdt.setTransformationMethod(PasswordTransformationMethod.getInstance());
            mEyePwdIv.setImageResource(R.mipmap.person_icon_eye_hidden);
        }else{
            // 查看密码
            mPwdEdt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
    }

    private void initData() {
        mSetupInfo = (DeviceSetupInfo) getIntent().getSerializableExtra(BUNDLE_DEVICE_SETUP_INFO);
        mLocalMode = getIntent().getBooleanExtra(BUNDLE_LOCAL_MODE, false);
        // The connect task is tagged CONNECT_DEVICE_2, so getTaskParam also governs it.
        mConnectTask = new TaskConnectDevice(this, DeviceSetupTag.CONNECT_DEVICE_2, CONNECT_TIMEOUT);
        ((TaskConnectDevice) mConnectTask).setAuthFailedCount(CONNECT_RETRY_COUNT);
        mConnectTask.setCallback(new OnTaskChangedListener() {
            @Override
            public boolean onTaskTimeout(DeviceSetupTag tag, Object o, long spendTime) {
                // A spend time below 15 seconds only counts another attempt and returns false. At
                // 15 seconds or more the attempt is logged as a failure and true is returned. For
                // example, a spendTime of 10000 just bumps mConnectDeviceCount, while 15000
                // records the failed connect.
                if (spendTime >= 15 * 1000) {
                    dismissLoading();
                    mConnectDeviceResult = false;
                    mConnectDeviceEndTime = SystemClock.uptimeMillis();
                    recordConnectLog();
                    return true;
                }
                mConnectDeviceCount++;
                return false;
            }

            @Override
            public void onTaskChanged(DeviceSetupTag tag, Object o, boolean finished) {
                // A successful login is logged; the password row is rebuilt only before any
                // wrong-password error, so after a password dialog it keeps its current state.
                mConnectDeviceResult = true;
                dismissLoading();
                mConnectDeviceEndTime = SystemClock.uptimeMillis();
                recordConnectLog();
                if (mPwdErrCount == 0) {
                    setPwdLayout();
                }
            }

            @Override
            public void onTaskError(DeviceSetupTag tag, Object o) {
                dismissLoading();
                // The error object is unboxed as an Integer, and only -24 is acted on. With
                // CONNECT_RETRY_COUNT at 2, the first -24 shows the password dialog and the second
                // shows the reset-or-leave dialog.
                int errorCode = (Integer) o;
                if (errorCode == -24) {
                    mPwdErrCount++;
                    if (mPwdErrCount == CONNECT_RETRY_COUNT) {
                        showErrorTipDialog();
                    } else {
                        showPwdDialog();
                    }
                }
            }
        });
        // The nick is cleared before genDefaultNick so a nick carried in the setup info is not
        // reused.
        mSetupInfo.setDeviceNick("");
        genDefaultNick(mSetupInfo);

        mHandler = new Handler();
        DeviceInfo deviceInfo = genDeviceInfo();
        // The device list manager is created on demand so createTemporaryDevice has an instance to
        // work with.
        if (DeviceListManager.getDefault() == null) {
            DeviceListManager.initialize(this);
        }
        mDeviceWrapper = DeviceListManager.getDefault().createTemporaryDevice(deviceInfo);
        // Outside local mode, any temporary server entry for this device is deleted through
        // deleteTempDevice.
        if (!mLocalMode) {
            deleteTempDevice();
        }
        // The collector is restored if one exists, or a new AddDeviceLog is created. Its type is 7
        // for a temp setup and 6 otherwise, and a Bluetooth setup overrides this with 1.
        AddDeviceLogCollector collector = AddDeviceLogCollector.restore();
        if (collector == null) {
            collector = new AddDeviceLog();
        }
        collector.type(mSetupInfo.isTemp() ? 7 : 6);
        if (DeviceSetupType.BLUETOOTH == mSetupInfo.getType()) {
            collector.type(1);
        }
        collector.deviceId(mSetupInfo.getEseeId());
        if (mSetupInfo.getCodeExtra() != null) {
            collector.deviceType(mSetupInfo.getCodeExtra().getDeviceType());
        }
    }

    /**
     * Wall-clock bounds of the time spent on this screen, reported in onAddClicked.
     */
    private long mStartNetPairSuccessTime;
    private long mEndNetPairSuccessTime;

    @Override
    protected void onResume() {
        super.onResume();
        //设备配网成功，开始记录添加条目总时间。
        mStartNetPairSuccessTime = System.currentTimeMillis();
    }

    @OnClick(R2.id.device_item_add_device_tv)
    public void onAddClicked() {
        // After a reset was started, the add button only re-opens the dialog that matches the
        // current error count.
        if (mResetDevice) {
            if (mPwdErrCount == CONNECT_RETRY_COUNT) {
                showErrorTipDialog();
            } else {
                showPwdDialog();
            }
        } else {
            // Cleared so that execAddTask will start the task chain.
            mIsFinish = false;
            String pwd;
            // With the row visible, the typed password must pass checkPwdFormat. A non-empty one
            // is first set on the device, and an empty one adds directly.
            if (mPwdLayout.getVisibility() == View.VISIBLE) {
                pwd = mPwdEdt.getText().toString();
                if(checkPwdFormat(pwd)){
                    if(!TextUtils.isEmpty(pwd)){
                        modifyPwd(pwd);
                    }else{
                        execAddTask();
                    }
                }
            } else if(TextUtils.isEmpty(mSetupInfo.getDevicePassword())
                    && DeviceSetupInfo.passwordSetupType == PasswordSetupType.FORCE_RANDOM){
                modifyPwd(DeviceTool.getRandomPassword(mSetupInfo.getEseeId()));
            }else {
                execAddTask();
            }
            // Page time is in whole seconds by integer division; for example 12400 ms gives 12. It
            // is reported even when the password check fails.
            if(mStartNetPairSuccessTime != 0){
                mEndNetPairSuccessTime = System.currentTimeMillis();
                long pairSuccessSpendTime = (mEndNetPairSuccessTime - mStartNetPairSuccessTime) / 1000;
                AddDeviceLogManage.getInstance().setPageTime("9500", pairSuccessSpendTime);
            }
        }
    }

    @OnClick(R2.id.device_item_eye_pwd_iv)
    public void onClickEye(View v){
        // The transformation methods are singletons, so comparing to the instance tells which mode
        // is active.
        if(mPwdEdt.getTransformationMethod() == HideReturnsTransformationMethod.getInstance()){
            mPwdEdt.setTransformationMethod(PasswordTransformationMethod.getInstance());
            mEyePwdIv.setImageResource(R.mipmap.person_icon_eye_hidden);
        }else{
            mPwdEdt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            mEyePwdIv.setImageResource(R.mipmap.person_icon_eye_show);
        }
        // The caret is placed back at the end of the text after the mode switch.
        mPwdEdt.setSelection(mPwdEdt.getText().toString().length());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The connect task is released before the dialogs are closed and the wrapper reference is
        // dropped.
        if (mConnectTask != null) {
            mConnectTask.release();
            mConnectTask = null;
        }
        if (mPwdDialog != null) {
            if (mPwdDialog.isShowing()) {
                mPwdDialog.dismiss();
            }
            mPwdDialog = null;
        }
        if (mTipDialog != null) {
            if (mTipDialog.isShowing()) {
                mTipDialog.dismiss();
            }
            mTipDialog = null;
        }
        if (mErrDialog != null) {
            if (mErrDialog.isShowing()) {
                mErrDialog.dismiss();
            }
            mErrDialog = null;
        }
        if (mMonopolyDialog != null) {
            if (mMonopolyDialog.isShowing()) {
                mMonopolyDialog.dismiss();
            }
            mMonopolyDialog = null;
        }
        mDeviceWrapper = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 禁用返回键
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Keeps the nick hint in step with a default nick the base class sets later.
     */
    @Override
    protected void onDefaultNickSet(String oldNick, String newNick) {
        super.onDefaultNickSet(oldNick, newNick);
        mNickEdt.setHint(newNick);
    }

    /**
     * <p>Title: execConnectDeviceTask</p>
     * <p>Description: 连接设备，尝试登陆设备</p>
     */
    private void execConnectDeviceTask() {
        // When the ODM config forces password setup, the password row is hidden and no login is
        // tried; mResetDevice is not cleared on this path.
        if (mODMManager.getJaMe().isForceSetupPSW()) {
            mPwdLayout.setVisibility(View.GONE);
            return;
        }
        if (mConnectTask != null) {
            // A task that is still running is asked to stop, and mIsFinish is cleared, before it
            // is started again with this setup info; each call counts one more attempt for the
            // log.
            mConnectDeviceCount++;
            if (mConnectTask.isRunning()) {
                mConnectTask.requestStop();
                mIsFinish = false;
            }
            showLoading(false);
            mConnectDeviceStartTime = SystemClock.uptimeMillis();
            mConnectTask.exec(0, mSetupInfo, mLocalMode, true);
        }
        mResetDevice = false;
    }

    @Override
    protected void getTaskParam(DeviceSetupTag currentTag, TaskExecParam param) {
        // Cases fall through on purpose. For CHECK_ID_FORMAT, the ODM config skips the step;
        // otherwise the case continues into the next group. Bluetooth hands that group to the
        // parent. Other types continue to the app-mode group, which skips unless the ODM config is
        // on and the type is not QR. In that case skip is set to false and control falls through
        // the CONNECT_DEVICE_2 QR check to the parent. For example, a wired, non-ODM ADD_TO_SERVER
        // step is skipped, while a Bluetooth one goes to the parent.
        switch (currentTag) {
            case CHECK_ID_FORMAT:
                //fnk不需要服务器校验id
                if(mUseODMConfig){
                    param.skip = true;
                    break;
                }
            case GET_DEVICE_LIST:
            case GET_PRIVATE_INFO:
            case REMOVE_SHARE_DEVICE:
            case ADD_TO_SERVER:
                if (DeviceSetupType.BLUETOOTH == mSetupInfo.getType()) {
                    super.getTaskParam(currentTag, param);
                    break;
                }
            case GET_APP_ADD_MODE:
            case GET_DEVICE_INFO:
                if(!mUseODMConfig || DeviceSetupType.QR == mSetupInfo.getType()){
                    param.skip = true;
                    break;
                }
                param.skip = false;
            // Reached directly for the connect task's own tag; QR setups skip the login, and other
            // setups get the parent's parameters.
            case CONNECT_DEVICE_2:
                if (DeviceSetupType.QR == mSetupInfo.getType()) {
                    param.skip = true;
                    break;
                }
            default:
                super.getTaskParam(currentTag, param);
                break;
        }
    }

    private void setPwdLayout(){
        // NONE and FORCE_RANDOM never show the row; FORCE_USER_INPUT hides the "can be empty" tip;
        // local mode without share mode also hides the row.
        if(DeviceSetupInfo.passwordSetupType == PasswordSetupType.NONE
                || DeviceSetupInfo.passwordSetupType == PasswordSetupType.FORCE_RANDOM){
            mPwdLayout.setVisibility(View.GONE);
        } else{
            if(DeviceSetupInfo.passwordSetupType == PasswordSetupType.FORCE_USER_INPUT){
                mPwdTipTv.setVisibility(View.GONE);
            }
            if(mLocalMode && !mSetupInfo.shouldAddWithShareMode()){
                mPwdLayout.setVisibility(View.GONE);
            }else{
                mPwdLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * <p>Title: showPwdDialog</p>
     * <p>Description: 弹出密码输入对话框</p>
     */
    private void showPwdDialog() {
        // The dialog is built and styled only once; mStartTime is set only at that first creation,
        // and later calls just show it again.
        if (mPwdDialog == null) {
            mStartTime = System.currentTimeMillis();
            mPwdDialog = new DevicePwdDialog(this);
            mPwdDialog.show();
            // With the ODM config the cancel button only dismisses the dialog. Otherwise it is
            // labeled "forgot password" and leads to the reset screen.
            if(mUseODMConfig){
                mPwdDialog.mTitleTv.setText(SrcStringManager.SRC_addDevice_enter_password);
                mPwdDialog.mSubTitleTv.setText(SrcStringManager.SRC_adddevice_has_set_password);
                mPwdDialog.mSubTitleTv.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(15, 15, 15, 0);
                mPwdDialog.mSubTitleTv.setLayoutParams(params);
                mPwdDialog.mSubTitleTv.setGravity(Gravity.CENTER);
                mPwdDialog.mPwdEt.setHint("");
                mPwdDialog.mCommitBtn.setTextColor(getResources().getColor(R.color.src_c84));
            }else{
                mPwdDialog.mTitleTv.setText(SrcStringManager.SRC_adddevice_has_set_password);
                mPwdDialog.mCancelBtn.setText(SrcStringManager.SRC_forgot_password);
                mPwdDialog.mCancelBtn.setVisibility(View.VISIBLE);
                mPwdDialog.mCommitBtn.setBackgroundResource(R.drawable.device_selector_button_right_round_bg);
            }
            mPwdDialog.setOnClickBtnListener(this);
            mPwdDialog.mCancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPwdDialog.dismiss();
                    if(!mUseODMConfig){
                        // 重置设备
                        turnToResetDevice();
                    }
                }
            });
        }
        if (!mPwdDialog.isShowing()) {
            mPwdDialog.show();
        }
    }

    /**
     * The user argument is ignored; the typed password is stored in the setup info and the login
     * is retried with it.
     */
    @Override
    public void OnClickConfirm(String user, String pwd) {
        if (mSetupInfo != null) {
            mSetupInfo.setDevicePassword(pwd);
            execConnectDeviceTask();
        }
    }

    private void showErrorTipDialog(){
        // Built once as a dialog that cannot be cancelled by back or by an outside touch. With the
        // ODM config, its single button leaves the flow. Otherwise, confirm opens the reset screen
        // and cancel leaves the flow.
        if(mTipDialog == null){
            mTipDialog = new CommonTipDialog(this);
            mTipDialog.show();
            mTipDialog.setCancelable(false);
            mTipDialog.setCanceledOnTouchOutside(false);
            if(mUseODMConfig){
                mTipDialog.mContentTv.setText(SrcStringManager.SRC_adddevice_reset_password_due_to_error);
                mTipDialog.hideCancelBtn();
                mTipDialog.mConfirmBtn.setText(SrcStringManager.SRC_cloud_error_tips_drop);
                mTipDialog.mConfirmBtn.setTextColor(getResources().getColor(R.color.src_c84));
            }else{
                mTipDialog.mContentTv.setText(SrcStringManager.SRC_adddevice_password_reset);
                mTipDialog.mConfirmBtn.setText(SrcStringManager.SRC_addevice_to_reset);
                mTipDialog.mCancelBtn.setText(SrcStringManager.SRC_cloud_error_tips_drop);
            }
            mTipDialog.setContentMargins(28, 48, 28, 40);
            mTipDialog.setClickListener(new CommonTipDialog.ClickListener() {
                @Override
                public void confirm(View v) {
                    if(!mUseODMConfig){
                        turnToResetDevice();
                    }else{
                        backToFirstActivity(true);
                    }
                }

                @Override
                public void cancel(View v) {
                    backToFirstActivity(true);
                }

                @Override
                public void dismiss(boolean isManual) {

                }
            });
        }
        if(!mTipDialog.isShowing()){
            mTipDialog.show();
        }
    }

    /**
     * Marks the reset, clears the private info, opens the reset screen with the setup info and the
     * reset flag, then closes this screen.
     */
    private void turnToResetDevice(){
        mResetDevice = true;
        mSetupInfo.setPrivateInfo(null);
        Router.build("com.dalvafen.device.activity.ResetQrPairDeviceActivity")
                .with("bundle_device_setup_info", mSetupInfo)
                .with("bundle_reset_device", true)
                .go(this);
        finish();
    }

    /**
     * The checks run in order and the first failure shows its toast and returns false. An empty
     * password passes unless FORCE_USER_INPUT is set. For example, a 21-character password fails
     * the length check before any character check runs.
     */
    private boolean checkPwdFormat(String pwd) {
        if(DeviceSetupInfo.passwordSetupType == PasswordSetupType.FORCE_USER_INPUT
                && TextUtils.isEmpty(pwd)){
            JAToast.show(this, SrcStringManager.SRC_adddevice_device_password_cannot_be_empty);
            return false;
        }
        if (pwd.length() > MAX_PASSWORD_LENGTH) {
            JAToast.show(this, SrcStringManager.SRC_password_tips_length);
            return false;
        }
        if (RegularUtil.isContainChinese(pwd)) {
            JAToast.show(this, SrcStringManager.SRC_cannot_contain_chinese);
            return false;
        }
        if (RegularUtil.isContainAngle(pwd)) {
            JAToast.show(this, SrcStringManager.SRC_login_password_contains_unsupportrd_character);
            return false;
        }
        if (RegularUtil.isContainUnsupportedSpecialChar(pwd)) {
            JAToast.show(this, SrcStringManager.SRC_login_password_contains_unsupportrd_character);
            return false;
        }
        if (!RegularUtil.isDevPwdMatchCorrect(pwd)) {
            JAToast.show(this, SrcStringManager.SRC_login_password_contains_unsupportrd_character);
            return false;
        }
        if (!RegularUtil.isURLEncodeSupport(pwd)) {
            JAToast.show(this, SrcStringManager.SRC_login_password_contains_unsupportrd_character);
            return false;
        }
        return true;
    }

    private void modifyPwd(String pwd) {
        // Without a wrapper, nothing happens: no loading, no password change and no add.
        if(mDeviceWrapper == null){
            return;
        }
        showLoading(false);
        mDeviceWrapper.getDevice().getOptions(0)
                .newSetSession()
                .modifyPassword(mSetupInfo.getDeviceUser(), pwd)
                .closeAfterFinish()
                .setTimeout(15000)
                .usePassword()
                .addListener(new OptionSessionCallback() {
                    @Override
                    public void onSessionListener(MonitorDevice device, final int result, int progress, int max) {
                        if(mHandler == null){
                            return;
                        }
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The result arrives on the main thread; the add runs whether or
                                // not the change worked, but a failure clears the stored password
                                // and shows a toast first.
                                if(isFinishing()){
                                    return;
                                }
                                AddDeviceLogCollector collector = AddDeviceLogCollector.restore();
                                if(collector != null){
                                    collector.result(result);
                                }
                                if (result != 0) {
                                    mSetupInfo.setDevicePassword("");
                                    JAToast.show(AddQrPairDeviceSuccessActivity.this, SrcStringManager.SRC_password_change_failure);
                                }
                                execAddTask();
                            }
                        });
                    }
                }).commit();
        // The new password is stored right after commit, before the device replies, so a failing
        // callback later has to reset it.
        mSetupInfo.setDevicePassword(pwd);
    }

    private void execAddTask(){
        // An empty nick field falls back to the hint, which holds the default nick.
        String nick = mNickEdt.getText().toString();
        if (TextUtils.isEmpty(nick)) {
            nick = mNickEdt.getHint().toString();
        }
        mSetupInfo.setDeviceNick(nick);

        // Local mode returns only when addLocalDevice has taken over; otherwise the inherited task
        // chain runs.
        if (mLocalMode && addLocalDevice()) {
            return;
        }
        // Edit and add-and-edit modes are set before doFirstTask starts the chain.
        if (!mIsFinish) {
            mEditMode = true;
            mAddAndEditMode = true;
            showLoading(false);
            doFirstTask();
        }
    }

    @Override
    protected boolean handleError(int errorCode, BaseInfo result) {
        // 3001 and 3303 upload the log, unbind any third device and show the blocking error
        // dialog; 3803 shows the already-bound tip. Both return true, and other codes go to the
        // parent.
        if (errorCode == 3001 || errorCode == 3303) {
            handleUploadLog(errorCode);
            unbindThirdDeviceIfBound();
            dismissLoading();
            showErrDialog();
            return true;
        } else if (errorCode == 3803) {
            dismissLoading();
            showDeviceMonopolizeTip();
            return true;
        }
        return super.handleError(errorCode, result);
    }

    /**
     * <p>Title: showErrDialog</p>
     * <p>Description: 弹出添加失败提示对话框</p>
     */
    private void showErrDialog() {
        // Built once as a dialog that cannot be cancelled; its only button leaves the flow through
        // backToFirstActivity.
        if (mErrDialog == null) {
            mErrDialog = new CommonTipDialog(this);
            mErrDialog.show();
            mErrDialog.setCanceledOnTouchOutside(false);
            mErrDialog.setCancelable(false);
            mErrDialog.hideCancelBtn();
            mErrDialog.mConfirmBtn.setTextColor(getResources().getColor(R.color.src_c1));
            mErrDialog.mConfirmBtn.setText(SrcStringManager.SRC_cloud_error_tips_drop);
            mErrDialog.mContentTv.setText(SrcStringManager.SRC_adddevice_Isolation_equipment);
            mErrDialog.setContentMargins(10, 44, 10, 28);
            mErrDialog.setClickListener(new CommonTipDialog.ClickListener() {
                @Override
                public void confirm(View v) {
                    backToFirstActivity(true);
                }

                @Override
                public void cancel(View v) {

                }

                @Override
                public void dismiss(boolean isManual) {

                }
            });
        }
        if (!mErrDialog.isShowing()) {
            mErrDialog.show();
        }
    }

    @Override
    protected void showSuccessToast() {
        // 加入设备列表后不弹出toast提醒
    }

    @Override
    protected void onIPCWifiConnected() {
        // After the parent's handling, the shared error path runs, which also hides the loading
        // indicator.
        super.onIPCWifiConnected();
        handleError();
    }

    @Override
    protected void handleError() {
        super.handleError();
        dismissLoading();
    }

    private boolean addLocalDevice() {
        // Runs only when OpenAPIManager is not in local mode and checkParamAvailable returns 0.
        // That check may also trim the user name and reformat the nick in the setup info.
        // Returning true tells execAddTask that the add was handled here.
        if (!OpenAPIManager.getInstance().isLocalMode() && checkParamAvailable() == 0) {
            showLoading(false);
            DeviceWrapper wrapper = DeviceListManager.getDefault().findDevice(mDeviceWrapper.getUID());
            // An existing temporary entry is modified in place; its callback caches the Wi-Fi info
            // and finishes whatever the result.
            if (wrapper != null && wrapper.isTemporaryDev()) {
                OpenAPIManager.getInstance().getDeviceController().modifyDevice(mAccessToken,
                        mSetupInfo.getlDeviceId(),
                        null,
                        mSetupInfo.getDeviceUser(),
                        mSetupInfo.getDevicePassword(),
                        mSetupInfo.getDeviceNick(),
                        mSetupInfo.getDeviceType(),
                        mSetupInfo.getChannelCount(),
                        null,
                        true,
                        BaseInfo.class,
                        new JAResultListener<Integer, BaseInfo>() {

                            @Override
                            public void onResultBack(Integer requestCode, BaseInfo result, IOException e) {
                                cacheApInfo();
                                onTaskFinish();
                            }
                        });
            } else {
                OpenAPIManager.getInstance().getDeviceController()
                        .addDeviceWithType(mAccessToken,
                                mSetupInfo.getEseeId(),
                                null,
                                mSetupInfo.getDeviceUser(),
                                mSetupInfo.getDevicePassword(),
                                mSetupInfo.getDeviceNick(),
                                mSetupInfo.getDeviceType(),
                                mSetupInfo.getChannelCount(),
                                mSetupInfo.getDetail(),
                                mSetupInfo.getSerialId(),
                                0,
                                null,
                                true,
                                UserCache.getInstance().getUserName(),
                                BaseInfo.class,
                                new JAResultListener<Integer, BaseInfo>() {
                                    @Override
                                    public void onResultBack(Integer requestCode, BaseInfo result, IOException e) {
                                        // A request code of 1 counts as success and finishes; any
                                        // other code hides the loading indicator and, if the
                                        // screen still exists, shows a failure toast on the UI
                                        // thread.
                                        if (requestCode.intValue() == 1) {
                                            cacheApInfo();
                                            onTaskFinish();
                                        } else {
                                            dismissLoading();
                                            if(!isDestroyed()){
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        JAToast.show(AddQrPairDeviceSuccessActivity.this, SrcStringManager.SRC_addDevice_add_failure);
                                                    }
                                                });
                                            }
                                        }
                                    }
                                });
            }
            return true;
        }
        return false;
    }

    /**
     * Saves the device id, SSID and Wi-Fi password as JSON under tmp/ in the cache directory. The
     * file name is the encoded bytes of "AP" plus the user name plus the device id, so each user
     * and device pair has its own file.
     */
    private void cacheApInfo() {
        ApInfo apInfo = new ApInfo();
        apInfo.setEseeid(mSetupInfo.getEseeId());
        apInfo.setSsid(mSetupInfo.getUserWifi().getSSID());
        apInfo.setPwd(mSetupInfo.getUserWifi().getPassword());
        String json = JAGson.getInstance().toJson(apInfo);
        String cacheFileName = EncryptionUtil.encode(("AP" + UserCache.getInstance().getUserName() + apInfo.getEseeid()).getBytes());
        FileUtil.writeStringToFile(json, FileUtil.getCacheDir("tmp/" + cacheFileName));
    }

    @Override
    protected boolean shouldCheckCloudPromotion() {
        return !OpenAPIManager.getInstance().isLocalMode();
    }

    /**
     * Builds the temporary device from the setup info: the system field is set only when a tutk id
     * is present, and the verify value comes from the current time, the user and the password.
     */
    private DeviceInfo genDeviceInfo() {
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setEseeid(mSetupInfo.getEseeId());
        deviceInfo.setTutkid(mSetupInfo.getTutkId());
        deviceInfo.setSystem(!TextUtils.isEmpty(mSetupInfo.getTutkId()) ? "TUTK" : "");
        deviceInfo.setDevice_user(mSetupInfo.getDeviceUser());
        deviceInfo.setDevice_password(mSetupInfo.getDevicePassword());
        deviceInfo.setVerify(DeviceDBDataServer.genDeviceVerify(System.currentTimeMillis(), deviceInfo.getDevice_user(), mSetupInfo.getDevicePassword()));
        deviceInfo.setChannel_count(mSetupInfo.getChannelCount());
        deviceInfo.setThirdDeviceInfo(mSetupInfo.getThirdDeviceInfo());
        return deviceInfo;
    }

    @Override
    protected void onTaskFinish() {
        // The add-device log is uploaded before the parent's finish step; with the ODM config in
        // local mode, handleDevPwd runs first.
        AddDeviceLogCollector collector = AddDeviceLogCollector.restore();
        if(collector != null){
            collector.upload();
        }
        if(mUseODMConfig && mLocalMode){
            handleDevPwd();
        }
        super.onTaskFinish();
    }

    private void deleteTempDevice() {
        // Deletes the temporary server entry; the callback clears the entry's AP data whatever the
        // result.
        if (mDeviceWrapper != null && !mLocalMode) {
            DeviceWrapper wrapper = DeviceListManager.getDefault().findDevice(mDeviceWrapper.getUID());
            if (wrapper != null && wrapper.isTemporaryDev()) {
                OpenAPIManager.getInstance().getDeviceController()
                        .deleteDevice(mAccessToken,
                                wrapper.getInfo().getDevice_id(),
                                true,
                                BaseInfo.class,
                                new JAResultListener<Integer, BaseInfo>() {

                                    @Override
                                    public void onResultBack(Integer requestCode, BaseInfo result, IOException e) {
                                        wrapper.getAp().clear();
                                    }
                                });
            }
        }
    }

    private long mStartTime;
    private long mEndTime;
    private long mConnectDeviceStartTime;
    private long mConnectDeviceEndTime;
    private int mConnectDeviceCount;
    private boolean mConnectDeviceResult;

    private void recordConnectLog() {
        // Duration is taken from uptimeMillis stamps. For example, a start of 1000 and an end of
        // 3500 log D as 2500, with R as 1 on success and 0 otherwise.
        long time = mConnectDeviceEndTime - mConnectDeviceStartTime;
        if (AddDeviceLogCollector.restore() == null) {
            new AddDeviceLog().result(mConnectDeviceResult ? 1 : 0);
        }
        try {
            JSONObject object = new JSONObject();
            object.put("I", "P2P");
            object.put("D", time);
            if (mConnectDeviceResult) {
                object.put("R", 1);
            } else {
                object.put("R", 0);
            }
            AddDeviceLogManage.getInstance().setApStepJsonArray(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 检查设备参数合法性
     */
    private int checkParamAvailable() {
        // 设备密码
        String devicePwd = mSetupInfo.getDevicePassword();
        // Returns 0 when all fields pass. Password faults give -6 for length, -7 for special
        // characters and -21 for encoding or pattern, and null fields skip their checks.
        if (devicePwd != null) {
            if (devicePwd.length() > MAX_PASSWORD_LENGTH) {
                return -6;
            }
            if (RegularUtil.isContainUnsupportedSpecialChar(devicePwd)) {
                return -7;
            }
            if(!RegularUtil.isURLEncodeSupport(devicePwd)
                    || !RegularUtil.isDevPwdMatchCorrect(devicePwd)){
                return -21;
            }
        }
        // 设备用户名
        String userName = mSetupInfo.getDeviceUser();
        // The user name is trimmed and must be 1 to 20 characters long with no special characters
        // (-8 or -9); the trimmed value is written back.
        if (userName != null) {
            userName = userName.trim();
            if (userName.length() == 0 || userName.length() > MAX_PASSWORD_LENGTH) {
                return -8;
            }
            if (RegularUtil.isContainSpecialChar(userName)) {
                return -9;
            }
            mSetupInfo.setDeviceUser(userName);
        }
        // 设备备注名称
        String nickname = mSetupInfo.getDeviceNick();
        if (nickname != null) {
            // 非默认昵称时检查emoji表情并格式化
            if (!nickname.equals(DeviceSetupInfo.defaultNick)) {
                if (NickHandleTool.isContainEmoji(nickname)) {
                    return -14;
                }
                nickname = NickHandleTool.formatNick(nickname);
                if (TextUtils.isEmpty(nickname)) {
                    nickname = DeviceSetupInfo.defaultNick;
                }
                mSetupInfo.setDeviceNick(nickname);
            }
            if (LimitStringTool.isMoreThanLimitCount(nickname, LIMIT_NAME_LENGTH)) {
                return -15;
            }
        }
        return 0;
    }

    /**
     * Maps codes from checkParamAvailable to toast texts; any other code shows nothing.
     */
    private void handleInvalidParam(int errorCode) {
        String tip = null;
        switch (errorCode) {
            case -6: // 设备密码长度错误
                tip = getSourceString(SrcStringManager.SRC_password_tips_length);
                break;
            case -7: // 密码包含特殊符号
                tip = getSourceString(SrcStringManager.SRC_login_password_without_special_charcters);
                break;
            case -8: // 设备用户名错误
            case -9: // 设备用户包含特殊符号
                tip = getSourceString(SrcStringManager.SRC_addDevice_userName_error);
                break;
            case -15:
                tip = getSourceString(SrcStringManager.SRC_devSetting_name_length_not_more_than_15);
                break;
            case -14: // 昵称包含表情
                tip = getSourceString(SrcStringManager.SRC_addDevice_nickname_error);
                break;
            case -21:
                tip = getSourceString(SrcStringManager.SRC_login_password_contains_unsupportrd_character);
                break;
        }
        if (tip != null) {
            showToast(tip);
        }
    }

    /**
     * <p>Title: showDeviceMonopolizeTip</p>
     * <p>Description: 弹出设备被占用提醒对话框</p>
     */
    private void showDeviceMonopolizeTip() {
        // Built once as a dialog that cannot be cancelled, with only a confirm button; the text
        // gets "(1000)" appended.
        if (mMonopolyDialog == null) {
            mMonopolyDialog = new CommonTipDialog(this);
            mMonopolyDialog.show();
            mMonopolyDialog.setCanceledOnTouchOutside(false);
            mMonopolyDialog.setCancelable(false);
            mMonopolyDialog.hideCancelBtn();
            mMonopolyDialog.setContentMargins(24, 50, 24, 38);
            if (mUseODMConfig) {
                mMonopolyDialog.mConfirmBtn.setTextColor(getResources().getColor(R.color.src_c84));
            }
            mMonopolyDialog.mConfirmBtn.setText(SrcStringManager.SRC_cloud_error_tips_drop);
            mMonopolyDialog.mContentTv.setText(getSourceString(SrcStringManager.SRC_adddevice_Has_been_bound) + "(1000)");
        }
        // Unlike the other dialogs, the listener is set again on every call. Confirm returns to
        // the main screen with "from" set to 10 and FLAG_ACTIVITY_CLEAR_TOP.
        mMonopolyDialog.setClickListener(new CommonTipDialog.ClickListener() {
            @Override
            public void confirm(View v) {
                Router.build("com.bravora.modulemain.activity.MainActivity")
                        .with("from", 10)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .go(AddQrPairDeviceSuccessActivity.this);
            }

            @Override
            public void cancel(View v) {

            }

            @Override
            public void dismiss(boolean isManual) {

            }
        });
        if (!mMonopolyDialog.isShowing()) {
            mMonopolyDialog.show();
        }
    }
}
