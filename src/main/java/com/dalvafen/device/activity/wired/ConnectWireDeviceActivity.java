/*
 * Runs the wired device-setup screen. It reads a DeviceSetupInfo from the launching intent, keeps
 * the screen on, and drives a chain of setup tasks through the base class's task manager while a
 * timer moves a circular progress bar forward. The task callbacks onTaskChanged, onTaskError and
 * onTaskTimeout each decide whether to advance with doNextTask, re-run a task with doTask, or open
 * the failure page. Before a task runs, getTaskParam supplies its arguments or marks it skipped.
 * When progress reaches 100, the success or failure page opens depending on newSetupInfo, and
 * results and step timings are uploaded on a background thread.
 */
package com.dalvafen.device.activity.wired;

import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.jagles.connect.JAConnector;
import com.dalvafen.device.R;
import com.dalvafen.device.R2;
import com.dalvafen.device.activity.base.DeviceTaskActivity;
import com.dalvafen.device.activity.common.AddDeviceFailedActivity;
import com.dalvafen.device.activity.server.AddDeviceSuccessActivity;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.dev.DeviceSetupType;
import com.dalvafen.device.dev.PasswordSetupType;
import com.dalvafen.device.dialog.AlertDialog;
import com.dalvafen.device.handler.TimerHandler;
import com.dalvafen.device.log.collector.AddDeviceLog;
import com.dalvafen.device.log.collector.AddDeviceLogCollector;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.pojo.DeviceTempListInfo;
import com.dalvafen.device.pojo.PreConnectHelper;
import com.dalvafen.device.pojo.VConInfo;
import com.dalvafen.device.task.DeviceTaskManager;
import com.dalvafen.device.task.TaskExecParam;
import com.dalvafen.device.task.TaskStateHelper;
import com.dalvafen.device.utils.LogcatUtil;
import com.dalvafen.device.widget.CircleProgressBar;
import com.dalvafen.http.pojo.device.DeviceListInfo;
import com.dalvafen.modulelist.manager.AddDeviceLogManage;
import com.bravora.commonutils.helper.SettingSharePreferencesManager;
import com.bravora.commonutils.thread.ThreadManager;
import com.bravora.commonutils.utils.NetworkUtil;
import com.bravora.modulesrc.SrcStringManager;

import org.json.JSONObject;

/**
 * 功能描述：有线配置设备
 */
public class ConnectWireDeviceActivity extends DeviceTaskActivity {


    @BindView(R2.id.common_title_tv)
    TextView mCommonTitleTv;


    /**
     * Progress only moves forward, except for the reset to zero on a retry, as enforced in
     * handleValueChanged.
     */
    @BindView(R2.id.progress_cp)
    CircleProgressBar mProgressCp;


    @BindView(R2.id.prompt1_tv)
    TextView mPrompt1Tv;


    @BindView(R2.id.prompt2_tv)
    TextView mPrompt2Tv;


    /**
     * Hidden for GATEWAY and TABLENVR setups. It is styled as an underlined link, and tapping it
     * opens the exit dialog through onPromptClicked.
     */
    @BindView(R2.id.prompt3_tv)
    TextView mPrompt3Tv;


    /**
     * Request code for the failure page. onActivityResult retries only when the page returns
     * RESULT_OK under this code.
     */
    private static final int REQUEST_SETUP_FAILED = 0X80; // 配置失败


    private static final String TAG = "MyTaskConnectDevice"; //标记


    /**
     * Stays -1 unless initAddType finds a stored log collector. The value is written into the
     * uploaded log as its type.
     */
    protected int addType = -1; // 添加方式

    /**
     * SSID captured before setup starts. At 100% progress it is compared with newSetupInfo's SSID
     * to choose between the success and failure pages.
     */
    private String oldWifi = ""; // 用户wifi
    private String oldPwd = ""; // 用户密码

    /**
     * Assigned only in onTaskChanged for ordinals 19, 21 and 23, and cleared when the success page
     * opens. While it is null at 100% progress, the failure page is shown instead.
     */
    protected DeviceSetupInfo newSetupInfo; // 设备配置信息

    /**
     * Set from the start for GATEWAY and TABLENVR, and later by the tasks with ordinals 13, 14 and
     * 18. Once it is true, handleTimeout no longer opens the failure page, and the 4-second delay
     * for ordinal 18 is dropped.
     */
    private boolean mLookAsSucceed; // 此时认为已配置成功，此后的状态即使失败，仍旧按成功处理

    @Override
    protected int getLayoutId() {
        return R.layout.device_activity_connect_device;
    }

    @Override
    protected void init() {
        // initData must run first, because initTask, initHandler and initView all read the
        // mSetupInfo it assigns from the intent.
        initData();  // 初始化数据
        initTask(mSetupInfo.getType()); // 初始化任务
        initHandler(); // 初始化handler
        initView(); //初始化视图
        initAddType(); // 初始化添加方式
    }

