/*
 * Base activity for the device-setup screen, driving a chain of setup tasks from the
 * `mTaskManager` it inherits and turning each task callback into the next step, a retry or an
 * exit. `init()` reads the `DeviceSetupInfo` from the intent and then starts the task chain and
 * the progress timer. Task callbacks (`onTaskChanged`, `onTaskError`, `onTaskTimeout`) often
 * replace `mSetupInfo` with the object a task hands back, and set flags such as `mLookAsSucceed`
 * and `mIsThirdDevice`. `getTaskParam` later reads these flags to build, delay or skip the next
 * task. Every run ends in `goToFailedPage` or `goToSuccessPage`, and both upload a step log on a
 * background thread.
 */
package com.dalvafen.device.activity.connect;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.app.jagles.connect.JAConnectorV2;
import com.dalvafen.bussiness.utils.DeviceTool;
import com.dalvafen.device.R;
import com.dalvafen.device.activity.base.DeviceTaskActivity;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.dev.DeviceSetupType;
import com.dalvafen.device.dev.PasswordSetupType;
import com.dalvafen.device.dialog.InputAlertDialog;
import com.dalvafen.device.handler.TimerHandler;
import com.dalvafen.device.log.collector.AddDeviceLog;
import com.dalvafen.device.log.collector.AddDeviceLogCollector;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.pojo.DeviceTempListInfo;
import com.dalvafen.device.pojo.PreConnectHelper;
import com.dalvafen.device.pojo.VConInfo;
import com.dalvafen.device.task.TaskExecParam;
import com.dalvafen.device.task.TaskStateHelper;
import com.dalvafen.device.utils.LogcatUtil;
import com.dalvafen.http.pojo.device.DeviceListInfo;
import com.dalvafen.modulelist.manager.AddDeviceLogManage;
import com.bravora.commonutils.dialog.AlertDialog;
import com.bravora.commonutils.dialog.CommonDialog;
import com.bravora.commonutils.helper.SettingSharePreferencesManager;
import com.bravora.commonutils.odm.ListConstants;
import com.bravora.commonutils.thread.ThreadManager;
import com.bravora.commonutils.utils.NetworkUtil;
import com.bravora.modulesrc.SrcStringManager;

import org.json.JSONObject;

/**
 * Subclasses can hook in through `initView` and `handleProgressChanged`, and can override
 * `showExitDialog`; the task and timer callbacks are implemented here. This class also receives
 * the password dialog's button clicks.
 */
public abstract class BaseConnectDeviceActivity extends DeviceTaskActivity implements InputAlertDialog.OnDialogClickedListener {

    private static final String TAG = "MyTaskBaseConnect";

    /**
     * Request code checked in `onActivityResult`. A `RESULT_OK` reply for it rewinds the timer and
     * reruns the task that was current.
     */
    protected static final int REQUEST_SETUP_FAILED = 0x80;

    private InputAlertDialog mInputDialog;
    private AlertDialog mNotInBindWindowDialog;
    protected int addType = 0;                  //添加类型，用于埋点
    private boolean mAuthFailedTips = true;     //鉴权失败时，交替提示输入密码与进入失败流程
    private boolean mLookAsSucceed;             //关键步骤已成功时，超时也视为成功
    private boolean mIsThirdDevice;             //是否为第三方设备
    /**
     * Task to rerun or fail once the password dialog is answered. It is set in
     * `showInputDevicePassword` before the dialog can be shown, and `onDialogClicked` relies on
     * that.
     */
    private DeviceSetupTag mTaskTag;

    @Override
    protected void init() {
        // `initData` must run first, because `initTask` and `initHandler` both read `mSetupInfo`,
        // which only `initData` fills from the intent.
        initData();
        initTask(mSetupInfo.getType());        //初始化任务
        initHandler();
        initView();
        initAddType();
    }

