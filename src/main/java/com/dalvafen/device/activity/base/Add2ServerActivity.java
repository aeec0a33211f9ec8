/*
 * Runs the server-side stage of adding or editing a device, as one step chain driven by the
 * inherited task manager. getTaskParam decides for each step whether to run it with arguments,
 * skip it, or break the chain. The outcome of each step arrives in onTaskChanged, onTaskError or
 * onTaskTimeout, and these either call doNextTask to advance or stop with a toast. Step results
 * keep replacing or patching the shared mSetupInfo, and the later steps read it. The chain starts
 * in doFirstTask and ends in onTaskFinish, which broadcasts a connect-id change, uploads the add
 * log and leaves for the main screen or the cloud-promotion screen. genDefaultNick runs a separate
 * chain on its own manager and on mTmpInfo.
 */
package com.dalvafen.device.activity.base;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.chenenyu.router.Router;
import com.dalvafen.bussiness.utils.DeviceTool;
import com.dalvafen.device.R;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.dev.DeviceSetupType;
import com.dalvafen.device.listener.OnTaskChangedListener;
import com.dalvafen.device.log.collector.AddDeviceLog;
import com.dalvafen.device.log.collector.AddDeviceLogCollector;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.pojo.DeviceTempListInfo;
import com.dalvafen.device.pojo.VConInfo;
import com.dalvafen.device.task.DeviceTaskManager;
import com.dalvafen.device.task.TaskErrorParam;
import com.dalvafen.device.task.TaskExecParam;
import com.dalvafen.device.utils.DeviceHelper;
import com.dalvafen.device.utils.LogcatUtil;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.device.DeviceListInfo;
import com.dalvafen.http.pojo.device.DeviceThirdParamInfo;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.dialog.AlertDialog;
import com.bravora.commonutils.helper.SettingSharePreferencesManager;
import com.bravora.commonutils.odm.round2.JAIndex;
import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.modulesrc.SrcStringManager;

import java.io.IOException;

/**
 * 描述：添加设备至服务器任务
 */
public abstract class Add2ServerActivity extends DeviceTaskActivity {

    /**
     * Tag for both Log and LogcatUtil output from this class.
     */
    private static final String TAG = "MyTaskDeviceServer";

    /**
     * Extra keys for the ACTION_UPDATE_DEVICE_CONNECT local broadcast that onTaskFinish sends: the
     * connect id, and a get-list flag that onTaskFinish sets to false.
     */
    public static final String KEY_ACTION_UPDATE_DEVICE_CONNECT_KEY = "key_action_update_device_connect_key";
    public static final String KEY_ACTION_UPDATE_DEVICE_ENABLE_GET_LIST = "key_action_update_device_enable_get_list";
    public static final String ACTION_UPDATE_LIST = "action_update_list";
    public static final String ACTION_UPDATE_DEVICE_CONNECT = "action_update_device_connect";
    public static final String ACTION_DEVICE_INFO_UPDATED = "action_device_info_updated";

    public static final String KEY_ADD_DEVICE_INFO = "key_add_device_info";

    /**
     * Extra key under which mSetupInfo is passed to CloudPromotionActivity.
     */
    public static final String INTENT_SETUP_INFO = "intent_setup_info";

    /**
     * Set only by onTaskFinish. onLoadingDismiss reads it so a dismiss after completion is not
     * taken as a user cancel. volatile makes the write visible to any thread that reads it.
     */
    protected volatile boolean mIsFinish;
    /**
     * While true, handleCover records the existing server id but lets the chain continue.
     * doFirstTask sets it for edit mode or MONOPOLY setups, and the delayed runnable in
     * handleCover or the repeat dialog can set it later.
     */
    private boolean mIsCover;
    /**
     * True between onResume and onPause. When it is false, onTaskFinish parks its navigation in
     * mDelayTask instead of starting it.
     */
    private boolean mFocused;
    private AlertDialog mNotInBindWindowDialog;

    /**
     * 设备已存在时是否直接提示已存在
     */
    protected boolean mShowCover;

    /**
     * Edit mode selects the "save failed" and "edit success" texts, skips several steps, and makes
     * onTaskFinish return with target 9 instead of 1, unless mAddAndEditMode is also set.
     */
    protected boolean mEditMode;

    /**
     * 是否是编辑模式添加
     */
    protected boolean mAddAndEditMode;
    /**
     * Posts the 1-second resume in handleCover. onDestroy clears and nulls it, so handleCover
     * posts nothing after destruction.
     */
    private Handler mHandler = new Handler();
    /**
     * Navigation deferred while unfocused. onResume runs it at most once.
     */
    private DelayTask mDelayTask;
    /**
     * The retry budget for CONNECT_DEVICE_2 is mConnectTimes * mConnectTimeout = 2 * 10000 = 20000
     * ms. A timeout reporting 15000 ms returns false, and one reporting 20000 ms fails the add.
     */
    private int mConnectTimeout = 10000;
    private int mConnectTimes = 2;
    private com.dalvafen.device.dialog.AlertDialog mRepeatDialog;

    /**
     * 是否支持单路全景
     */
    protected boolean mSingleChannelPanorama = true;
    /**
     * Add type restored from the saved log collector. It stays 0 when nothing is restored, and
     * only 2, 4, 5 or 9 lead to a log upload.
     */
    private int addType;
    /**
     * Set from DEVICE_CLOUD_PROMOTION. Together with shouldCheckCloudPromotion it decides whether
     * onTaskFinish opens the promotion screen.
     */
    private boolean mCanBuyCloud;
    /**
     * Working copy for the genDefaultNick chain. It is kept apart from mSetupInfo, so nick
     * generation does not disturb the main add flow.
     */
    private DeviceSetupInfo mTmpInfo;

