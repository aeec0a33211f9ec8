/*
 * Base screen for adding a device as a sequence of setup tasks run by DeviceTaskManager.
 * initTask() creates the manager and registers the activity as its callback. doNextTask() then
 * pulls tags one at a time, and doTask() builds each task's arguments (defaults first, then the
 * subclass's getTaskParam) and either pauses the flow, skips the task or submits it. Results and
 * errors come back through the OnTaskChangedListener methods, and error objects become codes for
 * handleError(int, BaseInfo). A lazily created TimerHandler drives progress and timeouts through
 * overridable hooks, and onDestroy() tears down the timer, the task manager and the view bindings.
 */
package com.dalvafen.device.activity.base;

import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.odm.JAODMManager;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.dev.DeviceSetupType;
import com.dalvafen.device.handler.TimerHandler;
import com.dalvafen.device.listener.OnTaskChangedListener;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.task.DeviceTaskManager;
import com.dalvafen.device.task.TaskErrorParam;
import com.dalvafen.device.task.TaskExecParam;
import com.dalvafen.device.utils.LogcatUtil;
import com.dalvafen.http.pojo.base.BaseInfo;

import java.io.File;

/**
 * 按任务流程(DeviceTaskManager)添加设备的页面基类：
 * 子类通过 getTaskParam 为每一步提供参数，通过 OnTaskChangedListener 的回调处理结果，
 * 进度计时由 TimerHandler 驱动。
 */
public abstract class DeviceTaskActivity extends BaseActivity implements OnTaskChangedListener {

    private static final String TAG = "DeviceTaskActivity";

    /**
     * Passed to every task by the default arguments; nothing here assigns it, so a subclass must
     * set it before tasks run.
     */
    protected DeviceSetupInfo mSetupInfo;
    protected DeviceTaskManager mTaskManager;
    protected String mAccessToken;
    protected JAODMManager mODMManager;
    protected TimerHandler mTimerHandler;