    /**
     * 埋点记录添加类型
     */
    private void initAddType() {
        // `restore()` may return null; `addType` then keeps its default of 0.
        AddDeviceLogCollector recordLog = AddDeviceLogCollector.restore();
        if (recordLog != null) {
            addType = recordLog.getType();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes any log file output that `initLog()` may have opened in `initData` when setup
        // testing is enabled.
        LogcatUtil.closeFileOutput();
    }

    @Override
    public void onBackPressed() {
        //返回键显示退出提示
        showExitDialog();
    }

    @Override
    protected boolean onBackClicked() {
        // Returning true tells the base class that the back click has been handled, so only the
        // exit confirmation appears.
        showExitDialog();
        return true;
    }

    protected void initView() {
        //do nothing in default
    }

    private void initData() {
        // The whole screen depends on this extra; later code calls methods on `mSetupInfo` without
        // null checks.
        mSetupInfo = (DeviceSetupInfo) getIntent().getSerializableExtra("INTENT_SETUP_INFO");
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Extra setup logging is turned on only when the "test" preference store reports setup
        // testing as enabled.
        SettingSharePreferencesManager manager = new SettingSharePreferencesManager(this, "test");
        if (manager.isDeviceSetupTestEnabled()) {
            initLog();
        }
    }

    private void initHandler() {
        // Gateway and table-NVR setups start with `mLookAsSucceed` set, so a global timeout counts
        // as success for them. They also get a 500 base time root instead of whatever the handler
        // uses by default.
        TimerHandler handler = super.initTimerHandler();
        if (mSetupInfo.getType() == DeviceSetupType.GATEWAY
                || mSetupInfo.getType() == DeviceSetupType.TABLENVR) {
            mLookAsSucceed = true;
            handler.setBaseTimeRoot(500);
        }

        // The first task starts 1.5 s after init, and the timer starts on the same tick, so the
        // two stay in step.
        postTimerRunnable(new Runnable() {
            @Override
            public void run() {
                startTimer();
                doNextTask();
            }
        }, 1500);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogcatUtil.d(TAG, "onActivityResult() called with: requestCode = [" + requestCode + "], resultCode = [" + resultCode + "]");
        switch (requestCode) {
            case REQUEST_SETUP_FAILED:
                if (resultCode == RESULT_OK) {
                    // Before retrying, the timer value is set to -1. `mAuthFailedTips` is reset so
                    // the next authentication failure shows the password dialog again rather than
                    // failing at once.
                    updateTimerValue(-1);
                    handleRetry();
                    mAuthFailedTips = true;
                }
                break;
            default:
                break;
        }
    }

    /**
     * 输出测试信息
     */
    private void genSetupInformation(DeviceSetupTag tag, boolean isTimeout) {
        //测试
        if (mSetupInfo != null && mTaskManager != null) {
            // The setup code comes from the task manager's view of the given tag and timeout. The
            // same tag and flag then produce the state text, so the code and the text describe the
            // same point of failure.
            mSetupInfo.setCode(mTaskManager.getStateCode(tag, isTimeout));
            StringBuilder builder = new StringBuilder();
            builder.append("genSetupInformation: ").append("\n");
            builder.append("setupCode = ").append(mSetupInfo.getCode()).append("\n");
            builder.append("-----------------------").append("\n");
            builder.append(mTaskManager.getStateString(tag, isTimeout));
            builder.append("-----------------------").append("\n");
            builder.append(mTaskManager.getCostTimeStr());
            builder.append("-----------------------").append("\n");
            // `getConnectHelper()` is dereferenced here without a check, so the helper must be
            // present whenever this report is built.
            builder.append(mSetupInfo.getConnectHelper().toString());
            mSetupInfo.setTestStr(builder.toString());
            LogcatUtil.d(TAG, builder.toString());
        }

    }

    protected void goToFailedPage(DeviceSetupTag tag, boolean isTimeout) {
        // The timer is stopped before the report is built, so a timer tick cannot start another
        // task or another failure while the failure log is prepared.
        stopTimer();//停止计时器
        genSetupInformation(tag, isTimeout);
        handleUploadLog(0);
    }

    protected void goToSuccessPage() {
        // Success only uploads the log with result 1. Navigation to any success screen is left to
        // callers or subclasses.
        handleUploadLog(1);
    }


    /**
     * 发送log
     *
     * @param tmpResult
     */
    private void handleUploadLog(int tmpResult) {
        if (mSetupInfo != null) {
            // Building and uploading the log runs on the shared thread pool, off the UI thread.
            // `recordLogAndUpload` may therefore run after later UI callbacks.
            ThreadManager.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    recordLogAndUpload(tmpResult);
                }
            });
        }
    }

    /**
     * 记录log并且发送log
     *
     * @param result
     */
    protected void recordLogAndUpload(int result) {
        if (mSetupInfo == null) {
            return;
        }
        try {
            // `SN` becomes the device id in the log. `appUid`, `corseeVersion` and `devFWVersion`
            // are read here but not passed to the collector.
            String SN = mSetupInfo.getEseeId();
            String appUid = mSetupInfo.getTutkId();
            String corseeVersion = mSetupInfo.getCorseeVersion();
            String devFWVersion = "";
            VConInfo vConInfo = mSetupInfo.getVconInfo();
            if (vConInfo != null && vConInfo.getIPCam() != null
                    && vConInfo.getIPCam().getDeviceInfo() != null) {
                devFWVersion = vConInfo.getIPCam().getDeviceInfo().getFWVersion();
            }
            // A step's cost time of 0 or less is treated as "step not run", and the blocks below
            // add no entry for it.
            long costSearchAPTime = mTaskManager.getTaskCostTime(DeviceSetupTag.CONNECT_DEVICE_AP);
            long costPasswordTime = mTaskManager.getTaskCostTime(DeviceSetupTag.SHOW_PASSWORD_INPUT);
            long costTimezoneTime = mTaskManager.getTaskCostTime(DeviceSetupTag.SET_TIMEZONE_FOR_DEVICE);
            long costDeviceWifiTime = mTaskManager.getTaskCostTime(DeviceSetupTag.SEND_WIFI_INFO_TO_DEVICE);
            PreConnectHelper connectHelper = mSetupInfo.getConnectHelper();
            // Timezone state is compared as text further down, so the result holds for any enum
            // type whose `toString` matches `TaskStateHelper.VCON.GOT`.
            Enum timezoneResult = mTaskManager.getTaskState(DeviceSetupTag.SET_TIMEZONE_FOR_DEVICE);
            // A stored collector carries the earlier log for this run, including `addType`. When
            // none exists, a fresh `AddDeviceLog` is filled from this run alone.
            AddDeviceLogCollector collector = AddDeviceLogCollector.restore();
            if (collector == null) {
                collector = new AddDeviceLog();
            }
            collector.type(addType);
            collector.deviceId(SN);
            collector.result(result);

            // Each step entry uses keys I (step name), D (cost time) and R (1 or 0). For example,
            // a wifi step that took 3200 with result 1 adds {"I":"WIFI","D":3200,"R":1}. The wifi
            // step's R copies the overall result instead of the step's own state.
            if (costDeviceWifiTime > 0) {
                JSONObject obj = new JSONObject();
                obj.put("I", "WIFI");
                obj.put("D", costDeviceWifiTime);
                obj.put("R", result);
                AddDeviceLogManage.getInstance().setApStepJsonArray(obj);
            }

            if (costTimezoneTime > 0) {
                // Timezone success is decided by the task state, not by the overall result, so a
                // failed setup can still log a successful timezone step.
                boolean timezoneSuccess = TaskStateHelper.VCON.GOT.toString().equals(timezoneResult.toString());
                JSONObject obj = new JSONObject();
                obj.put("I", "Timezone");
                obj.put("D", costTimezoneTime);
                obj.put("R", timezoneSuccess ? 1 : 0);
                AddDeviceLogManage.getInstance().setApStepJsonArray(obj);
            }


            if (connectHelper != null) {
                //P2P连接
                long costSpeedConnectTime = mTaskManager.getTaskCostTime(DeviceSetupTag.CONNECT_DEVICE_2);
                boolean costSpeedStatus = connectHelper.isPreConnected();
                // The P2P entry's R reflects whether pre-connection succeeded, independent of the
                // overall result.
                if (costSpeedConnectTime > 0){
                    JSONObject p2pObject = new JSONObject();
                    p2pObject.put("I","P2P");
                    p2pObject.put("D",costSpeedConnectTime);
                    p2pObject.put("R",costSpeedStatus ? 1 : 0);
                    AddDeviceLogManage.getInstance().setApStepJsonArray(p2pObject);
                }
            }

            // Upload happens only after every entry has been added. An exception in any earlier
            // step is caught below and ends the method without uploading.
            collector.upload();
        } catch (Exception e) {

        }


    }

    /**
     * 超时处理
     */
    @Override
    protected boolean handleTimeout(final TimerHandler handler) {
        // With no task manager there is nothing to stop, so the timeout is reported as handled.
        if (mTaskManager == null) {
            return true;
        }
        mTaskManager.stopTask();
        // The task is always stopped on timeout. The failure page follows only when no key step
        // has yet succeeded.
        if (mLookAsSucceed) {
            LogcatUtil.d(TAG, "run: 配置超时，关键步骤已成功，默认为成功");
        } else {

            // The failure page is posted 1 s later, so it reports whatever tag the task manager
            // holds at that moment.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LogcatUtil.d(TAG, "run: 配置超时，失败");
                    goToFailedPage(mTaskManager.getTaskTag(), true);
                }
            }, 1000);
        }

        // Returns true only on the branch that schedules the failure page; a timeout counted as
        // success returns false.
        return !mLookAsSucceed;
    }

    /**
     * value改变
     *
     * @param handler
     * @param value
     * @return
     */
    @Override
    protected final int handleValueChanged(final TimerHandler handler, int value) {
        if (mTaskManager == null) {
            return 0;
        }

        // A non-negative value from the subclass hook is returned as-is. This skips both the speed
        // adjustment and the success check below.
        int execState = handleProgressChanged(value);
        if (execState >= 0) {
            return execState;
        }

        DeviceSetupTag taskTag = mTaskManager.getTaskTag();

        // Slowing the timer applies only during the second connect step for setups other than
        // gateway or table-NVR; those types keep their 500 root from `initHandler`. For example,
        // at value 72 the base root becomes 2000, and at value 90 it becomes 5000 with a random
        // root of 300.
        if (taskTag == DeviceSetupTag.CONNECT_DEVICE_2
                && mSetupInfo.getType() != DeviceSetupType.GATEWAY
                && mSetupInfo.getType() != DeviceSetupType.TABLENVR) {
            //连接设备阶段，进度越高计时越慢
            if (value > 85) {
                handler.setBaseTimeRoot(5000);
                handler.setRandomTimeRoot(300);
            } else if (value > 70) {
                handler.setBaseTimeRoot(2000);
            }
        }
        // A value of 100 or more counts as setup success. Timeout branches elsewhere in this class
        // use `setValue(100)` to force this path.
        if (value >= 100) {
            LogcatUtil.d(TAG, "onValueChanged: 配置设备成功");
            // The task is stopped and the report written at once, while the success page follows
            // 1.5 s later on the handler.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    goToSuccessPage();
                }
            }, 1500);
            mTaskManager.stopTask();
            genSetupInformation(taskTag, false);
        }
        return 0;
    }

    /**
     * 处理进度改变,子类去重写这部分的处理
     *
     * @param value
     * @return 返回值 <0 代表不拦截正常处理; >=0 时直接作为结果返回
     */
    protected int handleProgressChanged(int value) {
        // The default of -1 lets `handleValueChanged` always do its own processing.
        return -1;
    }

    /**
     * 在当前界面重试当前阶段的任务
     */
    protected void handleRetry() {
        //先清除上一次的记录
        AddDeviceLogCollector.clean();
        // The previous log record is cleared even when there is no current tag and the retry is
        // abandoned.
        final DeviceSetupTag taskTag = mTaskManager.getTaskTag();
        if (taskTag == null) {
            return;
        }
        LogcatUtil.d(TAG, "handleRetry: 准备重试 taskTag = " + taskTag);
        // The retry runs 2 s later, restarting the timer with 1 before rerunning the same tag.
        postTimerRunnable(new Runnable() {
            @Override
            public void run() {
                startTimer(1);
                doTask(taskTag);
            }
        }, 2000);

    }

    @Override
    public boolean onTaskTimeout(final DeviceSetupTag taskTag, Object data, long spendTime) {
        // Returning false leaves the task manager to keep waiting or retrying, as the Chinese
        // comment on the GET_DEVICE_SETUP_INFO case describes. Returning true means this method
        // has taken over, usually by posting the next task or a failure. Tags not listed fall to
        // the final return true.
        switch (taskTag) {
            case SEARCH_DEVICE_1:
                // The first search is given 15 s. After that the flow moves to the device hotspot
                // connection, and fails if that task cannot be started (`doTask` returns -1).
                if (spendTime < 15 * 1000) {
                    return false;
                }
                postTimerRunnable(new Runnable() {
                    @Override
                    public void run() {
                        if (doTask(DeviceSetupTag.CONNECT_DEVICE_AP) == -1) {
                            goToFailedPage(DeviceSetupTag.CONNECT_DEVICE_AP, false);
                        }
                    }
                }, 0);
                return true;
            case CONNECT_DEVICE_1:
                //预连接可能阻塞，超时后直接执行下一个任务
                if (data != null) {
                    // Whatever setup info the blocked pre-connect task had gathered is kept before
                    // moving on.
                    mSetupInfo = (DeviceSetupInfo) data;
                }

                LogcatUtil.d(TAG, "handleTimeout: 热点下预连接失败，可能阻塞，直接执行下一个任务");
                postTimerRunnable(new Runnable() {
                    @Override
                    public void run() {
                        doNextTask();
                    }
                }, 0);
                return true;
            case SEARCH_DEVICE_2:
                LogcatUtil.d(TAG, "handleTimeout: 搜索不到设备，直接执行下一个任务");
                if (data != null) {
                    mSetupInfo = (DeviceSetupInfo) data;
                }
                postTimerRunnable(new Runnable() {
                    @Override
                    public void run() {
                        doNextTask();
                    }
                }, 0);
                return true;
            case SEND_WIFI_INFO_TO_DEVICE:
                LogcatUtil.d(TAG, "handleTimeout: 配网接收不到回复，直接执行下一个任务");
                postTimerRunnable(new Runnable() {
                    @Override
                    public void run() {
                        doNextTask();
                    }
                }, 0);
                return true;
            case CONNECT_DEVICE_2:
                // On Android 10 and later with the newer add-device method, the second connect
                // step never gives up here; it only absorbs any updated setup info.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && ListConstants.ODM_USE_OVER_ANDROID_Q_ADD_DEVICE_METHOD) {
                    if (data != null) {
                        mSetupInfo = (DeviceSetupInfo) data;
                    }
                    return false;
                } else {
                    // Otherwise the step gets 36 s (3 * 12 * 1000). After that, a run whose key
                    // step already succeeded is pushed to value 100 and treated as success, and
                    // any other run fails.
                    if (spendTime < 3 * 12 * 1000) {
                        if (data != null) {
                            mSetupInfo = (DeviceSetupInfo) data;
                        }
                        return false;
                    }
                    if (mLookAsSucceed) {
                        mTimerHandler.setValue(100);
                        return true;
                    } else {
                        goToFailedPage(taskTag, false);
                        return true;
                    }
                }
            case GET_DEVICE_LIST:
                // The device-list fetch gets 24 s. After that the flow continues without it.
                if (spendTime < 24 * 1000) {
                    return false;
                }
                postTimerRunnable(new Runnable() {
                    @Override
                    public void run() {
                        doNextTask();
                    }
                }, 0);
                return true;
            case GET_TUTK_BOND:
                // The bond fetch also gets 24 s. After that it is reported as handled without
                // scheduling anything, so the chain does not advance from here.
                if (spendTime < 24 * 1000) {
                    return false;
                }
                return true;
            case GET_DEVICE_SETUP_INFO:
            case SET_TIMEZONE_FOR_DEVICE:
                //超时时长的两倍内继续重试
                if (data != null) {
                    mSetupInfo = (DeviceSetupInfo) data;
                }

                // A timeout duration of 0 skips the retry window and goes straight to
                // reconnecting. For example, with a 10000 timeout, spendTime 15000 keeps retrying
                // and spendTime 20000 reconnects.
                long timeOut = mTaskManager.getTimeoutDuration();
                if (timeOut != 0 && spendTime < 2 * timeOut) {
                    LogcatUtil.d(TAG, "handleTimeout: P2P通道" + taskTag + "超时，重试");
                    return false;
                }
                postTimerRunnable(new Runnable() {
                    @Override
                    public void run() {
                        LogcatUtil.d(TAG, "handleTimeout: P2P通道" + String.valueOf(taskTag) + "超时，重新连接, ThirdDevice: " + mIsThirdDevice);
                        // Third-party devices rerun the same task and clear the task queue when it
                        // cannot start. Other devices rebuild the channel by running the second
                        // connect step, then the first if that cannot start, and fail only when
                        // both return -1.
                        if (mIsThirdDevice) {
                            /** 第三方设备直接重试当前任务 */
                            if (doTask(taskTag) == -1) {
                                mTaskManager.clearTask();
                                goToFailedPage(taskTag, false);
                            }
                        } else {
                            if (doTask(DeviceSetupTag.CONNECT_DEVICE_2) == -1) {
                                if (doTask(DeviceSetupTag.CONNECT_DEVICE_1) == -1)
                                    goToFailedPage(DeviceSetupTag.CONNECT_DEVICE_1, false);
                            }
                        }

                    }
                }, 0);
                return true;

            // These tags always keep waiting; their outcome is expected through the task's own
            // callbacks.
            case CONNECT_DEVICE_AP:
            case CONNECT_USER_WIFI:
            case SEARCH_DEVICE_ON_SERVER:
            case GET_APP_ADD_MODE:
            case WAIT_FOR_CONNECT_WIFI_AUTO:
            case SET_PWD_TO_DEVICE:
            case CONNECT_BLUETOOTH:
            case SEND_WIFI_INFO_TO_DEVICE_BY_BT:
                return false;
            default:
                break;
        }
        // Any other tag is reported as handled without scheduling anything.
        return true;
    }

    @Override
    public void onTaskChanged(final DeviceSetupTag taskTag, final Object data, boolean isFirstCallback) {
        switch (taskTag) {
            case GET_DEVICE_LIST:
                // The list arrives as a `DeviceListInfo`. It is copied into the temporary list
                // already stored on `mSetupInfo`, or into a new one, and stamped with the current
                // time.
                DeviceListInfo deviceListInfo = (DeviceListInfo) data;
                DeviceTempListInfo listInfo = mSetupInfo.getDeviceList();
                if (listInfo == null) {
                    listInfo = new DeviceTempListInfo();
                }
                listInfo.setGotTime(System.currentTimeMillis());
                listInfo.setCount(deviceListInfo.getCount());
                listInfo.setList(deviceListInfo.getList());
                mSetupInfo.setDeviceList(listInfo);

                break;
            case GET_TUTK_BOND:
                return;
            case SEARCH_DEVICE_1:
                if (data != null) {
                    mSetupInfo = (DeviceSetupInfo) data;
                }
                // The task manager is re-typed from the setup type the search just found, so later
                // tasks follow the detected device type.
                mTaskManager.setType(mSetupInfo.getType());
                break;
            case SEARCH_DEVICE_ON_SERVER:
                if (data != null) {
                    mSetupInfo = (DeviceSetupInfo) data;
                }
                // Finding the device on the server counts as a key step, so a later global timeout
                // is treated as success.
                mLookAsSucceed = true;
                break;
            case SEARCH_DEVICE_2:
                mLookAsSucceed = true;
                break;
            case SHOW_CONNECT_WIFI:
                // With the newer add-device method, the timer starts only on the first callback of
                // this step; repeated callbacks leave it alone.
                if (ListConstants.ODM_USE_OVER_ANDROID_Q_ADD_DEVICE_METHOD) {
                    if (isFirstCallback) {
                        startTimer();
                    }
                }
                break;
            case GET_APP_ADD_MODE:
            case GET_DEVICE_SETUP_INFO:
            case SET_TIMEZONE_FOR_DEVICE:
            case GENERATE_DEVICE_DETAIL_INFO:
                if (data != null) {
                    mSetupInfo = (DeviceSetupInfo) data;
                }
                break;
            case CONNECT_DEVICE_2:
                mLookAsSucceed = true;
                break;
            case SHOW_PASSWORD_INPUT:
                // Only the first callback carries the entered setup info. Later callbacks carry an
                // error code, which is handed to `onTaskError`, where it is read as an int.
                if (data != null) {
                    if (isFirstCallback) {
                        startTimer();
                        mSetupInfo = (DeviceSetupInfo) data;
                    } else {
                        onTaskError(taskTag, data);
                    }
                }
                break;
            case LINKVISUAL_BIND:
                // An Integer is a failure code and a `DeviceSetupInfo` is a success. The failure
                // branches listed return early, so `doNextTask` is not called for them; an
                // unlisted code falls through and the chain continues.
                if (data instanceof Integer) {
                    switch ((int) data){
                        case -33:
                        case -34:
                        case -35:
                        case -36:
                            goToFailedPage(taskTag,false);
                            return;
                        case -38:
                            //设备不在绑定窗口
                            showNotInBindWindowDialog(taskTag,false);
                            return;
                        case -39:
                            //设备已被占用
                            goToFailedPage(taskTag,false);
                            // The failure page is started before the toast, so the toast is shown
                            // over whatever screen follows.
                            showToast(getSourceString(SrcStringManager.SRC_adddevice_linkvisual_device_exclusively_occupied) + "(1000)");
                            return;
                    }
                }else if (data instanceof DeviceSetupInfo) {
                    //连接成功,保存设备信息
                    mSetupInfo = (DeviceSetupInfo) data;
                    // A successful bind marks the device as pre-connected. Steps that
                    // `getTaskParam` skips without a pre-connection then run.
                    mSetupInfo.getConnectHelper().setPreConnected(true);
                    mLookAsSucceed = true;
                }
                break;
            case SWITCH_2_LINKVISUAL:
                if (data != null) {
                    mSetupInfo = (DeviceSetupInfo) data;
                }
                mLookAsSucceed = true;
                break;
            case THIRD_DEVICE_PARAMS:
                // Codes -32 and -37 usually just mark the device as not third-party and let setup
                // go on. For -32, the run fails only when the scanned code's extra data claims
                // third-party ability.
                if (data instanceof Integer) {//获取设备参数失败
                    switch ((int) data) {
                        case -32:
                            // 扩展二维码支持三方能力时，走失败流程退出
                            if (mSetupInfo.getCodeExtra() == null || !mSetupInfo.getCodeExtra().hasAbilityThird()) {
                                mIsThirdDevice = false;
                            } else {
                                goToFailedPage(taskTag,false);
                                return;
                            }
                            break;
                        case -37:
                            mIsThirdDevice = false;
                            break;
                    }
                } else if (data instanceof DeviceSetupInfo) {
                    mSetupInfo = (DeviceSetupInfo) data;
                    // Third channel "3" also counts as pre-connected. The same rule is applied
                    // when `getTaskParam` finds third-party info already present.
                    if (mSetupInfo.getThirdDeviceInfo() != null
                            && "3".equals(mSetupInfo.getThirdDeviceInfo().getThirdChannel())) {
                        mSetupInfo.getConnectHelper().setPreConnected(true);
                    }
                    mIsThirdDevice = true;
                }
                break;
            default:
                break;
        }

        // Only the first callback of a task advances the chain; later callbacks for the same task
        // only update state.
        if (isFirstCallback) {
            doNextTask();
        }
    }

    @Override
    public void onTaskError(final DeviceSetupTag taskTag, Object data) {
        switch (taskTag) {
            // A failed first search ends the run immediately, unlike the timeout path, which falls
            // back to the hotspot connection.
            case SEARCH_DEVICE_1:
                goToFailedPage(taskTag, false);
                return;
            case WAIT_FOR_CONNECT_WIFI_AUTO:
                // With no data, this error neither advances nor fails the run.
                if (data != null) {
                    doNextTask();
                }
                break;
            case SEND_WIFI_INFO_TO_DEVICE_BY_BT:
                goToFailedPage(taskTag, false);
                return;
            case CONNECT_DEVICE_AP:
                // Error -22 fails the run, and any other code moves on to the next task. Null data
                // does nothing.
                if (data != null) {
                    int errorType = (int) data;
                    if (errorType == -22) {
                        goToFailedPage(taskTag, false);
                    } else {
                        doNextTask();
                    }
                }
                return;
            case SET_PWD_TO_DEVICE:
                // The generated password is replaced by an empty string so setup can continue
                // without it. Being non-null, it also makes the user password step (ordinal case
                // 20 in `getTaskParam`) skip.
                mSetupInfo.setPasswordNeedToSet("");
                doNextTask();
                return;
            case CHECK_NICK_EXIST:
                // Non-String data is ignored. A String is stored as the device nickname and then
                // falls through to the next case.
                if (data == null || !(data instanceof String)) {
                    return;
                }
                String nickName = (String) data;
                mSetupInfo.setDeviceNick(nickName);
            // Reached either directly for these tags or by fall-through after the nickname is
            // stored; each simply continues the chain.
            case CONNECT_USER_WIFI:
            case GET_APP_ADD_MODE:
            case SEARCH_DEVICE_2:
            case GENERATE_DEVICE_DETAIL_INFO:
                doNextTask();
                return;
            // Failing to read the device setup info is treated as an authentication problem and
            // goes through the alternating password prompt.
            case GET_DEVICE_SETUP_INFO:
                showInputDevicePassword(taskTag);
                return;
            case SEARCH_DEVICE_ON_SERVER:
            case SET_TIMEZONE_FOR_DEVICE:
                goToFailedPage(taskTag, false);
                return;
            case CONNECT_DEVICE_2:
                if (data == null) {
                    return;
                }
                // -24 prompts for the password. The other handled codes, including -26, keep the
                // run going or fail it. Any other code is ignored.
                int errorType = (int) data;
                switch (errorType) {
                    case -24:
                        showInputDevicePassword(taskTag);
                        return;
                    case -25:
                        //网络断开
                        if (mLookAsSucceed) {
                            // If a key step already succeeded, losing the network forces the value
                            // to 100 and takes the success path.
                            mTimerHandler.setValue(100);
                        } else {
                            LogcatUtil.d(TAG, "run: 配置失败，无网络连接", true);
                            goToFailedPage(taskTag, false);
                            return;
                        }
                        break;
                    case -26:           //尝试等待重新连接wifi
                        // If the automatic wifi reconnect wait cannot even be started, the run
                        // fails under the connect tag.
                        postTimerRunnable(new Runnable() {
                            @Override
                            public void run() {
                                if (doTask(DeviceSetupTag.WAIT_FOR_CONNECT_WIFI_AUTO) == -1) {
                                    goToFailedPage(taskTag, false);
                                }
                            }
                        }, 0);
                        break;
                }
                return;
            case SEND_WIFI_INFO_TO_DEVICE:
                // Only -30 continues the chain; other codes leave the run waiting for the timer.
                int error = (int) data;
                if (error == -30) {
                    doNextTask();
                    return;
                }
                break;
            case SHOW_PASSWORD_INPUT:
                // Each known validation code shows its message and leaves the password step
                // waiting for new input. Unknown codes are ignored.
                int passwordError = (int) data;
                switch (passwordError) {
                    case -23:
                        // 密码为空
                        showToast(SrcStringManager.SRC_adddevice_device_password_cannot_be_empty);
                        break;
                    case -7:
                        showToast(SrcStringManager.SRC_login_password_without_special_charcters);
                        break;
                    case -6:
                        showToast(SrcStringManager.SRC_password_tips_length);
                        break;
                    case -21:
                        showToast(SrcStringManager.SRC_login_password_contains_unsupportrd_character);
                        break;
                    default:
                        break;
                }
                return;
            case SWITCH_2_LINKVISUAL:
                // -40 is reported as a timeout. -39 adds a toast before failing. -38 shows the
                // bind-window dialog instead of the failed page.
                boolean isTimeout = false;
                if (data instanceof Integer) {
                    isTimeout = (-40 == (int)data);
                    if (-39 == (int)data) {
                        showToast(getSourceString(SrcStringManager.SRC_adddevice_linkvisual_device_exclusively_occupied) + "(1000)");
                    }else if (-38 == (int)data){
                        //设备不在绑定窗口
                        showNotInBindWindowDialog(taskTag,false);
                        return;
                    }
                }
                goToFailedPage(taskTag, isTimeout);
                return;
            default:
                break;
        }
    }

    /**
     * 执行下一个任务，失败时进入失败流程
     *
     * @return
     */
    @Override
    protected boolean doNextTask() {
        // The timer is synced to the task manager's progress before advancing, so the progress
        // shown matches the step about to run.
        updateTimerValue(mTaskManager.getProgress());
        // When the base class cannot advance, the run fails under the task tag current at that
        // point.
        boolean result = super.doNextTask();
        if (!result) {
            goToFailedPage(mTaskManager.getTaskTag(), false);
        }
        return result;
    }

    @Override
    protected void getTaskParam(DeviceSetupTag tag, TaskExecParam param) {
        // Cases are matched by the `DeviceSetupTag` constant's ordinal position, not by name.
        // Reordering or inserting enum constants would silently change which branch configures
        // each task. Unmatched ordinals fall through to the base class.
        switch (tag.ordinal()) {
            // Skipped once a device list is stored on `mSetupInfo`. Otherwise the task receives
            // only the access token.
            case 24:
                if (mSetupInfo.getDeviceList() == null) {
                    param.objects = new Object[1];
                    param.objects[0] = mAccessToken;
                } else {
                    param.skip = true;
                    LogcatUtil.d(TAG, "设备列表已获取，跳过" + tag);
                }
                break;
            // Four arguments: the setup info and three fixed booleans (true, false, false). The
            // task is delayed by 1 s.
            case 5:
                param.objects = new Object[4];
                param.objects[0] = mSetupInfo;
                param.objects[1] = true;
                param.objects[2] = false;
                param.objects[3] = false;
                param.delayTime = 1000;
                break;
            // Runs asynchronously, after 2 s, only while no TUTK id is known. Once an id exists
            // the task is skipped.
            case 27:
                //异步执行
                param.sync = false;
                if (mSetupInfo.getTutkId() == null) {
                    param.objects = new Object[1];
                    param.objects[0] = mSetupInfo;
                    param.delayTime = 2000;
                    LogcatUtil.d(TAG, "异步执行" + tag, true);
                } else {
                    param.skip = true;
                }
                break;
            case 9:
                LogcatUtil.d(TAG, "等待自动连接Wifi...");
                param.objects = new Object[1];
                param.objects[0] = mSetupInfo;
                break;
            case 3:
                param.objects = new Object[2];
                param.objects[0] = mSetupInfo;
                param.objects[1] = true;
                break;
            case 12:
                // If the phone is already on the device hotspot, the app connects again itself. If
                // it is on some other wifi, the task is skipped. Only with no wifi at all does it
                // fall through to connect.
                if (DeviceTool.isConnectOnIPC(BaseConnectDeviceActivity.this)) {
                    LogcatUtil.d(TAG, "doTask: 重复连接设备热点，APP主动连接");
                } else {
                    Object[] connectInfo = NetworkUtil.getCurrentConnectWifi(this);
                    if (connectInfo != null) {
                        LogcatUtil.d(TAG, "doTask: 连接在\"" + ((String) connectInfo[0]) + "\"上，跳过" + tag);
                        param.skip = true;
                        return;
                    } else {
                        LogcatUtil.d(TAG, "长时间无连接wifi，APP主动连接");
                    }
                }
                param.objects = new Object[1];
                param.objects[0] = mSetupInfo;
                break;
            case 14:
                param.objects = new Object[2];
                param.objects[0] = mAccessToken;
                param.objects[1] = mSetupInfo;
                break;
            case 17:
                // When `DeviceSetupInfo.isLocalAPI` is set, this server-side step is skipped.
                if (DeviceSetupInfo.isLocalAPI) {
                    param.skip = true;
                    break;
                }
                param.objects = new Object[2];
                param.objects[0] = mAccessToken;
                param.objects[1] = mSetupInfo;
                break;
            case 22:
                // Third-party devices and share-mode additions keep their existing password. All
                // other devices get a generated one.
                if (mSetupInfo.getThirdDeviceInfo() != null) {
                    param.skip = true;
                    LogcatUtil.d(TAG, "第三方设备不设置密码", true);
                    break;
                }
                if (mSetupInfo.shouldAddWithShareMode()) {
                    param.skip = true;
                    LogcatUtil.d(TAG, "共享模式不修改设备密码", true);
                    break;
                }
                //生成随机密码设置给设备
                String randomPassword = DeviceTool.getRandomPassword(mSetupInfo.getEseeId(), 10, true);
                mSetupInfo.setPasswordNeedToSet(randomPassword);
                param.objects = new Object[1];
                param.objects[0] = mSetupInfo;
                break;
            case 18:
                // Skipped for third-party devices, and for Bluetooth setups in share mode. When no
                // key step has succeeded yet, the task is delayed 4 s.
                if (mIsThirdDevice) {
                    param.skip = true;
                    break;
                }
                if (DeviceSetupType.BLUETOOTH == mSetupInfo.getType()) {
                    if (mSetupInfo.shouldAddWithShareMode()) {
                        param.skip = true;
                        return;
                    }
                }
                param.objects = new Object[1];
                param.objects[0] = mSetupInfo;
                if (!mLookAsSucceed) {
                    param.delayTime = 4000;
                }
                break;
            case 6:
                param.objects = new Object[2];
                param.objects[0] = mSetupInfo;
                param.objects[1] = true;
                break;
            case 7:
                param.objects = new Object[2];
                param.objects[0] = mAccessToken;
                param.objects[1] = mSetupInfo;
                // An existing pre-connection is dropped by its connect id before this task runs.
                if (mSetupInfo.getConnectHelper().isPreConnected()) {
                    JAConnectorV2.getInstance().disconnect(mSetupInfo.getConnectId(), 0, null);
                }
                break;
            case 13: {
                //当前未连接在用户wifi所在局域网时跳过
                Object[] connectInfo = NetworkUtil.getCurrentConnectWifi(this);
                if (connectInfo != null) {
                    String ssid = (String) connectInfo[0];
                    // The LAN check compares the user wifi SSID stored on `mSetupInfo` with the
                    // SSID the phone is on now; a mismatch skips the task.
                    if (!NetworkUtil.isLookAsLanNetwork(mSetupInfo.getUserWifi().getSSID(), ssid)) {
                        LogcatUtil.d(TAG, "doTask: 连接在\"" + ssid + "\"上，跳过" + tag);
                        param.skip = true;
                    }
                } else {
                    LogcatUtil.d(TAG, "无wifi连接，跳过" + tag);
                    param.skip = true;
                }
                // Third-party devices always skip, even when the LAN check passed. Arguments and
                // the 2 s delay are set only when nothing asked to skip.
                if (mIsThirdDevice) {
                    param.skip = true;
                }
                if (!param.skip) {
                    param.objects = new Object[4];
                    param.objects[0] = mSetupInfo;
                    param.objects[1] = true;
                    param.objects[2] = false;
                    param.objects[3] = false;
                    param.delayTime = 2000;
                }
                break;
            }
            case 19:
                // Skipped when remote configuration info is already held, or when hotspot
                // pre-connection did not succeed. Otherwise it runs after a 1 s delay.
                if (mSetupInfo.getVconInfo() != null) {
                    LogcatUtil.d(TAG, "已获取远程配置信息，跳过" + tag);
                    param.skip = true;
                    return;
                }
                if (!mSetupInfo.getConnectHelper().isPreConnected()) {
                    LogcatUtil.d(TAG, "热点下预连接未成功，跳过" + tag);
                    param.skip = true;
                    return;
                }
                param.objects = new Object[1];
                param.objects[0] = mSetupInfo;
                param.delayTime = 1000;
                break;
            case 21:
            case 23:
                // A non-empty detail string means this was already done. A missing pre-connection
                // also skips it. Both ordinals share the same rules.
                if (!TextUtils.isEmpty(mSetupInfo.getDetail())) {
                    LogcatUtil.d(TAG, "已配置时区，跳过" + tag);
                    param.skip = true;
                    return;
                }
                if (!mSetupInfo.getConnectHelper().isPreConnected()) {
                    LogcatUtil.d(TAG, "热点下预连接未成功，跳过" + tag);
                    param.skip = true;
                    return;
                }
                param.objects = new Object[1];
                param.objects[0] = mSetupInfo;
                break;
            case 4:
                param.objects = new Object[1];
                param.objects[0] = mSetupInfo;
                break;
            case 8:
                param.objects = new Object[2];
                param.objects[0] = mAccessToken;
                param.objects[1] = mSetupInfo;
                break;
            case 15:
                param.objects = new Object[1];
                param.objects[0] = mSetupInfo;
                mLookAsSucceed = false;
                break;
            case 20:
                // Runs only for user-input password types, and not for the MONOPOLY setup type. It
                // is also skipped when a password to set exists (even an empty one) or a device
                // password is already set.
                if (DeviceSetupInfo.passwordSetupType != PasswordSetupType.USER_INPUT
                        && DeviceSetupInfo.passwordSetupType != PasswordSetupType.FORCE_USER_INPUT) {
                    LogcatUtil.d(TAG, "psw type: " + DeviceSetupInfo.passwordSetupType + "，跳过" + tag);
                    param.skip = true;
                    return;
                }
                if (mSetupInfo.getType() == DeviceSetupType.MONOPOLY) {
                    LogcatUtil.d(TAG, "MONOPOLY，跳过" + tag);
                    param.skip = true;
                    return;
                }
                if (mSetupInfo.getPasswordNeedToSet() != null) {
                    LogcatUtil.d(TAG, "已获取密码，跳过" + tag);
                    param.skip = true;
                    return;
                }
                if (!TextUtils.isEmpty(mSetupInfo.getDevicePassword())) {
                    LogcatUtil.d(TAG, "已设置过密码，跳过" + tag);
                    param.skip = true;
                    return;
                }
                param.objects = new Object[2];
                param.objects[0] = mSetupInfo;
                // The second argument is true only for the forced user-input type.
                param.objects[1] = DeviceSetupInfo.passwordSetupType == PasswordSetupType.FORCE_USER_INPUT ? true : false;
                // The timer is paused here, when the task's arguments are prepared, not when the
                // task itself starts.
                pauseTimer();
                break;
            case 11:
                // Without the newer add-device method this task is always skipped. With it, the
                // timer is paused and the task runs with no arguments from this method.
                if (ListConstants.ODM_USE_OVER_ANDROID_Q_ADD_DEVICE_METHOD) {
                    pauseTimer();
                } else {
                    param.skip = true;
                }
                break;
            case 38:
                if (DeviceSetupInfo.isLocalAPI) {
                    param.skip = true;
                    break;
                }
                // Starts as "skip" (1) and becomes "run" (0) only when third-party params exist.
                // It returns to skip if the code extra denies the cloud channel or the third
                // channel is not "2". For example, params present, no code extra and channel "2"
                // give state 0 and the task runs; the same with channel "3" gives 1 and it is
                // skipped.
                int state = 1;
                //有三方参数、二维码未声明不支持云云通道、且三方通道为"2"时才执行
                if (mSetupInfo.getThirdDeviceInfo() != null && mSetupInfo.getThirdDeviceInfo().getThirdParam() != null) {
                    state = 0;
                }
                if (state == 0 && mSetupInfo.getCodeExtra() != null
                        && !mSetupInfo.getCodeExtra().hasAbilityLinkvisual()) {
                    state = 1;
                }

                if (state == 0 && mSetupInfo.getThirdDeviceInfo() != null
                        && !"2".equals(mSetupInfo.getThirdDeviceInfo().getThirdChannel())) {
                    state = 1;
                }

                if (state == 1) {
                    param.skip = true;
                } else {
                    param.objects = new Object[1];
                    param.objects[0] = mSetupInfo;
                }

                break;
            case 40:
                if (DeviceSetupInfo.isLocalAPI) {
                    param.skip = true;
                    break;
                }
                // Skipped when the code extra explicitly lacks third-party ability, or when
                // third-party info was already fetched.
                if (mSetupInfo.getCodeExtra() != null
                        && !mSetupInfo.getCodeExtra().hasAbilityThird()) {
                    param.skip = true;
                    LogcatUtil.d(TAG, "拓展二维码明确不支持三方平台，跳过", true);
                    return;
                }
                // When third-party info is already present, the same state the THIRD_DEVICE_PARAMS
                // callback would set is applied here. This keeps `mIsThirdDevice` and the
                // pre-connected flag consistent even though the task does not run.
                if (mSetupInfo.getThirdDeviceInfo() != null) {
                    param.skip = true;
                    LogcatUtil.d(TAG, "已请求过三方参数，跳过 --> " + mSetupInfo.getThirdDeviceInfo(), true);

                    if (mSetupInfo.getThirdDeviceInfo() != null
                            && "3".equals(mSetupInfo.getThirdDeviceInfo().getThirdChannel())) {
                        mSetupInfo.getConnectHelper().setPreConnected(true);
                    }
                    mIsThirdDevice = true;
                    return;
                }
                param.objects = new Object[1];
                param.objects[0] = mSetupInfo;
                break;
            case 25:
                param.objects = new Object[1];
                param.objects[0] = mSetupInfo;
                break;
            case 1:
                //已获取设备地址时跳过
                if (mSetupInfo.getDeviceAddress() == null) {
                    param.objects = new Object[1];
                    param.objects[0] = mSetupInfo;
                } else {
                    param.skip = true;
                }

                break;
            // This ordinal is always skipped.
            case 10:
                param.skip = true;
                break;
            default:
                // Tags not configured here use the base class defaults.
                super.getTaskParam(tag, param);
                break;
        }
    }

    /**
     * 退出确认对话框，子类可重写
     */
    protected void showExitDialog() {
        // `show()` runs before the title and buttons are set, the same order the other dialogs in
        // this class use. The cancel button has no listener and only closes the dialog.
        com.dalvafen.device.dialog.AlertDialog dialog = new com.dalvafen.device.dialog.AlertDialog(this);
        dialog.show();
        //设置样式
        dialog.setTitle(SrcStringManager.SRC_addDevice_unfinished);
        dialog.setNegativeButton(SrcStringManager.SRC_cancel, getResources().getColor(R.color.src_c1), null);
        dialog.setPositiveButton(SrcStringManager.SRC_confirm, getResources().getColor(R.color.common_utils_black_20_transparent),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Confirming leaves setup by returning to the first activity with false;
                        // the password-dialog path to the device list passes true instead.
                        backToFirstActivity(false);
                    }
                });
    }

    private void showInputDevicePassword(DeviceSetupTag taskTag) {
        // Each call alternates between prompting and failing. Starting from true, the first auth
        // error shows the dialog and sets the flag to false, and the next error goes to the failed
        // page and sets it back to true. A retry via `onActivityResult` also resets it to true.
        mTaskTag = taskTag;
        if (mAuthFailedTips) {
            showInputDialog();
        } else {
            goToFailedPage(taskTag, false);
        }
        mAuthFailedTips  = !mAuthFailedTips;
    }

    private void showInputDialog() {
        // The timer is paused while the user types, and `dismissInputDialog` restarts it.
        pauseTimer();
        // The dialog is built once and reused. Later prompts only re-show it if it is hidden.
        if (mInputDialog == null) {
            mInputDialog = new InputAlertDialog(this);
            mInputDialog.setOnClickListener(this);
            mInputDialog.setCancelable(false);
            mInputDialog.setCanceledOnTouchOutside(true);
            mInputDialog.show();
            mInputDialog.setTitle(SrcStringManager.SRC_adddevice_Wireless_add_mode_wired_device_password);//设置主标题
            mInputDialog.setEditHint(SrcStringManager.SRC_enter_your_password);//设置输入框的水印内容
            mInputDialog.setNegativeButton(SrcStringManager.SRC_cancel, getResources().getColor(R.color.common_utils_black_20_transparent));
            mInputDialog.setPositiveButton(SrcStringManager.SRC_confirm, getResources().getColor(R.color.src_c1));
            mInputDialog.setEditMaxLine(1);
        }
        if (!mInputDialog.isShowing()) {
            mInputDialog.show();
        }
    }

    private void dismissInputDialog() {
        // The timer restarts on either button, even when the negative button then fails the run.
        startTimer();
        if (mInputDialog != null && mInputDialog.isShowing()) {
            mInputDialog.dismiss();
        }
    }

    @Override
    public boolean onDialogClicked(View v) {
        // Without setup info the click is consumed and nothing else happens.
        if (mSetupInfo == null) {
            return true;
        }
        if (v.getId() == CommonDialog.POSITIVE_ID) {
            // An empty entry is stored as an empty password, not skipped, so the task is still
            // rerun with it.
            if (TextUtils.isEmpty(mInputDialog.getEditText())) {
                mSetupInfo.setDevicePassword("");
            } else {
                mSetupInfo.setDevicePassword(mInputDialog.getEditText());
            }
            dismissInputDialog();
            // The task that triggered the prompt is rerun with the new password; if it cannot
            // start, the run fails under that tag.
            if (doTask(mTaskTag) == -1) {
                goToFailedPage(mTaskTag, false);
            }
        } else if (v.getId() == CommonDialog.NEGATIVE_ID) {
            dismissInputDialog();
            goToFailedPage(mTaskTag, false);
        }
        return true;
    }

    private void showNotInBindWindowDialog(final DeviceSetupTag taskTag, final boolean isTimeOut){
        // Built once: no cancel button, and not dismissible by touch or back, so the only way out
        // is the confirm button.
        if (mNotInBindWindowDialog == null) {
            mNotInBindWindowDialog = new AlertDialog(this);
            mNotInBindWindowDialog.show();
            mNotInBindWindowDialog.setCancelable(false);
            mNotInBindWindowDialog.setCanceledOnTouchOutside(false);
            mNotInBindWindowDialog.cancelBtn.setVisibility(View.GONE);
            mNotInBindWindowDialog.confirmBtn.setTextColor(getResources().getColor(R.color.src_c1));
            mNotInBindWindowDialog.contentTv.setText(SrcStringManager.SRC_adddevice_linkvisual_device);
            mNotInBindWindowDialog.confirmBtn.setText(SrcStringManager.SRC_newbie_guide_text_1);
            mNotInBindWindowDialog.confirmBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mNotInBindWindowDialog.dismiss();
                    // Confirming uploads a failure log and leaves setup, without opening the
                    // failed page.
                    gotoDeviceListPage(taskTag,isTimeOut);
                }
            });
        }

        if (!mNotInBindWindowDialog.isShowing()) {
            mNotInBindWindowDialog.show();
        }
        // The timer is stopped while this dialog is up, so no timeout can fire behind it.
        stopTimer();
    }

    private void gotoDeviceListPage(DeviceSetupTag taskTag, boolean isTimeout){
        // Same reporting as `goToFailedPage`, except the timer is not stopped here; it was already
        // stopped when the dialog was shown.
        genSetupInformation(taskTag, isTimeout);
        handleUploadLog(0);
        backToFirstActivity(true);
    }
}