    @Override
    protected void init() {
        // Runs the base setup first, then the timer handler, the record hook and the restore of
        // the add type.
        super.init();

        initTimerHandler();
        recordAddType();
        initAddType();

        JAIndex jaIndex = mODMManager.getJaIndex();
        // mSingleChannelPanorama keeps its default of true when the index or its device section is
        // missing.
        if (jaIndex != null && jaIndex.getMyDevice() != null) {
            mSingleChannelPanorama = !jaIndex.getMyDevice().isSingleChannelPanoramaDisable();
        }
    }

    /**
     * 记录类型
     */
    protected void recordAddType() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        mFocused = true;
        // Replays navigation that onTaskFinish deferred while the activity was in the background.
        // Nulling the field keeps a later resume from running it a second time.
        if (mDelayTask != null) {
            mDelayTask.doTask();
            mDelayTask = null;
        }
    }

    @Override
    protected void onPause() {
        mFocused = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending delayed handleCover runnable so it cannot call doNextTask on a
        // destroyed activity.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    private void initAddType(){
        // Only a restored collector supplies the type. Otherwise addType keeps its previous value,
        // which is 0 on first init.
        AddDeviceLogCollector collector = AddDeviceLogCollector.restore();
        if(collector != null){
             addType = collector.getType();
        }
    }

    @Override
    protected void onLoadingDismiss() {
        // If loading is dismissed while the manager is still running and onTaskFinish has not run,
        // the dismissal counts as a user interrupt and the running task is stopped.
        if (!mIsFinish && mTaskManager != null && mTaskManager.isRunning()) {
            Log.d(TAG, "onLoadingDismiss: process interupted by user!");
            mTaskManager.stopTask();
        }
    }

    /**
     * Callback used to hold one navigation action until onResume.
     */
    public interface DelayTask {
        void doTask();
    }

    /**
     * Builds a separate GEN_NICK manager whose callbacks work on mTmpInfo. A CHECK_NICK_EXIST
     * error that carries a String is the generated nick: it is stored in the static
     * DeviceSetupInfo fields and handed to onDefaultNickSet. Errors on other steps neither advance
     * nor finish this chain.
     */
    protected final void genDefaultNick(final DeviceSetupInfo setupInfo) {
        mTmpInfo = setupInfo;
        final DeviceTaskManager manager = new DeviceTaskManager(this);
        manager.setType(DeviceSetupType.GEN_NICK);
        manager.setCallback(new OnTaskChangedListener() {
            @Override
            public boolean onTaskTimeout(DeviceSetupTag tag, Object object, long time) {
                // On a timeout this chain gives up the step and moves to the next one on the UI
                // thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        doNextTask(manager);
                    }
                });
                return false;
            }

            @Override
            public void onTaskChanged(DeviceSetupTag tag, Object object, boolean end) {
                switch (tag) {
                    case GET_DEVICE_LIST:
                        if (object != null) {
                            DeviceListInfo info = (DeviceListInfo) object;
                            // Merges the fetched list into the existing temp list, or into a new
                            // one, and stamps it with the current time so the 30-second freshness
                            // check elsewhere can use it.
                            DeviceTempListInfo deviceList = mTmpInfo.getDeviceList();
                            if (deviceList == null) {
                                deviceList = new DeviceTempListInfo();
                            }
                            deviceList.setGotTime(System.currentTimeMillis());
                            deviceList.setCount(info.getCount());
                            deviceList.setList(info.getList());
                            mTmpInfo.setDeviceList(deviceList);
                        }
                        break;
                    case GET_PRIVATE_INFO:
                        // The private-info step returns a whole new setup info, which replaces
                        // mTmpInfo.
                        mTmpInfo = (DeviceSetupInfo) object;
                        break;
                }
                // The chain advances only on the final callback of a step.
                if (end) {
                    doNextTask(manager);
                }
            }

            @Override
            public void onTaskError(DeviceSetupTag tag, Object object) {
                switch (tag) {
                    case CHECK_NICK_EXIST:
                        if (object != null && object instanceof String) {
                            DeviceSetupInfo.hasNickSet = true;
                            DeviceSetupInfo.defaultNick = (String) object;
                            onDefaultNickSet(setupInfo.getEseeId(), (String) object);
                        }
                        break;
                }
            }
        });
        doNextTask(manager);
    }

    /**
     * Advances the nick chain. A false result from doTask means the step was skipped, so the
     * method recurses to the next one, once per skipped step. When no step remains, hasNickSet is
     * marked true even if no nick was produced.
     */
    private void doNextTask(DeviceTaskManager manager) {
        DeviceSetupTag tag = manager.nextTask();
        if (tag == null) {
            DeviceSetupInfo.hasNickSet = true;
            return;
        } else {
            if (!doTask(manager, tag)) {
                doNextTask(manager);
            }
        }
    }

    /**
     * Returns true when a step was started and its callback will advance the chain, and false when
     * it was skipped. A cached device list or private info skips the fetch. The arguments passed
     * are the access token, then null or mTmpInfo, then true.
     */
    private boolean doTask(DeviceTaskManager manager, DeviceSetupTag task) {
        boolean skip = false;
        Object[] paramsA = null;
        switch (task) {
            case GET_DEVICE_LIST:
                if (mTmpInfo.getDeviceList() != null) {
                    skip = true;
                } else {
                    paramsA = new Object[]{mAccessToken, null, true};
                }
                break;
            case GET_PRIVATE_INFO:
                if (mTmpInfo.getPrivateInfo() != null) {
                    skip = true;
                } else {
                    paramsA = new Object[]{mAccessToken, mTmpInfo, true};
                }
                break;
            case CHECK_NICK_EXIST:
                paramsA = new Object[]{mTmpInfo};
                break;
        }
        if (skip) {
            manager.skipTask();
        } else {
            manager.doTask(0, paramsA);
        }
        return !skip;
    }

    @Override
    public boolean onTaskTimeout(DeviceSetupTag tag, Object param, long over) {
        switch (tag) {
            case GET_APP_ADD_MODE:
                return false;
            case GET_DEVICE_INFO:
            case GET_TUTK_BOND:
                // Timeouts on these optional lookups do not fail the add: the chain moves on from
                // the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        doNextTask();
                    }
                });
                break;
            case CONNECT_DEVICE_2:
                LogcatUtil.d(TAG, "预连接设备超时：" + over, true);
                // over is the elapsed time in ms. Below the 20000 ms budget the timeout is not
                // treated as a failure.
                if (over < mConnectTimes * mConnectTimeout) {
                    return false;
                }
                dismissLoading();
                showCustomToast(SrcStringManager.SRC_addDevice_add_failure);
                break;
            case ADD_TO_SERVER:
                // When handleError(param) returns false there is no break here, so control falls
                // into default and the generic timeout handling runs.
                if (handleError(param)) {
                    handleError();
                    dismissLoading();
                    break;
                }
            default:
                dismissLoading();
                handleDefaultTimeout(param, getSourceString(SrcStringManager.SRC_addDevice_add_failure));
                handleError();
                break;
        }
        return true;
    }

    @Override
    public void onTaskChanged(DeviceSetupTag tag, Object param, boolean end) {
        switch (tag) {
            case GET_DEVICE_LIST:
                if (param != null) {
                    DeviceListInfo info = (DeviceListInfo) param;
                    DeviceTempListInfo deviceList = mSetupInfo.getDeviceList();
                    if (deviceList == null) {
                        deviceList = new DeviceTempListInfo();
                    }
                    deviceList.setGotTime(System.currentTimeMillis());
                    deviceList.setCount(info.getCount());
                    deviceList.setList(info.getList());
                    mSetupInfo.setDeviceList(deviceList);

                    // handleCover returning true means the flow has been taken over, either by the
                    // "already exists" toast or by a delayed resume. Returning here avoids a
                    // second doNextTask.
                    if (handleCover()) {
                        return;
                    }
                }
                break;
            case GET_PRIVATE_INFO:
                mSetupInfo = (DeviceSetupInfo) param;
                break;

            // These steps may report no data. A null param keeps the current mSetupInfo.
            case GET_APP_ADD_MODE:
            case GET_DEVICE_INFO:
            case GET_TUTK_BOND:
                if (param != null) {
                    mSetupInfo = (DeviceSetupInfo) param;
                }
                break;
            case CONNECT_DEVICE_2:
                LogcatUtil.d(TAG, "预连接设备成功", true);
                break;
            case ADD_TO_SERVER:
                // 添加至服务器后一定得保证没有这个临时值
                mSetupInfo.setlDeviceId(0);
                handleDevPwd();
                break;
            // Clearing the share id and the list makes later steps treat the device as unshared
            // and fetch the list again.
            case REMOVE_SHARE_DEVICE:
                mSetupInfo.setShareId("");
                mSetupInfo.setDeviceList(null);
                break;
            case DEVICE_CLOUD_PROMOTION:
                if (param instanceof DeviceSetupInfo) {
                    mSetupInfo = (DeviceSetupInfo) param;
                    // A cloud purchase counts as available only when the step returned a non-empty
                    // cloud URL.
                    mCanBuyCloud = !TextUtils.isEmpty(mSetupInfo.getCloudUrl());
                } else {
                    mCanBuyCloud = false;
                }
                break;
            case LINKVISUAL_BIND:
                // Integer params are error codes. The listed codes stop the chain with a toast or
                // dialog, and -39 appends "(1000)" to its message. Any other Integer falls through
                // and the chain continues.
                if (param instanceof Integer) {
                    switch ((Integer) param) {
                        case -39:
                            dismissLoading();
                            String content = getSourceString(SrcStringManager.SRC_adddevice_linkvisual_device_exclusively_occupied);
                            showCustomToast(content + "(1000)");
                            return;
                        case -38:
                            dismissLoading();
                            showNotInBindWindowDialog();
                            return;
                        case -33:
                        case -36:
                        case -34:
                            dismissLoading();
                            showCustomToast(SrcStringManager.SRC_addDevice_add_failure);
                            return;
                    }
                } else if (param instanceof DeviceSetupInfo) {
                    mSetupInfo = (DeviceSetupInfo) param;
                }
                break;
            case THIRD_DEVICE_PARAMS:
                if (param instanceof Integer) {
                    int errorCode = (Integer) param;
                    // -32 and -37 fail the add only when the code extra claims third-platform
                    // ability. Otherwise the error is ignored and the chain continues.
                    if (mSetupInfo.getCodeExtra() != null
                            && (errorCode == -32 || errorCode == -37)
                            && mSetupInfo.getCodeExtra().hasAbilityThird()) {
                        dismissLoading();
                        showCustomToast(SrcStringManager.SRC_addDevice_add_failure);
                        return;
                    }
                } else if (param instanceof DeviceSetupInfo) {
                    mSetupInfo = (DeviceSetupInfo) param;
                }
                break;
        }
        if (end) {
            doNextTask();
        }
    }

    protected void handleDevPwd() {
        // Applies only to an add, or an add in edit mode. A device that needs its default password
        // reset gets a temp key "ADD_MODE#" plus its EseeId in the "setting" preferences.
        if (!mEditMode || mAddAndEditMode) {
            // 判断是否需要修改默认密码
            if (mSetupInfo.shouldResetPassword()) {
                new SettingSharePreferencesManager(this, "setting")
                        .addTempKey("ADD_MODE#" + mSetupInfo.getEseeId());
            }
        }
    }

    @Override
    public void onTaskError(DeviceSetupTag tag, Object param) {
        switch (tag) {
            case CHECK_NICK_EXIST:
                // A String error from the nick check carries a usable nick, which is adopted
                // before continuing.
                if (param instanceof String) {
                    mSetupInfo.setDeviceNick((String) param);
                    doNextTask();
                } else {
                    handleError(param);
                }
                break;
            case GET_APP_ADD_MODE:
            case GET_DEVICE_INFO:
            case GET_TUTK_BOND:
                doNextTask();
                break;

            case CONNECT_DEVICE_2:
                LogcatUtil.d(TAG, "预连接设备出错：" + param, true);
                // Only Integer params are acted on. -24 shows the bound prompt with code 1001, and
                // any other code shows a generic failure.
                if (param instanceof Integer) {
                    dismissLoading();
                    if ((int) param != -24) {
                        showCustomToast(SrcStringManager.SRC_addDevice_add_failure);
                    } else {
                        handleDeviceBoundPrompt(1001);
                    }
                }
                break;
            case ADD_TO_SERVER:
                if (!handleError(param)) {
                    handleError();
                    // The fallback message depends on mode: "save failed" when editing, "add
                    // failed" otherwise.
                    showCustomToast(mEditMode ? SrcStringManager.SRC_setting_save_failed : SrcStringManager.SRC_addDevice_add_failure);
                }
                break;

            default:
                dismissLoading();
                if (!handleError(param)) {
                    handleError();
                    showCustomToast(mEditMode ? SrcStringManager.SRC_setting_save_failed : SrcStringManager.SRC_addDevice_add_failure);
                }
                break;
        }
    }

    /**
     * 任务执行失败处理
     */
    protected void handleError() {

    }

    @Override
    protected void onTaskFinish() {
        mIsFinish = true;
        dismissLoading();
        // The success toast is left out only when the promotion screen is about to open.
        if (!shouldCheckCloudPromotion() || !mCanBuyCloud) {
            showSuccessToast();
        }

        if (mSetupInfo != null) {
            // Other screens learn of a changed connect id through a local broadcast, sent with
            // list refetch disabled.
            if (mSetupInfo.isInfoChanged()) {
                Log.d(TAG, "onTaskFinish: changed connected id = " + mSetupInfo.getConnectId());
                Bundle tBundle = new Bundle();
                tBundle.putBoolean(KEY_ACTION_UPDATE_DEVICE_ENABLE_GET_LIST, false);
                tBundle.putString(KEY_ACTION_UPDATE_DEVICE_CONNECT_KEY, mSetupInfo.getConnectId());
                Intent tIntent = new Intent(ACTION_UPDATE_DEVICE_CONNECT);
                tIntent.putExtras(tBundle);

                LocalBroadcastManager.getInstance(this).sendBroadcast(tIntent);
            }
            // Result code 1 records a successful add in the upload log.
            handleUploadLog(1);
        }

        if (shouldCheckCloudPromotion() && mCanBuyCloud) {
            // These fields are cleared before mSetupInfo is put into the intent, so they are not
            // carried to the promotion screen.
            mSetupInfo.setPrivateInfo(null);
            mSetupInfo.setDeviceList(null);
            mSetupInfo.setCodeExtra(null);

            if (mFocused) {
                Router.build("com.dalvafen.device.activity.CloudPromotionActivity")
                        .with(INTENT_SETUP_INFO, mSetupInfo).go(this);
            } else {
                // While unfocused, the route is stored and started from onResume.
                mDelayTask = new DelayTask() {
                    @Override
                    public void doTask() {
                        Router.build("com.dalvafen.device.activity.CloudPromotionActivity")
                                .with(INTENT_SETUP_INFO, mSetupInfo).go(Add2ServerActivity.this);
                    }
                };
            }
        } else {
            // The return is delayed 500 ms with the union entrance and 1500 ms without it.
            postTimerRunnable(new Runnable() {
                @Override
                public void run() {
                    int toMain;
                    // Target 1 follows an add or add-and-edit, and target 9 follows a plain edit.
                    if (!mEditMode || mAddAndEditMode) {
                        toMain = 1;
                    } else {
                        toMain = 9;
                    }
                    if (mFocused) {
                        backToMain(toMain, true, 0);
                    } else {
                        mDelayTask = new DelayTask() {
                            @Override
                            public void doTask() {
                                backToMain(toMain, true, 0);
                            }
                        };
                    }
                }
            }, DisplayUtil.USE_UNION_ENTRANCE ? 500 : 1500);
        }
    }

    protected void showSuccessToast() {
        // The icon is the same for both modes, and mEditMode picks the text.
        showImageToast(R.mipmap.icon_add_succeed_white, mEditMode ? SrcStringManager.SRC_devSetting_edit_success : SrcStringManager.SRC_addDevice_success);
    }

    protected void handleUploadLog(int code) {
        // Uploads only for adds, never edits, whose restored type is 2, 4, 5 or 9, and only while
        // mSetupInfo exists. code is 1 on success or the error code passed from handleError.
        boolean upload = false;
        if (!mEditMode) {
            if (addType == 4 ||
                    addType == 2 ||
                    addType == 5 ||
                    addType == 9) {
                upload = true;
            }
        }
        if (upload && mSetupInfo != null) {
            recordLogAndUpload(code, mSetupInfo, addType);
        }
    }

    private void recordLogAndUpload(int code, DeviceSetupInfo setupInfo, int type) {
        String deviceId = setupInfo.getEseeId();
        String macId = setupInfo.getTutkIdWritten();
        VConInfo vConInfo = setupInfo.getVconInfo();
        String version = null;
        if (vConInfo != null) {
            VConInfo.IPCamClass ipCam = vConInfo.getIPCam();
            if (ipCam != null) {
                VConInfo.DeviceInfoClass deviceInfo = ipCam.getDeviceInfo();
                if (deviceInfo != null) {
                    version = deviceInfo.getFWVersion();
                }
            }
        }
        // Continues a saved collector when one exists, otherwise starts a new AddDeviceLog.
        AddDeviceLogCollector logCollector = AddDeviceLogCollector.restore();
        if (logCollector == null) {
            logCollector = new AddDeviceLog();
        }
        logCollector.type(type);
        logCollector.deviceId(deviceId);
        logCollector.result(code);
        //本地直连添加成功界面点击完成才上传
        if (type == 9 && code == 1) {
            Log.i(TAG, "本地直连添加成功界面点击完成才上传");
        } else {
            logCollector.upload();
        }
    }

    /**
     * IPC设备的wifi已连接
     */
    protected void onIPCWifiConnected() {
        // Default reaction when the phone's Wi-Fi is on the device's own network. It shows a
        // network alert and does not start the chain.
        showCustomToast(SrcStringManager.SRC_myDevice_networkAlert);
    }

    protected final void doFirstTask() {
        // Entry point of the add chain, also re-entered by error 3302. Editing a temp device goes
        // to its hook and runs no steps.
        if (mEditMode && mSetupInfo.isTemp()) {
            onTempDeviceEdit();
            return;
        }
        if (!DeviceSetupInfo.isLocalAPI && DeviceTool.isConnectOnIPC(this)) {
            onIPCWifiConnected();
            return;
        }
        // Edits and MONOPOLY setups always overwrite an existing server entry without asking.
        mIsCover = mEditMode || mSetupInfo.getType() == DeviceSetupType.MONOPOLY;
        showLoading(!DisplayUtil.USE_UNION_ENTRANCE);
        // Rewinding lets a restart, such as after error 3302, replay every step from the first.
        mTaskManager.moveToFirst();
        doNextTask();
    }

    /**
     * 处理临时设备编辑事件
     */
    protected void onTempDeviceEdit() {

    }

    @Override
    protected void getTaskParam(DeviceSetupTag tag, TaskExecParam processParam) {
        switch (tag) {
            case GET_DEVICE_LIST:
                DeviceTempListInfo deviceList = mSetupInfo.getDeviceList();
                // 设备列表不存在或已超过30秒时重新获取
                if (deviceList == null || System.currentTimeMillis() - deviceList.getGotTime() > 30000) {
                    // 获取设备列表
                    processParam.objects = new Object[]{mAccessToken};
                } else {
                    // A reused list is checked for the device at once. If handleCover took over,
                    // the chain breaks here rather than skipping the step.
                    boolean isCover = handleCover();
                    if (isCover) {
                        processParam.bbreak = true;
                    } else {
                        LogcatUtil.d(TAG, "doTask: 设备列表已获取，跳过" + tag, true);
                        processParam.skip = true;
                    }
                }
                break;
            case GET_PRIVATE_INFO:
                // 获取私用设备信息
                if (mSetupInfo.getPrivateInfo() == null) {
                    processParam.objects = new Object[]{mAccessToken, mSetupInfo};
                } else {
                    processParam.skip = true;
                }
                break;

            case CHECK_NICK_EXIST:
                processParam.objects = new Object[]{mSetupInfo};
                break;

            case GET_APP_ADD_MODE:
                // In local API mode the add-mode lookup is skipped.
                if (DeviceSetupInfo.isLocalAPI) {
                    // 本地api,跳过此步骤
                    processParam.skip = true;
                } else {
                    processParam.objects = new Object[]{mAccessToken, mSetupInfo};
                }
                break;

            case GET_DEVICE_INFO:
                // Example: a 4-channel device on the local API, with an EseeId shorter than 20
                // characters and no serial id, gets its info fetched.
                if (DeviceSetupInfo.isLocalAPI &&
                        mSetupInfo.getEseeId().length() < 20 &&
                        mSetupInfo.getChannelCount() == 4 &&
                        mSetupInfo.getSerialId() == null) {
                    // 本地api且dta为单独ID且4路设备且发现列表没有设备信息，获取设备信息
                    LogcatUtil.d(TAG, "doTask: 本地模式，需要获取设备信息" + tag, true);
                    processParam.objects = new Object[]{mSetupInfo};
                } else if (!HabitCache.useShareModeWhenAddDev()) {
                    //抢占添加模式，需要获取设备信息
                    LogcatUtil.d(TAG, "doTask: 抢占添加模式，需要获取设备信息" + tag, true);
                    processParam.objects = new Object[]{mSetupInfo};
                } else {
                    processParam.skip = true;
                }
                break;

            case GET_TUTK_BOND:
                if (DeviceSetupInfo.isLocalAPI && mSetupInfo.getTutkId() == null && mSetupInfo.getEseeId().length() < 20) {
                    // 本地api且无tutkId且dta为单独ID获取tutk绑定信息
                    LogcatUtil.d(TAG, "doTask: 本地模式，获取tutk绑定信息" + tag, true);
                    processParam.objects = new Object[]{mSetupInfo};
                } else {
                    processParam.skip = true;
                }
                break;

            case CONNECT_DEVICE_2:
                // The pre-connect is skipped for third-platform devices and for devices already
                // pre-connected. It runs only for a cloud add, or add-and-edit, outside share
                // mode, with mConnectTimes passed as the retry count.
                if (mSetupInfo.getThirdDeviceInfo() != null &&
                        mSetupInfo.getThirdDeviceInfo().getThirdParam() != null) {
                    LogcatUtil.d(TAG, "第三方设备，跳过 " + tag, true);
                    processParam.skip = true;
                } else if (mSetupInfo.getConnectHelper().isPreConnected()) {
                    LogcatUtil.d(TAG, "设备已预连接成功，跳过 " + tag, true);
                    processParam.skip = true;
                } else if (!DeviceSetupInfo.isLocalAPI && (!mEditMode || mAddAndEditMode) && !HabitCache.useShareModeWhenAddDev()) {
                    processParam.objects = new Object[]{mSetupInfo, true, true, mConnectTimes};
                } else {
                    LogcatUtil.d(TAG, "本地模式或编辑设备或共享模式，跳过  " + tag, true);
                    processParam.skip = true;
                }
                break;

            case ADD_TO_SERVER:
                // ADD_TO_SERVER and MODIFY_ON_SERVER split on lDeviceId. A nonzero id from
                // handleCover skips the add and runs the owner step. A successful add resets the
                // id to 0, so the owner step skips. MONOPOLY never adds.
                if (mSetupInfo.getlDeviceId() == 0 && mSetupInfo.getType() != DeviceSetupType.MONOPOLY) {
                    // 添加至服务器
                    processParam.objects = new Object[]{mAccessToken, mSetupInfo};
                } else {
                    LogcatUtil.d(TAG, "doTask: 设备已存在于服务器，跳过" + tag, true);
                    processParam.skip = true;
                }
                break;
            case REMOVE_SHARE_DEVICE:
                // The share id is set by handleCover when the server list holds the device under a
                // negative id.
                if (!TextUtils.isEmpty(mSetupInfo.getShareId())) {
                    processParam.objects = new Object[]{mAccessToken, mSetupInfo};
                } else {
                    LogcatUtil.d(TAG, "doTask: 不存在分享设备，跳过" + tag, true);
                    processParam.skip = true;
                }
                break;
            case MODIFY_ON_SERVER:
                if (mSetupInfo.getlDeviceId() == 0) {
                    LogcatUtil.d(TAG, "doTask: 已经执行添加服务器，跳过" + tag, true);
                    processParam.skip = true;
                } else {
                    processParam.objects = new Object[]{mAccessToken, mSetupInfo};
                }
                break;
            case DEVICE_CLOUD_PROMOTION:
                // shouldCheckCloudPromotion returns false here, so this step is skipped unless a
                // subclass overrides it.
                if (shouldCheckCloudPromotion()) {
                    processParam.objects = new Object[]{mSetupInfo};
                } else {
                    processParam.skip = true;
                }
                break;

            case LINKVISUAL_BIND:
                // Binding runs only for a cloud add, not an edit, of a device whose third-platform
                // param is present, whose code extra does not rule out the ability, whose third
                // channel equals "2" and whose bind flag is not 1. Every other case is skipped.
                boolean skip = false;
                if (!DeviceSetupInfo.isLocalAPI && !mEditMode) { //本地模式不需要
                    if (mSetupInfo.getThirdDeviceInfo() == null || mSetupInfo.getThirdDeviceInfo().getThirdParam() == null) { //非三方平台直连设备
                        LogcatUtil.d(TAG, "非三方平台设备，跳过 " + tag);
                        skip = true;
                    }
                    if (!skip && mSetupInfo.getCodeExtra() != null) {
                        if (!mSetupInfo.getCodeExtra().hasAbilityLinkvisual()) {
                            LogcatUtil.d(TAG, "已明确不支持LinkVisual，跳过 " + tag);
                            skip = true;
                        }
                    }
                    if (!skip && null != mSetupInfo.getThirdDeviceInfo()) { //非linkvisual
                        if (!"2".equals(mSetupInfo.getThirdDeviceInfo().getThirdChannel())) {
                            LogcatUtil.d(TAG, "非LinkVisual设备[" + mSetupInfo.getThirdDeviceInfo().getThirdChannel() + "]，跳过 " + tag);
                            skip = true;
                        }
                    }
                    if (!skip && null != mSetupInfo.getThirdDeviceInfo()) { //已经绑定
                        if (1 == mSetupInfo.getThirdDeviceInfo().getBind()) {
                            LogcatUtil.d(TAG, "设备已绑定完成，跳过", true);
                            skip = true;
                        }
                    }
                } else {
                    skip = true;
                }
                if (skip) {
                    processParam.skip = true;
                } else {
                    // The device info is passed together with a true flag.
                    processParam.objects = new Object[]{mSetupInfo, true};
                }
                break;
            case THIRD_DEVICE_PARAMS:
                // Third-party params are requested at most once: present third info, or a code
                // extra that denies the ability, skips the step.
                if (!DeviceSetupInfo.isLocalAPI && !mEditMode) {
                    if (mSetupInfo.getCodeExtra() != null && !mSetupInfo.getCodeExtra().hasAbilityThird()) {
                        processParam.skip = true;
                        LogcatUtil.d(TAG, "拓展二维码明确不支持三方平台，跳过 " + tag, true);
                    } else if (mSetupInfo.getThirdDeviceInfo() != null) {
                        processParam.skip = true;
                        LogcatUtil.d(TAG, "已请求过三方参数，跳过 " + tag + " --> " + mSetupInfo.getThirdDeviceInfo(), true);
                    } else {
                        processParam.objects = new Object[]{mSetupInfo};
                    }
                } else {
                    processParam.skip = true;
                }
                break;
        }
    }

    @Override
    protected void genTaskErrorCode(Object param, TaskErrorParam errorParam) {
        if (param != null) {
            if (param instanceof String) {
                errorParam.setCode(-16);
            } else if (param instanceof IOException) {
                String paramStr = ((IOException) param).toString();
                if (paramStr.contains("SQLiteConstraintException")) {
                    errorParam.setCode(-9999);
                } else if (paramStr.contains("UnknownHostException")) {
                    errorParam.setCode(-9998);
                }
            } else {
                super.genTaskErrorCode(param, errorParam);
            }
        }
    }

    @Override
    protected boolean handleError(int errorCode, BaseInfo info) {
        boolean handle = true;
        switch (errorCode) {
            case -16:
                // -16 means the step carried a String result, so the chain continues instead of
                // failing.
                doNextTask();
                break;

            case 3001:
                unbindThirdDeviceIfBound();
                dismissLoading();
                showCustomToast(SrcStringManager.SRC_cloud_id_inexistence);
                break;
            case 3302:
                // Clearing the list forces a fresh fetch when the chain restarts from its first
                // step.
                mSetupInfo.setDeviceList(null);
                doFirstTask();
                break;
            case 3303:
                unbindThirdDeviceIfBound();
                dismissLoading();
                showCustomToast(SrcStringManager.SRC_cloud_id_inexistence);
                break;
            case 3803:
                dismissLoading();
                // Code 1000 is shown in the bound prompt to set it apart from the 1001 used by the
                // pre-connect error.
                handleDeviceBoundPrompt(1000);
                break;
            case -15:
                dismissLoading();
                showCustomToast(SrcStringManager.SRC_devSetting_name_length_not_more_than_15);
                break;
            case -9999:
                dismissLoading();
                showToast("db error");
                break;
            case -9998:
                dismissLoading();
                showCustomToast(SrcStringManager.SRC_addDevice_network_failure);
                break;
            case 604:
                // 服务器添加设备失败
                dismissLoading();
                showCustomToast(SrcStringManager.SRC_addDevice_add_failure);
                break;
            case -14:
                // 昵称不合法
                dismissLoading();
                String errorText = getSourceString(SrcStringManager.SRC_addDevice_nickname_error);
                showCustomToast(errorText);
                break;
            default:
                handle = super.handleError(errorCode, info);
                break;
        }
        handleUploadLog(errorCode);
        return handle;
    }

    /**
     * Picks between the generic and the "_nvr" bound message and appends the code in brackets. The
     * code extra's device type is checked first, then the serial prefix, then the channel count.
     * Example: no code extra, no serial and 4 channels gives the _nvr text plus "(1001)".
     */
    protected final void handleDeviceBoundPrompt(int code) {
        if (mSetupInfo.getCodeExtra() != null) {
            //根据ID提示用户设备类型
            String errorText = getSourceString(SrcStringManager.SRC_adddevice_Has_been_bound);
            int deviceType = mSetupInfo.getCodeExtra().getDeviceType();
            if (deviceType == 50 || deviceType == 51 || deviceType == 55 || deviceType == 56) {
                errorText = getSourceString(SrcStringManager.SRC_adddevice_Has_been_bound_nvr);
            }

            showCustomToast(errorText + "(" + code + ")");
        } else if (mSetupInfo.getSerialId() != null) {
            //根据ID提示用户设备类型
            String errorText = getSourceString(SrcStringManager.SRC_adddevice_Has_been_bound);
            String id = mSetupInfo.getSerialId();
            if (id.startsWith("JAD") || id.startsWith("JAN") || id.startsWith("JAT") || id.startsWith("JAG") || id.startsWith("JAR")) {
                errorText = getSourceString(SrcStringManager.SRC_adddevice_Has_been_bound_nvr);
            }

            showCustomToast(errorText + "(" + code + ")");
        } else if (mSetupInfo.getChannelCount() > 1) {
            //根据ID提示用户设备类型
            String errorText = getSourceString(SrcStringManager.SRC_adddevice_Has_been_bound_nvr);

            showCustomToast(errorText + "(" + code + ")");
        } else {
            String errorText = getSourceString(SrcStringManager.SRC_adddevice_Has_been_bound);
            showCustomToast(errorText + "(" + code + ")");
        }
    }

    /**
     * Hook for subclasses. Here it returns false, so onTaskFinish never opens the promotion
     * screen.
     */
    protected boolean shouldCheckCloudPromotion() {
        return false;
    }

    /**
     * Looks up the device in the fetched list, which must be non-null. A negative id means a
     * shared entry: its absolute value becomes the share id, so -123 gives "123". A positive id is
     * stored as lDeviceId, which switches ADD_TO_SERVER to MODIFY_ON_SERVER. 0 means not found and
     * returns false.
     */
    private boolean handleCover() {
        long deviceId = DeviceHelper.getDeviceIDByEseeID(mSetupInfo.getDeviceList().getList(),
                mSetupInfo.getEseeId());

        if (deviceId < 0 || deviceId > 0) {
            if (deviceId < 0) {
                mSetupInfo.setShareId("" + Math.abs(deviceId));
            } else {
                mSetupInfo.setlDeviceId(deviceId);
            }
            // With covering off, the method returns true and the caller stops. With mShowCover
            // set, it shows "already exists" and resets the id. Otherwise it turns covering on and
            // resumes the chain after 1000 ms.
            if (!mIsCover) {
                if (mShowCover) {
                    dismissLoading();
                    showCustomToast(SrcStringManager.SRC_addDevice_already_exists);
                    mSetupInfo.setlDeviceId(0);
                    return true;
                } else if (mHandler != null) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mIsCover = true;
                            doNextTask();
                        }
                    }, 1000);
                }
                return true;
            }
        }
        return false;
    }

    private void showRepeatDialog() {
        // The dialog is built once and reused. Confirming turns covering on and resumes the chain,
        // and cancelling resets lDeviceId so an add is not turned into a modify.
        if (mRepeatDialog == null) {
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getId() == com.dalvafen.device.dialog.AlertDialog.POSITIVE_ID) {
                        mIsCover = true;
                        showLoading();
                        doNextTask();
                    } else {
                        mSetupInfo.setlDeviceId(0);
                    }
                }
            };

            mRepeatDialog = new com.dalvafen.device.dialog.AlertDialog(this);
            mRepeatDialog.show();
            mRepeatDialog.setTitle(SrcStringManager.SRC_addDevice_existing_list);
            mRepeatDialog.setContent(SrcStringManager.SRC_addDevice_cover_tips);

            int grey = getResources().getColor(R.color.common_utils_black_20_transparent);
            mRepeatDialog.setNegativeButton(SrcStringManager.SRC_cancel, grey, listener);
            int green = getResources().getColor(R.color.src_c1);
            mRepeatDialog.setPositiveButton(SrcStringManager.SRC_addDevice_cover, green, listener);
        }
        if(!mRepeatDialog.isShowing()) {
            mRepeatDialog.show();
        }
    }

    private void showNotInBindWindowDialog() {
        // Built once with its cancel button hidden, so confirm, which only dismisses, is the
        // single action. Later calls reshow it only when it is hidden.
        if (mNotInBindWindowDialog == null) {
            mNotInBindWindowDialog = new AlertDialog(this);
            mNotInBindWindowDialog.show();
            ((AlertDialog) mNotInBindWindowDialog).cancelBtn.setVisibility(View.GONE);
            ((AlertDialog) mNotInBindWindowDialog).confirmBtn.setTextColor(getResources().getColor(R.color.src_c1));
            mNotInBindWindowDialog.contentTv.setText(SrcStringManager.SRC_adddevice_linkvisual_device);
            ((AlertDialog) mNotInBindWindowDialog).confirmBtn.setText(SrcStringManager.SRC_newbie_guide_text_1);
            ((AlertDialog) mNotInBindWindowDialog).confirmBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mNotInBindWindowDialog.dismiss();
                }
            });
        }
        if (!mNotInBindWindowDialog.isShowing()) {
            mNotInBindWindowDialog.show();
        }
    }

    protected final void unbindThirdDeviceIfBound() {
        // Returns early unless third info exists with channel "2" and a non-empty third device id.
        if (mSetupInfo != null && null != mSetupInfo.getThirdDeviceInfo() &&
                "2".equals(mSetupInfo.getThirdDeviceInfo().getThirdChannel())) {
            if (TextUtils.isEmpty(mSetupInfo.getThirdDeviceInfo().getThirdDeviceId())) {
                return;
            }
            if (1 == mSetupInfo.getThirdDeviceInfo().getBind()) {
            }
        }
    }

    private void updateThirdBindStatus(String thirdDeviceId) {
        // An empty id is a no-op. Otherwise the bind status is sent as false, and the callback
        // ignores the result.
        if (TextUtils.isEmpty(thirdDeviceId)) return;
        OpenAPIManager.getInstance().getDeviceController().updateThirdBindStatus(thirdDeviceId, false, DeviceThirdParamInfo.class
                , new JAResultListener<Integer, DeviceThirdParamInfo>() {
                    @Override
                    public void onResultBack(Integer responseCode, DeviceThirdParamInfo deviceThirdParamInfo, IOException exception) {

                    }
                });
    }

    /**
     * Default of 0 for subclasses to override.
     */
    protected int showContentTipId() {
        return 0;
    }

    /**
     * Each overload hands on to the next: a string id is resolved, a short duration is added, and
     * showToast receives 0 as its middle argument.
     */
    protected void showCustomToast(int stringId) {
        showCustomToast(getSourceString(stringId));
    }

    protected void showCustomToast(String message) {
        showCustomToast(message, Toast.LENGTH_SHORT);
    }

    protected void showCustomToast(String message, int duration) {
        showToast(message, 0, duration);
    }

    /**
     * Called by genDefaultNick with the device's EseeId and the generated nick, once that nick is
     * stored in the static DeviceSetupInfo fields.
     */
    protected void onDefaultNickSet(String eseeId, String defaultNick) {

    }
}