    private void initAddType() {
        // restore() may return null. In that case addType keeps its -1 default.
        AddDeviceLogCollector collector = AddDeviceLogCollector.restore();
        if (null != collector) {
            addType = collector.getType();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogcatUtil.closeFileOutput();
    }

    /**
     * Both the system back key and the title-bar back route to the same confirmation dialog
     * instead of leaving directly.
     */
    @Override
    public void onBackPressed() {
        // 弹窗提示是否退出配置
        showExitDialog();
    }

    @Override
    protected boolean onBackClicked() {
        // 弹窗提示是否退出配置
        showExitDialog();
        return true;
    }


    /**
     * 初始化数据
     */
    private void initData() {
        // 取配置信息
        mSetupInfo = (DeviceSetupInfo) getIntent().getSerializableExtra("INTENT_SETUP_INFO");

        // 保持亮屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // 测试环境初始化日志
        if (new SettingSharePreferencesManager(this, "test").isDeviceSetupTestEnabled()) {
            // The setup log is initialised only when the "test" preferences enable device-setup
            // testing.
            initLog();
        }

        // 记录配置前的用户wifi信息
        oldWifi = mSetupInfo.getUserWifi().getSSID();
        // These reads require the intent to carry INTENT_SETUP_INFO with a user Wi-Fi entry.
        // Otherwise the getUserWifi() chain throws before any task starts.
        oldPwd = mSetupInfo.getUserWifi().getPassword();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        //设置标题
        mCommonTitleTv.setText(SrcStringManager.SRC_addDevice);
        //设置提示语
        mPrompt1Tv.setText(SrcStringManager.SRC_addDevice_connection_holdOn);
        mPrompt2Tv.setText(SrcStringManager.SRC_addDevice_guideReset_configuration);
        mPrompt3Tv.setText(SrcStringManager.SRC_addDevice_settingFail_prompt);

        // 网关和VNR添加时不显示提示语
        if (mSetupInfo.getType() == DeviceSetupType.GATEWAY || mSetupInfo.getType() == DeviceSetupType.TABLENVR) {
            // The setup-failure hint is hidden for these two types, which are treated as
            // successful from the start in initHandler.
            mPrompt3Tv.setVisibility(View.GONE);
        }

        // The span only changes how the text looks, with an underline and a semi-transparent black
        // colour. Its own onClick does nothing, and the real click handling comes from the
        // @OnClick method bound to the same view.
        ClickableSpan clickableSpan = new ClickableSpan() {

            @Override
            public void updateDrawState(TextPaint textPaint) {
                // 显示下划线
                textPaint.setUnderlineText(true);
                // 设置文字颜色
                textPaint.setColor(getResources().getColor(R.color.common_utils_black_50_transparent));
            }

            @Override
            public void onClick(View widget) {
                // 点击时不做跳转处理
            }
        };
        clickableSpan.updateDrawState(new TextPaint());
        CharSequence text = mPrompt3Tv.getText();
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
        // The span covers the whole prompt text, from 0 to its length. An empty text produces an
        // empty span.
        spannableStringBuilder.setSpan(clickableSpan, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mPrompt3Tv.setText(spannableStringBuilder);
    }

    /**
     * 初始化handler
     */
    private void initHandler() {
        TimerHandler handler = super.initTimerHandler();
        // For gateway and TABLENVR setups, success is assumed immediately and the timer's base
        // step drops to 500, so progress reaches 100 and the run ends sooner.
        if (mSetupInfo.getType() == DeviceSetupType.GATEWAY || mSetupInfo.getType() == DeviceSetupType.TABLENVR) {
            // 网关和混合存储直接视为成功
            mLookAsSucceed = true;
            // basetime 加快，快速结束配置
            handler.setBaseTimeRoot(500);
        }

        // After a 1500 ms delay, the timer is started before the first task, so progress ticks run
        // alongside it.
        postTimerRunnable(new Runnable() {
            @Override
            public void run() {
                startTimer();
                // 延时执行第一个任务
                doNextTask();
            }
        }, 1500L);
    }


    /**
     * 提示文字点击操作
     */
    @OnClick(R2.id.prompt3_tv)
    public void onPromptClicked() {
        // 弹窗提示是否退出配置
        showExitDialog();
    }

    /**
     * 弹窗提示是否取消配置
     */
    private void showExitDialog() {
        // The dialog is shown before its title and buttons are set. Cancel gets no listener, so
        // the setup keeps running.
        AlertDialog dialog = new AlertDialog(this);
        dialog.show();
        dialog.setTitle(SrcStringManager.SRC_addDevice_unfinished);

        // 取消，继续配置
        dialog.setNegativeButton(SrcStringManager.SRC_cancel, getResources().getColor(R.color.src_c1), null);

        // 确认，退出配置
        dialog.setPositiveButton(SrcStringManager.SRC_confirm,
                getResources().getColor(R.color.common_utils_black_20_transparent),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Confirming abandons the setup through the base class's
                        // backToFirstActivity(false).
                        backToFirstActivity(false);
                    }
                });
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogcatUtil.d(TAG, "onActivityResult() called with: requestCode = [" + requestCode + "], resultCode = [" + resultCode + "]");
        // A retry happens only when the failure page reports RESULT_OK. Passing -1 to
        // updateTimerValue matches the branch in handleValueChanged that resets progress to zero
        // without animation.
        if (requestCode == REQUEST_SETUP_FAILED && resultCode == RESULT_OK) {
            // 重试
            updateTimerValue(-1);
            handleRetry();
        }
    }