    private Unbinder mUnbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Token and ODM manager are captured before the layout is set, so init() and the default
        // task arguments can already use them.
        mAccessToken = UserCache.getInstance().getAccessToken();
        mODMManager = JAODMManager.mJAODMManager;
        setContentView(getLayoutId());
        // Binding needs the content view to exist, and it must happen before init() so subclasses
        // can use their bound fields there.
        mUnbinder = ButterKnife.bind(this);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing all callbacks also drops runnables queued through postTimerRunnable, so none of
        // them runs after the activity is gone.
        if (mTimerHandler != null) {
            mTimerHandler.stop();
            mTimerHandler.removeCallbacksAndMessages(null);
        }
        if (mTaskManager != null) {
            mTaskManager.stopTask();
            mTaskManager.clearTask();
        }
        if (mUnbinder != null) {
            // unbind() throws IllegalStateException when the bindings were already cleared; that
            // case is swallowed so destruction still completes.
            try {
                mUnbinder.unbind();
            } catch (IllegalStateException ignored) {
            }
            mUnbinder = null;
        }
    }

    protected abstract int getLayoutId();

    /**
     * 页面初始化，在 setContentView 与绑定 View 之后调用
     */
    protected void init() {
    }

    // ------------------------------- 任务流程 -------------------------------

    protected void initTask(DeviceSetupType type) {
        // Each call builds a new manager and registers this activity for its callbacks; doNextTask
        // and doTask return failure until one exists.
        mTaskManager = new DeviceTaskManager(this);
        mTaskManager.setType(type);
        mTaskManager.setCallback(this);
    }

    /**
     * 执行下一个任务；没有任务时结束流程(onTaskFinish)
     *
     * @return 任务无法执行时返回 false
     */
    protected boolean doNextTask() {
        if (mTaskManager == null) {
            return false;
        }
        DeviceSetupTag tag = mTaskManager.nextTask();
        if (tag == null) {
            onTaskFinish();
            return true;
        }
        // A task that ran, was skipped or was paused counts as success here; only -1 becomes
        // false.
        return doTask(tag) != -1;
    }

    /**
     * 执行指定的任务，参数由 getTaskParam 提供
     *
     * @return 1 已执行；0 跳过或中断；-1 任务无法执行
     */
    protected int doTask(DeviceSetupTag tag) {
        if (mTaskManager == null || tag == null) {
            return -1;
        }
        TaskExecParam param = new TaskExecParam();
        // Defaults are filled first, so getTaskParam only has to replace what differs.
        param.objects = getDefaultTaskParams(tag);
        getTaskParam(tag, param);
        // A break runs nothing and does not advance the manager, so the flow stays put until the
        // subclass continues it.
        if (param.bbreak) {
            return 0;
        }
        if (param.skip) {
            LogcatUtil.d(TAG, "skip task: " + tag);
            // Skipping recurses through doNextTask, one level deeper per skipped task; for
            // example, a skipped task followed by one that starts normally makes this return 0.
            mTaskManager.skipTask();
            return doNextTask() ? 0 : -1;
        }
        if (!mTaskManager.doTask(tag, param.delayTime, param.objects)) {
            return -1;
        }
        // A synchronous task does not advance the flow here and waits for its result through the
        // listener callbacks. For an asynchronous one, the next task's outcome is ignored and this
        // still returns 1.
        if (!param.sync) {
            // 异步任务：不等待结果，直接执行下一个任务
            doNextTask();
        }
        return 1;
    }

    /**
     * 子类不为任务填写参数时使用的参数：与服务器交互的任务为 (accessToken, setupInfo)，
     * 其它任务为 (setupInfo)
     */
    private Object[] getDefaultTaskParams(DeviceSetupTag tag) {
        // The tags listed here get the access token ahead of the setup info, and every other tag
        // gets the setup info alone; getTaskParam may still replace the array.
        switch (tag) {
            case GET_DEVICE_LIST:
            case SEARCH_DEVICE_ON_SERVER:
            case QUERY_ID_BY_SESSION:
            case GET_APP_ADD_MODE:
            case GET_PRIVATE_INFO:
            case SET_PRIVATE_INFO:
            case REMOVE_SHARE_DEVICE:
            case ADD_TO_SERVER:
            case MODIFY_ON_SERVER:
            case GET_TEMP_DEVICE_LIST:
            case SEND_WIFI_INFO_TO_DEVICE_BY_BT:
            case GET_GROUP_LIST:
            case ADD_GP_TO_SERVER:
            case MODIFY_GP_ON_SERVER:
                return new Object[]{mAccessToken, mSetupInfo};
            default:
                return new Object[]{mSetupInfo};
        }
    }

    /**
     * 为任务填写参数，或设置跳过、中断
     */
    protected void getTaskParam(DeviceSetupTag tag, TaskExecParam param) {
    }

    /**
     * 所有任务执行完成
     */
    protected void onTaskFinish() {
    }

    @Override
    public void onTaskChanged(DeviceSetupTag tag, Object result, boolean end) {
        LogcatUtil.d(TAG, "onTaskChanged: " + tag + ", end = " + end);
    }

    @Override
    public void onTaskError(DeviceSetupTag tag, Object error) {
        LogcatUtil.d(TAG, "onTaskError: " + tag + ", error = " + error);
    }

    /**
     * 默认不处理，任务将重新执行
     */
    @Override
    public boolean onTaskTimeout(DeviceSetupTag tag, Object result, long elapsed) {
        LogcatUtil.d(TAG, "onTaskTimeout: " + tag + ", elapsed = " + elapsed);
        return false;
    }

    // ------------------------------- 错误处理 -------------------------------

    /**
     * 把任务的错误结果转换为错误码并处理
     *
     * @return 已处理返回 true
     */
    protected boolean handleError(Object error) {
        TaskErrorParam errorParam = new TaskErrorParam();
        // If the error is neither an Integer nor a BaseInfo, the param stays as constructed and
        // that is what handleError receives.
        genTaskErrorCode(error, errorParam);
        return handleError(errorParam.getCode(), errorParam.getBaseInfo());
    }

    /**
     * 错误码：Integer 即为错误码；服务器返回的信息取其 error
     */
    protected void genTaskErrorCode(Object error, TaskErrorParam errorParam) {
        // For a BaseInfo, both its error code and the info itself are kept, so handlers can read
        // the whole server reply.
        if (error instanceof Integer) {
            errorParam.setCode((Integer) error);
        } else if (error instanceof BaseInfo) {
            BaseInfo info = (BaseInfo) error;
            errorParam.setCode(info.getError());
            errorParam.setBaseInfo(info);
        }
    }

    /**
     * 子类处理各自的错误码
     *
     * @return 已处理返回 true
     */
    protected boolean handleError(int code, BaseInfo info) {
        return false;
    }

    /**
     * 超时的默认处理：可识别的错误按错误处理，否则提示 message
     */
    protected void handleDefaultTimeout(Object result, String message) {
        // The toast appears only when no subclass handler claims the error.
        if (!handleError(result)) {
            showToast(message);
        }
    }

    // ------------------------------- 计时器 -------------------------------

    protected TimerHandler initTimerHandler() {
        // Created once and reused: start, value updates and posted runnables all go through this
        // one handler, while pauseTimer and stopTimer never create it.
        if (mTimerHandler == null) {
            mTimerHandler = new TimerHandler(new TimerHandler.OnTimerListener() {
                @Override
                public boolean onTimeout(TimerHandler handler) {
                    // The listener only forwards to the overridable hooks, so subclasses change
                    // timer behaviour by overriding handleTimeout and handleValueChanged.
                    return handleTimeout(handler);
                }

                @Override
                public int onValueChanged(TimerHandler handler, int value) {
                    return handleValueChanged(handler, value);
                }
            });
        }
        return mTimerHandler;
    }

    /**
     * 进度计时超时
     *
     * @return true 视为失败
     */
    protected boolean handleTimeout(TimerHandler handler) {
        return true;
    }

    /**
     * 进度改变
     *
     * @return 大于 0 时作为计时器的当前进度
     */
    protected int handleValueChanged(TimerHandler handler, int value) {
        return 0;
    }

    protected void startTimer() {
        initTimerHandler().start();
    }

    /**
     * 从指定进度开始计时
     */
    protected void startTimer(int value) {
        initTimerHandler().start(value);
    }

    protected void pauseTimer() {
        if (mTimerHandler != null) {
            mTimerHandler.pause();
        }
    }

    protected void stopTimer() {
        if (mTimerHandler != null) {
            mTimerHandler.stop();
        }
    }

    protected void updateTimerValue(int value) {
        initTimerHandler().setValue(value);
    }

    protected void postTimerRunnable(Runnable runnable) {
        postTimerRunnable(runnable, 0);
    }

    protected void postTimerRunnable(Runnable runnable, long delay) {
        initTimerHandler().postDelayed(runnable, delay);
    }

    /**
     * 打开添加流程的日志文件
     */
    protected void initLog() {
        LogcatUtil.openFileOutput(new File(getExternalFilesDir(null), "log/device_setup.log"));
    }
}