    /**
     * 结束
     *
     * @param setupTag  结束任务
     * @param isTimeout 是否超时，true-超时
     */
    private void genSetupInformation(DeviceSetupTag setupTag, boolean isTimeout) {
        // Stores on mSetupInfo the task manager's state code for the given tag and timeout flag.
        // It also stores a text report made of that code, the state string, the cost times and the
        // connect helper. Callers run this before putting mSetupInfo into an intent, so the next
        // page receives both. It relies on getConnectHelper() being non-null.
        final String tag = TAG;
        // 保存结果码
        mSetupInfo.setCode(mTaskManager.getStateCode(setupTag, isTimeout));

        // 保存输出日志
        String testStr = "genSetupInformation: " +
                "\nsetupCode = " + mSetupInfo.getCode() + "\n-----------------------\n"
                + mTaskManager.getStateString(setupTag, isTimeout) + "-----------------------\n"
                + mTaskManager.getCostTimeStr() + "-----------------------\n"
                + mSetupInfo.getConnectHelper().toString();
        mSetupInfo.setTestStr(testStr);
        LogcatUtil.d(tag, testStr);
    }

//region     任务 Task

    /**
     * 跳转到失败页
     */
    private void goToFailedPage(DeviceSetupTag setupTag, boolean isTimeout) {
        // The timer is stopped first so that no further ticks reach 100 and start the success flow
        // while the failure page is open.
        stopTimer();

        // 保存配置信息
        genSetupInformation(setupTag, isTimeout);

        Intent intent = new Intent(this, AddDeviceFailedActivity.class);
        intent.putExtra("INTENT_SETUP_INFO", mSetupInfo);
        // Started for a result so that a RESULT_OK reply leads to handleRetry through
        // onActivityResult.
        startActivityForResult(intent, REQUEST_SETUP_FAILED);

        // 失败后上传日志
        handleUploadLog(0);
    }

    /**
     * 异步处理上传日志
     */
    private void handleUploadLog(final int tmpResult) {
        // The upload runs on ThreadManager's executor instead of the calling thread. Nothing is
        // scheduled when mSetupInfo is null.
        if (null != mSetupInfo) {
            ThreadManager.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    recordLogAndUpload(tmpResult);
                }
            });
        }
    }

    /**
     * 记录信息并上传
     *
     * @param result 配置结果： 1 成功，0 失败
     */
    private void recordLogAndUpload(int result) {

        // Gathers the device id and per-step cost times, then fills the log collector and pushes
        // step records to AddDeviceLogManage before uploading. The catch block swallows any
        // exception, so a failed upload has no effect on the screen flow.
        if (null != mSetupInfo) {
            try {
                // 解析配置过程中的信息
                String eseeId = mSetupInfo.getEseeId();
                mSetupInfo.getTutkId();
                mSetupInfo.getCorseeVersion();

                VConInfo pVconInfo = mSetupInfo.getVconInfo();
                if (null != pVconInfo) {
                    VConInfo.IPCamClass ipcam = pVconInfo.getIPCam();
                    if (null != ipcam) {
                        VConInfo.DeviceInfoClass deviceClass = ipcam.getDeviceInfo();
                        if (null != deviceClass) {
                            deviceClass.getFWVersion();
                        }
                    }
                }

                // AP连接耗时
                mTaskManager.getTaskCostTime(DeviceSetupTag.CONNECT_DEVICE_AP);

                // 获取密码耗时
                mTaskManager.getTaskCostTime(DeviceSetupTag.SHOW_PASSWORD_INPUT);

                // 配置时区耗时
                long tzCost = mTaskManager.getTaskCostTime(DeviceSetupTag.SET_TIMEZONE_FOR_DEVICE);

                // 配置WiFi耗时
                long wifiCost = mTaskManager.getTaskCostTime(DeviceSetupTag.SEND_WIFI_INFO_TO_DEVICE);

                // code信息
                Enum connectCode = DeviceTaskManager.convertErrorInfo(mSetupInfo.getCode()).getConnectCode();

                // Reuses any stored collector, otherwise creates a fresh AddDeviceLog. handleRetry
                // clears the stored one, so a retry starts from a new log.
                AddDeviceLogCollector addDeviceLogCollector = AddDeviceLogCollector.restore();
                if (null == addDeviceLogCollector) {
                    addDeviceLogCollector = new AddDeviceLog();
                }

                addDeviceLogCollector.type(addType);
                addDeviceLogCollector.deviceId(eseeId);
                addDeviceLogCollector.result(result);

                // 配置wifi耗时记录,如果不能获取到时间,说明没有用户wifi 无需该数据
                if (wifiCost > 0) {
                    // Each step record uses the keys I (step name), D (cost time) and R (result, 1
                    // or 0). The Wi-Fi step takes the overall setup result.
                    JSONObject wifiJsonObject = new JSONObject();
                    wifiJsonObject.put("I", "WIFI");
                    wifiJsonObject.put("D", wifiCost);
                    wifiJsonObject.put("R", result);
                    AddDeviceLogManage.getInstance().setApStepJsonArray(wifiJsonObject);
                }

                // 时区设置耗时记录,如果不能获取到时间,说明没有设置时区 无需该数据
                if (tzCost > 0) {
                    int timeZoneResult;
                    // connectCode is typed as a plain Enum, so it is compared through toString.
                    // The timezone step counts as successful only when the code reads as VCON.GOT.
                    if (TaskStateHelper.VCON.GOT.toString().equals(connectCode.toString())) {
                        timeZoneResult = 1;
                    } else {
                        timeZoneResult = 0;
                    }
                    JSONObject timeZoneJsonObject = new JSONObject();
                    timeZoneJsonObject.put("I", "Timezone");
                    timeZoneJsonObject.put("D", tzCost);
                    timeZoneJsonObject.put("R", timeZoneResult);
                    AddDeviceLogManage.getInstance().setApStepJsonArray(timeZoneJsonObject);
                }

                // P2P连接信息
                PreConnectHelper preConnectHelper = mSetupInfo.getConnectHelper();
                // Unlike the Wi-Fi and timezone records, the P2P record is added even when its
                // cost is 0, as long as a connect helper exists. Its result comes from
                // isPreConnected.
                if (null != preConnectHelper) {
                    long p2pCost = mTaskManager.getTaskCostTime(DeviceSetupTag.CONNECT_DEVICE_2);
                    int p2pResult = preConnectHelper.isPreConnected() ? 1 : 0;

                    JSONObject p2pJsonObject = new JSONObject();
                    p2pJsonObject.put("I", "P2P");
                    p2pJsonObject.put("D", p2pCost);
                    p2pJsonObject.put("R", p2pResult);
                    AddDeviceLogManage.getInstance().setApStepJsonArray(p2pJsonObject);
                }

                addDeviceLogCollector.upload();
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected boolean handleTimeout(TimerHandler handler) {
        // Stops the current task. If the key steps already succeeded, it only logs. Otherwise it
        // opens the failure page one second later, passing the current task tag with the timeout
        // flag set. The return value is true only in the failure case, and also when no task
        // manager exists.
        if (null == mTaskManager) {
            return true;
        }
        mTaskManager.stopTask();
        if (mLookAsSucceed) {
            LogcatUtil.d(TAG, "run: 配置超时，关键步骤已成功，默认为成功");
        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LogcatUtil.d(TAG, "run: 配置超时，失败");
                    // 跳转到失败页
                    goToFailedPage(mTaskManager.getTaskTag(), true);
                }
            }, 1000);
        }
        // 关键步骤未成功
        return !mLookAsSucceed;
    }

    @Override
    protected int handleValueChanged(TimerHandler handler, int value) {
        if (null == mTaskManager) {
            return 0;
        }
        if (null != mProgressCp) {
            // Progress never goes backward. For example, with the bar at 60, a value of 55 returns
            // 60 and changes nothing, while a value of 62 moves the bar to 62. Only -1 resets it,
            // to 0 without animation.
            int progress = mProgressCp.getProgress();
            if (value == -1) {
                // 重试时无动画归零
                mProgressCp.setProgressNoAnim(0);
            } else {
                // 不倒序
                if (value <= progress) {
                    return progress;
                } else {
                    mProgressCp.setProgress(value);
                }
            }
        }

        DeviceSetupTag tag = mTaskManager.getTaskTag();

        // 如果当前任务为GET_DEVICE_SETUP_INFO
        // 当大于70时，基础步长降为2秒
        // 当大于85时，基础步长为5秒，随机步长300

        // 网关独立处理
        boolean isPreDelay = (mSetupInfo.getType() != DeviceSetupType.GATEWAY && mSetupInfo.getType() != DeviceSetupType.TABLENVR);
        // Slows the timer while waiting for device setup info, except on gateway and TABLENVR. At
        // a value of 80 the base step becomes 2000. At 90 it becomes 5000 with a random step of
        // 300. These settings persist for the rest of the run.
        if (tag == DeviceSetupTag.GET_DEVICE_SETUP_INFO && isPreDelay) {
            if (value > 85) {
                handler.setBaseTimeRoot(5000);
                handler.setRandomTimeRoot(300);
            } else if (value > 70) {
                handler.setBaseTimeRoot(2000);
            }
        }

        // 如果value为100，即结束配置
        if (value == 100) {
            // At 100 the run ends. The task is stopped, the result is recorded, and 1.5 seconds
            // later the next page is chosen.
            LogcatUtil.d(TAG, "onValueChanged: 配置设备成功");
            mTaskManager.stopTask();
            genSetupInformation(tag, false);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Success requires a newSetupInfo whose user SSID equals the SSID captured at
                    // start. For example, when no task has delivered setup info, newSetupInfo is
                    // null and the failure page opens. Clearing newSetupInfo keeps a later tick
                    // from taking the success path again.
                    if (null != newSetupInfo && oldWifi.equals(newSetupInfo.getUserWifi().getSSID())) {
                        newSetupInfo = null;
                        Intent intent = new Intent(ConnectWireDeviceActivity.this, AddDeviceSuccessActivity.class);
                        intent.putExtra("INTENT_SETUP_INFO", mSetupInfo);
                        startActivity(intent);
                        // 成功后上传日志
                        handleUploadLog(1);
                    } else {
                        Intent intent = new Intent(ConnectWireDeviceActivity.this, AddDeviceFailedActivity.class);
                        intent.putExtra("INTENT_SETUP_INFO", mSetupInfo);
                        startActivityForResult(intent, REQUEST_SETUP_FAILED);
                        // 失败后上传日志
                        handleUploadLog(0);
                    }
                    // This screen finishes in both branches after starting the next page.
                    finish();
                }
            }, 1500);
        }
        return 0;
    }

    /**
     * 配置失败，重新开始
     */
    private void handleRetry() {
        // Clears the stored log collector so the retry's upload builds a new one.
        AddDeviceLogCollector.clean();
        final DeviceSetupTag taskTag = mTaskManager.getTaskTag();
        // No retry is scheduled when no task has started yet.
        if (null == taskTag) {
            // 还未开始任何任务，直接返回
            return;
        }
        LogcatUtil.d(TAG, "handleRetry: 准备重试 taskTag = " + taskTag);
        // After 2 seconds, the timer restarts through startTimer(1) and the same task that failed
        // runs again.
        postTimerRunnable(new Runnable() {
            @Override
            public void run() {
                startTimer(1);
                // 重新执行当前任务
                doTask(taskTag);
            }
        }, 2000);
    }

    @Override
    public boolean onTaskTimeout(final DeviceSetupTag taskTag, Object objectData3, long costTime) {
        switch (taskTag) {
            // Example: at 12000 ms the 15000 ms threshold is not reached, so this returns false.
            // From 15000 ms it switches to the hotspot connection, and if that task cannot start
            // (doTask returns -1), the failure page opens.
            case SEARCH_DEVICE_1:
                // 等待超过阈值15s，切换至连接热点
                int divination = 15 * 1000;
                // 若无法超过阈值
                if (costTime < divination) {
                    // 不操作
                    return false;
                }
                postTimerRunnable(new Runnable() {
                    @Override
                    public void run() {
                        if (doTask(DeviceSetupTag.CONNECT_DEVICE_AP) == -1) {
                            // 跳转到失败页
                            goToFailedPage(DeviceSetupTag.CONNECT_DEVICE_AP, false);
                        }
                    }
                }, 0L);
                break;
            // Past 24 seconds this returns true but schedules nothing.
            case GET_TUTK_BOND:
                // 获取TUTK绑定的阈值为24秒
                int period = 24 * 1000;
                // 若无法超过阈值
                if (costTime < period) {
                    // 不操作
                    return false;
                }
                break;
            case GET_DEVICE_LIST:
                // 获取设备列表的阈值为24秒
                int listTime = 24 * 1000;
                // 若无法超过阈值
                if (costTime < listTime) {
                    // 不操作
                    return false;
                }
                // Past 24 seconds the device-list fetch is abandoned and the chain moves on.
                postTimerRunnable(new Runnable() {
                    @Override
                    public void run() {
                        // 执行下一步操作
                        doNextTask();
                    }
                }, 0L);
                break;
            case CONNECT_DEVICE_AP:
                // 不处理
                return false;
            // A stalled pre-connection over the hotspot does not stop the setup. The latest setup
            // info is kept and the next task runs.
            case CONNECT_DEVICE_1:
                if (null != objectData3) {
                    // 保存配置信息
                    mSetupInfo = (DeviceSetupInfo) objectData3;
                }
                LogcatUtil.d(TAG, "handleTimeout: 热点下预连接失败，可能阻塞，直接执行下一个任务");
                postTimerRunnable(new Runnable() {
                    @Override
                    public void run() {
                        doNextTask();
                    }
                }, 0L);
                break;
            case CONNECT_DEVICE_2:
                if (null != objectData3) {
                    // 保存配置信息
                    mSetupInfo = (DeviceSetupInfo) objectData3;
                }
                return false;
            case WAIT_FOR_CONNECT_WIFI_AUTO:
                // 不处理
                return false;
            // A missing reply to the Wi-Fi credentials is not treated as failure, so the next task
            // runs.
            case SEND_WIFI_INFO_TO_DEVICE:
                LogcatUtil.d(TAG, "handleTimeout: 配网接收不到回复，直接执行下一个任务");
                postTimerRunnable(new Runnable() {
                    @Override
                    public void run() {
                        doNextTask();
                    }
                }, 0L);
                break;
            case CONNECT_USER_WIFI:
                // 等待连接用户局域网处理，不执行任何操作
                return false;
            case GET_DEVICE_SETUP_INFO:
            case SET_TIMEZONE_FOR_DEVICE:
                if (null != objectData3) {
                    // 保存配置信息
                    mSetupInfo = (DeviceSetupInfo) objectData3;
                }
                // 未超过两倍超时时长时继续等待，否则重新连接
                long duration = mTaskManager.getTimeoutDuration();
                // Waits up to twice the task manager's timeout. For example, with a duration of
                // 10000, a costTime of 15000 keeps waiting and 20000 reconnects. A duration of 0
                // reconnects at once.
                if (duration != 0 && costTime < 2 * duration) {
                    LogcatUtil.d(TAG, "handleTimeout: P2P通道" + taskTag + "超时，重试");
                    return false;
                }
                postTimerRunnable(new Runnable() {
                    @Override
                    public void run() {
                        LogcatUtil.d(TAG, "handleTimeout: P2P通道" + taskTag + "超时，重新连接");
                        // Tries CONNECT_DEVICE_2 first and falls back to CONNECT_DEVICE_1. Only
                        // when neither can start does the failure page open.
                        if (doTask(DeviceSetupTag.CONNECT_DEVICE_2) == -1) {
                            if (doTask(DeviceSetupTag.CONNECT_DEVICE_1) == -1) {
                                // 跳转到失败页
                                goToFailedPage(DeviceSetupTag.CONNECT_DEVICE_1, false);
                            }
                        }
                    }
                }, 0L);
                break;
            case SEARCH_DEVICE_2:
                // 搜索不到设备，直接跳过此步骤
                LogcatUtil.d(TAG, "handleTimeout: 搜索不到设备，直接执行下一个任务");
                // A search that finds nothing is skipped, keeping any setup info delivered with
                // the timeout.
                if (null != objectData3) {
                    // 保存配置信息
                    mSetupInfo = (DeviceSetupInfo) objectData3;
                }
                postTimerRunnable(new Runnable() {
                    @Override
                    public void run() {
                        doNextTask();
                    }
                }, 0L);
                break;
            case SEARCH_DEVICE_ON_SERVER:
                // 不处理
                return false;
            default:
                return true;
        }
        return true;
    }


    @Override
    public void onTaskChanged(DeviceSetupTag taskTag, Object objectData3, boolean bValue) {
        if (null == taskTag) {
            return;
        }

        switch (taskTag.ordinal()) {
            // Ordinal 27 is the task getTaskParam runs asynchronously, so its result never
            // advances the chain from here.
            case 27:
                return;
            // Caches the fetched device list with the time it arrived. getTaskParam then skips
            // ordinal 24 once a list is present, so the list is fetched at most once per run.
            case 24:
                // 把设备列表塞入配置信息，方便过程中的节点获取
                if (null != objectData3) {
                    DeviceListInfo deviceListInfo = (DeviceListInfo) objectData3;
                    DeviceTempListInfo tempListInfo = mSetupInfo.getDeviceList();
                    if (null == tempListInfo) {
                        // 防止空
                        tempListInfo = new DeviceTempListInfo();
                    }
                    tempListInfo.setGotTime(System.currentTimeMillis());
                    tempListInfo.setCount(deviceListInfo.getCount());
                    tempListInfo.setList(deviceListInfo.getList());
                    mSetupInfo.setDeviceList(tempListInfo);
                }
                break;
            case 5:
                if (null != objectData3) {
                    // 保存配置信息
                    mSetupInfo = (DeviceSetupInfo) objectData3;
                }
                // The task manager's type is refreshed from the setup info, which this task may
                // have replaced.
                mTaskManager.setType(mSetupInfo.getType());
                break;
            case 14:
                if (null != objectData3) {
                    // 保存配置信息
                    mSetupInfo = (DeviceSetupInfo) objectData3;
                }
                // 此后认为配置成功
                mLookAsSucceed = true;
                break;
            case 13:
            case 18:
                // 此后认为配置成功
                mLookAsSucceed = true;
                break;
            case 7:
                // Drops the app's forced Wi-Fi connection. getTaskParam for the same ordinal also
                // disconnects any pre-connected device.
                NetworkUtil.cancelForceWifiConnection(this);
                break;
            case 19:
            case 21:
            case 23:
                if (null != objectData3) {
                    // newSetupInfo and mSetupInfo are both set to the delivered info.
                    newSetupInfo = mSetupInfo = (DeviceSetupInfo) objectData3;
                }

                // Failure is declared only when no info has arrived here or from an earlier one of
                // these three tasks. A newSetupInfo from a previous callback keeps this path
                // closed.
                if (null == newSetupInfo) {
                    // 保存输出日志
                    LogcatUtil.d(TAG, "onValueChanged: 配置设备失败");
                    mTaskManager.stopTask();
                    genSetupInformation(taskTag, false);
                    Intent intent = new Intent(ConnectWireDeviceActivity.this, AddDeviceFailedActivity.class);
                    intent.putExtra("INTENT_SETUP_INFO", mSetupInfo);
                    startActivity(intent);
                    handleUploadLog(1);
                    finish();
                }
                break;
            case 20:
                // 收到密码后启动定时器
                if (null == objectData3) {
                    break;
                }
                // On success the timer, paused by getTaskParam while the password input is shown,
                // restarts and the entered info is stored. On failure the same tag is handed to
                // onTaskError.
                if (bValue) {
                    startTimer();
                    mSetupInfo = (DeviceSetupInfo) objectData3;
                    break;
                }
                onTaskError(taskTag, objectData3);
                break;
            default:
                break;

        }
        if (bValue) {
            // 成功，跳转到下一步
            doNextTask();
        }
    }

    @Override
    public void onTaskError(final DeviceSetupTag taskTag, Object objectData3) {
        switch (taskTag) {
            case CHECK_NICK_EXIST:
                // Only a String payload is taken as the nickname, and only then does the chain
                // advance.
                if (null != objectData3 && objectData3 instanceof String) {
                    mSetupInfo.setDeviceNick((String) objectData3);
                    // 不阻碍主任务，执行下一步即可
                    doNextTask();
                }
                break;
            case SHOW_PASSWORD_INPUT:
                // 显示密码失败
                int error = (int) objectData3;
                if (error == -6) {
                    // 密码长度不符
                    showToast(SrcStringManager.SRC_password_tips_length);
                } else if (error == -23) {
                    // 密码为空
                    showToast(SrcStringManager.SRC_adddevice_device_password_cannot_be_empty);
                } else if (error == -21) {
                    // 密码包含不支持的字符
                    showToast(SrcStringManager.SRC_login_password_contains_unsupportrd_character);
                } else if (error == -7) {
                    // 密码不能包含特殊字符
                    showToast(SrcStringManager.SRC_login_password_without_special_charcters);
                }
                break;
            case SEARCH_DEVICE_1:
            case SEARCH_DEVICE_ON_SERVER:
                // 配置失败，需要重试
                goToFailedPage(taskTag, false);
                break;
            case CONNECT_DEVICE_AP:
                // 如果返回-22，即连接失败，重新配置
                if (null != objectData3) {
                    // Only -22 is fatal. Any other code continues with the next task, and a null
                    // payload does nothing.
                    int createErrorCode = (int) objectData3;
                    if (createErrorCode == -22) {
                        goToFailedPage(taskTag, false);
                    } else {
                        // 其余错误继续下一步
                        doNextTask();
                    }
                }
                break;
            case WAIT_FOR_CONNECT_WIFI_AUTO:
                if (null != objectData3) {
                    // 继续执行下一步
                    doNextTask();
                }
                break;
            case CONNECT_USER_WIFI:
                // 等待连接用户局域网处理，直接下一步
                doNextTask();
                break;
            case CONNECT_DEVICE_2:
                if (null == objectData3) {
                    break;
                }
                // -26 switches to waiting for an automatic Wi-Fi connection and returns at once.
                // -25 and -24 open the failure page. Other codes do nothing.
                switch ((int) objectData3) {
                    case -26: {
                        postTimerRunnable(new Runnable() {
                            @Override
                            public void run() {
                                if (doTask(DeviceSetupTag.WAIT_FOR_CONNECT_WIFI_AUTO) == -1) {
                                    // 跳转到失败页
                                    goToFailedPage(taskTag, false);
                                }
                            }
                        }, 0L);
                        return;
                    }
                    case -25: // 为无网络连接
                    {
                        LogcatUtil.d(TAG, "run: 配置失败，无网络连接", true);
                        // 跳转到失败页
                        goToFailedPage(taskTag, false);
                        break;
                    }
                    case -24:
                        // 跳转到失败页
                        goToFailedPage(taskTag, false);
                        break;
                }
                break;
            case SEARCH_DEVICE_2:
                // 搜索不到设备，认为该步骤成功
                doNextTask();
                break;
            // Both P2P configuration steps fail the setup outright on error, unlike their timeout
            // path in onTaskTimeout, which reconnects first.
            case SET_TIMEZONE_FOR_DEVICE:
            case GET_DEVICE_SETUP_INFO:
                // 设置时区或获取配置详情失败
                goToFailedPage(taskTag, false);
                break;
            default:
                break;
        }
    }

    @Override
    protected boolean doNextTask() {
        if (null != mTaskManager) {
            // 切换一次进度条(当前任务默认认为成功)
            updateTimerValue(mTaskManager.getProgress());
            boolean result = super.doNextTask();
            if (!result) {
                goToFailedPage(mTaskManager.getTaskTag(), false);
            }
            return result;
        } else {
            return false;
        }
    }

    /**
     * 为常规任务设置参数
     *
     * @param taskTag         任务标识
     * @param objectsParam2 执行参数
     */
    @Override
    protected void getTaskParam(DeviceSetupTag taskTag, TaskExecParam objectsParam2) {
        // Fills the execution parameters for each task ordinal: argument objects, a start delay,
        // async mode, or skip. Ordinals not listed keep the defaults of TaskExecParam.
        switch (taskTag.ordinal()) {
            case 24:
                // 设备列表已获取则跳过
                DeviceTempListInfo deviceList = mSetupInfo.getDeviceList();
                if (null != deviceList) {
                    LogcatUtil.d(TAG, "设备列表已获取，跳过" + taskTag);
                    objectsParam2.skip = true;
                } else {
                    // The fetch needs only the access token.
                    objectsParam2.objects = new Object[1];
                    objectsParam2.objects[0] = mAccessToken;
                }
                break;
            case 5:
                // Runs with the setup info and three flags (true, false, false) after a 1000 ms
                // delay.
                objectsParam2.objects = new Object[4];
                objectsParam2.objects[0] = mSetupInfo;
                objectsParam2.objects[1] = true;
                objectsParam2.objects[2] = false;
                objectsParam2.objects[3] = false;
                objectsParam2.delayTime = 1000;
                break;
            // Runs asynchronously with a 2 second delay, and only while the setup info has no TUTK
            // id. Once the id exists, the task is skipped.
            case 27:
                // 异步执行
                objectsParam2.sync = false;
                if (mSetupInfo.getTutkId() == null) {
                    objectsParam2.objects = new Object[1];
                    objectsParam2.objects[0] = mSetupInfo;
                    objectsParam2.delayTime = 2000;
                    LogcatUtil.d(TAG, "异步执行" + taskTag, true);
                } else {
                    objectsParam2.skip = true;
                }
                break;
            case 3:
                objectsParam2.objects = new Object[2];
                objectsParam2.objects[0] = mSetupInfo;
                objectsParam2.objects[1] = false;
                break;
            case 9:
                // 等待自动连接WiFi
                LogcatUtil.d(TAG, "等待自动连接Wifi...");
                objectsParam2.objects = new Object[1];
                objectsParam2.objects[0] = mSetupInfo;
                break;
            // The app connects to the hotspot itself only when the phone has no Wi-Fi or is on a
            // network whose name starts with "IPC". For example, on a network named "HomeNet" the
            // task is skipped.
            case 12:
                // 判断当前连接的wifi是否为IPC热点
                Object[] userWifi = NetworkUtil.getCurrentConnectWifi(this);
                if (null != userWifi) {
                    String apName = (String) userWifi[0];
                    if (apName.startsWith("IPC")) {
                        LogcatUtil.d(TAG, "doTask: 重复连接设备热点，APP主动连接");
                    } else {
                        LogcatUtil.d(TAG, "doTask: 连接在\"" + apName + "\"上，跳过" + taskTag);
                        objectsParam2.skip = true;
                        break;
                    }
                } else {
                    LogcatUtil.d(TAG, "长时间无连接wifi，APP主动连接");
                }
                objectsParam2.objects = new Object[1];
                objectsParam2.objects[0] = mSetupInfo;
                break;
            case 14:
                objectsParam2.objects = new Object[2];
                objectsParam2.objects[0] = mAccessToken;
                objectsParam2.objects[1] = mSetupInfo;
                break;
            case 18:
                objectsParam2.objects = new Object[1];
                objectsParam2.objects[0] = mSetupInfo;
                // The 4 second delay applies only while the key steps have not yet succeeded.
                if (!mLookAsSucceed) {
                    objectsParam2.delayTime = 4000;
                }
                break;
            case 6:
                objectsParam2.objects = new Object[2];
                objectsParam2.objects[0] = mSetupInfo;
                objectsParam2.objects[1] = true;
                break;
            case 7:
                objectsParam2.objects = new Object[2];
                objectsParam2.objects[0] = mAccessToken;
                objectsParam2.objects[1] = mSetupInfo;

                // 如果设备已预连接，先断开
                if (mSetupInfo.getConnectHelper().isPreConnected()) {
                    JAConnector.disconnectDevice(mSetupInfo.getConnectId(), 0);
                }
                break;
            case 13:
                // 判断当前是否连接在用户的wifi下
                Object[] connectWifi = NetworkUtil.getCurrentConnectWifi(this);
                if (null != connectWifi) {
                    String apName = (String) connectWifi[0];
                    if (!NetworkUtil.isLookAsLanNetwork(mSetupInfo.getUserWifi().getSSID(), apName)) {
                        LogcatUtil.d(TAG, "doTask: 连接在\"" + apName + "\"上，跳过" + taskTag);
                        objectsParam2.skip = true;
                    }
                } else {
                    // 无wifi连接则跳过
                    LogcatUtil.d(TAG, "无wifi连接，跳过" + taskTag);
                    objectsParam2.skip = true;
                }
                if (!objectsParam2.skip) {
                    objectsParam2.objects = new Object[4];
                    objectsParam2.objects[0] = mSetupInfo;
                    objectsParam2.objects[1] = true;
                    objectsParam2.objects[2] = false;
                    objectsParam2.objects[3] = false;
                    objectsParam2.delayTime = 2000;
                }
                break;
            // Skipped once remote VCon info exists. Otherwise it waits one second and falls
            // through into the 21/23 case, which supplies its arguments and skip checks.
            case 19:
                if (null != mSetupInfo.getVconInfo()) {
                    // 已收到
                    LogcatUtil.d(TAG, "已获取远程配置信息，跳过" + taskTag);
                    objectsParam2.skip = true;
                    break;
                }
                // 等待一秒执行该任务
                objectsParam2.delayTime = 1000;
            case 21:
            case 23:
                objectsParam2.objects = new Object[1];
                objectsParam2.objects[0] = mSetupInfo;
                // Skipped when the setup detail is already filled or the hotspot pre-connection
                // did not succeed. The argument array is set before these checks, so it is present
                // even on a skip.
                if (!TextUtils.isEmpty(mSetupInfo.getDetail())) {
                    LogcatUtil.d(TAG, "已配置时区，跳过" + taskTag);
                    objectsParam2.skip = true;
                } else if (!mSetupInfo.getConnectHelper().isPreConnected()) {
                    // 热点下预连接不成功不做此操作
                    LogcatUtil.d(TAG, "热点下预连接未成功，跳过" + taskTag);
                    objectsParam2.skip = true;
                }
                break;
            case 20:
                // 仅在需要用户输入密码，且不是独占设备，且密码为空时显示密码输入
                if (DeviceSetupInfo.passwordSetupType == PasswordSetupType.USER_INPUT
                        || DeviceSetupInfo.passwordSetupType == PasswordSetupType.FORCE_USER_INPUT) {
                    if (mSetupInfo.getType() == DeviceSetupType.MONOPOLY) {
                        LogcatUtil.d(TAG, "MONOPOLY，跳过" + taskTag);
                        objectsParam2.skip = true;
                    } else {
                        if (null != mSetupInfo.getPasswordNeedToSet()) {
                            LogcatUtil.d(TAG, "已获取密码，跳过" + taskTag);
                            objectsParam2.skip = true;
                        } else {
                            objectsParam2.objects = new Object[2];
                            objectsParam2.objects[0] = mSetupInfo;
                            // 是否强制用户输入
                            objectsParam2.objects[1] = DeviceSetupInfo.passwordSetupType == PasswordSetupType.FORCE_USER_INPUT;
                            // 显示密码输入框时暂停计时
                            pauseTimer();
                        }
                    }
                } else {
                    LogcatUtil.d(TAG, "psw type: " + DeviceSetupInfo.passwordSetupType + "，跳过" + taskTag);
                    objectsParam2.skip = true;
                }
                break;
            case 25:
                // Receives only the current setup info.
                objectsParam2.objects = new Object[1];
                objectsParam2.objects[0] = mSetupInfo;
                break;
            default:
                break;
        }
    }
//endregion

}
