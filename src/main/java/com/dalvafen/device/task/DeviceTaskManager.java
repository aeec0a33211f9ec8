/*
 * Drives a device-setup flow as a sequence of steps: for the current DeviceSetupType,
 * TaskCollections.getStep(type, index, 0) gives each step's tag and column 1 its progress value.
 * firstTask() and nextTask() advance mStepIndex, build the step's BaseTask on first use through
 * generateTask(), cache it in mTaskList and make it current, after which doTask(), skipTask() and
 * stopTask() act on it. doTask() starts a timer that stopTask() turns into one cost entry. The
 * cached tasks' execution records feed diagnostic strings, and getStateCode() and
 * convertErrorInfo() turn the flow's state into a compact numeric code and back. setType() and
 * setCallback() belong before the first step, since step lookups use the type and tasks take the
 * listener when built.
 */
package com.dalvafen.device.task;

import android.content.Context;

import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.dev.DeviceSetupType;
import com.dalvafen.device.listener.OnTaskChangedListener;
import com.dalvafen.device.pojo.task.ExecuteInfo;
import com.dalvafen.device.pojo.task.TaskErrorInfo;
import com.dalvafen.device.task.base.BaseTask;
import com.dalvafen.device.task.bluetooth.TaskConnectBluetooth;
import com.dalvafen.device.task.bluetooth.TaskScanBluetooth;
import com.dalvafen.device.task.bluetooth.TaskSendWifiInfoByBT;
import com.dalvafen.device.task.common.TaskCheckGroupNameExist;
import com.dalvafen.device.task.common.TaskCheckIDFormat;
import com.dalvafen.device.task.common.TaskCheckIPExist;
import com.dalvafen.device.task.common.TaskCheckIPFormat;
import com.dalvafen.device.task.common.TaskCheckNickExist;
import com.dalvafen.device.task.common.TaskGenerateDetail;
import com.dalvafen.device.task.common.TaskShowConnectWifi;
import com.dalvafen.device.task.common.TaskShowPasswordInput;
import com.dalvafen.device.task.db.TaskDeleteTempDevice;
import com.dalvafen.device.task.db.TaskRequestTempDeviceList;
import com.dalvafen.device.task.dev.TaskBindLinkVisual;
import com.dalvafen.device.task.dev.TaskConnectDevice;
import com.dalvafen.device.task.dev.TaskGetDeviceInfo;
import com.dalvafen.device.task.dev.TaskGetThirdParams;
import com.dalvafen.device.task.dev.TaskModifyDevPwd;
import com.dalvafen.device.task.dev.TaskSetTimezone;
import com.dalvafen.device.task.http.TaskAddDevice2Server;
import com.dalvafen.device.task.http.TaskAddGroup2Server;
import com.dalvafen.device.task.http.TaskCanBuyCloud;
import com.dalvafen.device.task.http.TaskGetAddMode;
import com.dalvafen.device.task.http.TaskGetDeviceInfoOnServer;
import com.dalvafen.device.task.http.TaskGetGroupList;
import com.dalvafen.device.task.http.TaskGetPrivateInfo;
import com.dalvafen.device.task.http.TaskGetTutkBond;
import com.dalvafen.device.task.http.TaskModifyDeviceOnServer;
import com.dalvafen.device.task.http.TaskModifyGroupOnServer;
import com.dalvafen.device.task.http.TaskQuerySession;
import com.dalvafen.device.task.http.TaskRemoveShareDevice;
import com.dalvafen.device.task.http.TaskRequestDeviceList;
import com.dalvafen.device.task.http.TaskSetPrivateInfo;
import com.dalvafen.device.task.http.TaskSwitch2LinkVisual;
import com.dalvafen.device.task.wifi.TaskConnectWifi;
import com.dalvafen.device.task.wifi.TaskConnectWifiQ;
import com.dalvafen.device.task.wifi.TaskScanLanDevice;
import com.dalvafen.device.task.wifi.TaskSendWifiInfo;
import com.dalvafen.device.task.wifi.TaskSetWif2Device;
import com.dalvafen.device.task.wifi.TaskWait4ConnectAuto;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class DeviceTaskManager {

    private static final String TAG = "DeviceTaskManager";

    //所有函数执行的Callback
    private Context mContext;
    /**
     * Given to each task as generateTask() builds it; tasks already in mTaskList keep the listener
     * they were created with.
     */
    private OnTaskChangedListener mCallback;

    //定义其类型
    private DeviceSetupType mType;

    /**
     * Task for the current step; unchanged when a step lookup runs past the end of the list, and
     * null when a step's tag has no task class.
     */
    private BaseTask mTask;
    /**
     * Position in the type's step list; -1 means before the first step, so the next nextTask()
     * lands on step 0.
     */
    private int mStepIndex;

    /**
     * Cache of built tasks in creation order, which is also the order their execution records
     * appear in the state string, state code and cost report.
     */
    private List<BaseTask> mTaskList;

    /**
     * 0 means no timing in progress; the first doTask() after construction or after stopTask()
     * stores the start time.
     */
    private  long mStartTime;
    private  List <Long> mCostTimeList;

    public DeviceTaskManager(Context context) {
        mContext = context;

        mType = DeviceSetupType.COMMON;
        mStepIndex = -1;

        mTaskList = new ArrayList<>();
        mStartTime = 0;
        mCostTimeList = new ArrayList<>();
    }

    /**
     * Parses a code from getStateCode(): two digits of type ordinal, two of error-tag ordinal, one
     * timeout digit where only "1" means true, then one character per step. For "01070" followed
     * by two more characters, the type ordinal is 1, the tag ordinal 7, timeout false, and the
     * characters at positions 5 and 6 go to TaskStateHelper with the tags of steps 0 and 1; the
     * loop returns once position 6 is the last. Non-numeric digits, a string under five
     * characters, or ordinals outside the enums end in the catch and return null.
     */
    public static TaskErrorInfo convertErrorInfo(String taskProcess) {
        TaskErrorInfo errorInfo = null;
        try {
            int typeOrdinal = Integer.parseInt(taskProcess.substring(0, 2));
            int tagOrdinal = Integer.parseInt(taskProcess.substring(2, 4));
            boolean timeOut = ("1".equals(taskProcess.substring(4, 5)));

            DeviceSetupType type = DeviceSetupType.values()[typeOrdinal];
            DeviceSetupTag tag = DeviceSetupTag.values()[tagOrdinal];

            errorInfo = new TaskErrorInfo();
            errorInfo.setErrCode(tag);
            errorInfo.setTimeout(timeOut);

            // With exactly five characters the first substring below throws and the catch returns
            // the info with only error code and timeout set.
            int curIndex = 5;
            for (int i = 0; ; i++, curIndex++) {
                DeviceSetupTag stepTag = (DeviceSetupTag) TaskCollections.getStep(type, i, 0);
                TaskStateHelper.getState(stepTag, taskProcess.substring(curIndex, curIndex + 1), errorInfo);
                if ((curIndex + 1) == taskProcess.length()) {
                    return errorInfo;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return errorInfo;
    }


    public DeviceSetupType getType() {
        return mType;
    }

    public void setType(DeviceSetupType type) {
        mType = type;
    }

    /**
     * Maps a step tag to a new task; the third constructor argument is a duration passed to the
     * task, 0 for most. Some classes serve two tags with different values, such as
     * TaskScanLanDevice with 10000 for SEARCH_DEVICE_1 and 20000 for SEARCH_DEVICE_2. Tags without
     * a case return null, which getTaskStepByIndex() leaves out of the cache.
     */
    private BaseTask generateTask(DeviceSetupTag task) {
        BaseTask newTask = null;
        switch (task) {
            case SEARCH_DEVICE_ON_SERVER:
            case GET_DEVICE_LIST:
                newTask = new TaskRequestDeviceList(mContext, task, 0);
                break;
            case QUERY_ID_BY_SESSION:
                newTask = new TaskQuerySession(mContext, task, 0);
                break;

            case REMOVE_SHARE_DEVICE:
                newTask = new TaskRemoveShareDevice(mContext, task, 0);
                break;
            case MODIFY_ON_SERVER:
                newTask = new TaskModifyDeviceOnServer(mContext, task, 0);
                break;
            case GET_DEVICE_INFO:
                newTask = new TaskGetDeviceInfoOnServer(mContext, task, 0);
                break;
            case SET_PRIVATE_INFO:
                newTask = new TaskSetPrivateInfo(mContext, task, 0);
                break;
            case GET_PRIVATE_INFO:
                newTask = new TaskGetPrivateInfo(mContext, task, 0);
                break;
            case CHECK_IP_EXIST:
                newTask = new TaskCheckIPExist(mContext, task, 0);
                break;
            case CHECK_IP_FORMAT:
                newTask = new TaskCheckIPFormat(mContext, task, 0);
                break;


            case ADD_TO_SERVER:
                newTask = new TaskAddDevice2Server(mContext, task, 0);
                break;
            case CHECK_ID_FORMAT:
                newTask = new TaskCheckIDFormat(mContext, task, 0);
                break;
            case CHECK_NICK_EXIST:
                newTask = new TaskCheckNickExist(mContext, task, 0);
                break;

            case SHOW_CONNECT_WIFI:
                newTask = new TaskShowConnectWifi(mContext, task, 0);
                break;
            case CONNECT_USER_WIFI:
                newTask = new TaskConnectWifi(mContext, task, 18000);
                break;
            case SCAN_BT_DEVICE:
                newTask = new TaskScanBluetooth(mContext, task, 0);
                break;
            case CONNECT_BLUETOOTH:
                newTask = new TaskConnectBluetooth(mContext, task, 10000);
                break;
            case SEND_WIFI_INFO_TO_DEVICE_BY_BT:
                newTask = new TaskSendWifiInfoByBT(mContext, task, 15000);
                break;


            case CONNECT_DEVICE_AP:
                newTask = new TaskConnectWifi(mContext, task, 18000);
                break;
            case WAIT_FOR_CONNECT_WIFI_AUTO:
                newTask = new TaskWait4ConnectAuto(mContext, task, 16000);
                break;
            case SEARCH_DEVICE_1:
                newTask = new TaskScanLanDevice(mContext, task, 10000);
                break;
            case SEARCH_DEVICE_2:
                newTask = new TaskScanLanDevice(mContext, task, 20000);
                break;
            case SEND_WIFI_INFO_TO_DEVICE:
                newTask = new TaskSendWifiInfo(mContext, task, 10000);
                break;
            // While either connect tag is cached, getTask() hands that task out retagged for the
            // other, so only the first of the pair requested since construction or clearTask() is
            // built here with its own value.
            case CONNECT_DEVICE_1:
                newTask = new TaskConnectDevice(mContext, task, 8000);
                break;
            case CONNECT_DEVICE_2:
                newTask = new TaskConnectDevice(mContext, task, 10000);
                break;
            case GET_DEVICE_SETUP_INFO:
                newTask = new TaskGetDeviceInfo(mContext, task, 10000);
                break;
            case SET_PWD_TO_DEVICE:
                newTask = new TaskModifyDevPwd(mContext, task, 0);
                break;
            case SHOW_PASSWORD_INPUT:
                newTask = new TaskShowPasswordInput(mContext, task, 0);
                break;
            case SET_TIMEZONE_FOR_DEVICE:
                newTask = new TaskSetTimezone(mContext, task, 6000);
                break;
            case GENERATE_DEVICE_DETAIL_INFO:
                newTask = new TaskGenerateDetail(mContext, task, 0);
                break;

            case GET_GROUP_LIST:
                newTask = new TaskGetGroupList(mContext, task, 0);
                break;
            case CHECK_GP_NAME_EXIST:
                newTask = new TaskCheckGroupNameExist(mContext, task, 0);
                break;
            case ADD_GP_TO_SERVER:
                newTask = new TaskAddGroup2Server(mContext, task, 0);
                break;
            case MODIFY_GP_ON_SERVER:
                newTask = new TaskModifyGroupOnServer(mContext, task, 0);
                break;


            case GET_TEMP_DEVICE_LIST:
                newTask = new TaskRequestTempDeviceList(mContext, task, 0);
                break;
            case DELETE_TEMP_DEVICE:
                newTask = new TaskDeleteTempDevice(mContext, task, 0);
                break;

            case GET_TUTK_BOND:
                newTask = new TaskGetTutkBond(mContext, task, 0);
                break;
            case THIRD_DEVICE_PARAMS:
                newTask = new TaskGetThirdParams(mContext, task, 0);
                break;
            case SET_WIFI_TO_DEVICE:
                newTask = new TaskSetWif2Device(mContext, task, 6 * 1000);
                break;
            case CONNECT_WIFI_Q:
                newTask = new TaskConnectWifiQ(mContext, task, 0);
                break;
            case DEVICE_CLOUD_PROMOTION:
                newTask = new TaskCanBuyCloud(mContext, task, 0);
                break;
            case LINKVISUAL_BIND:
                newTask = new TaskBindLinkVisual(mContext, task, 0);
                break;
            case SWITCH_2_LINKVISUAL:
                newTask = new TaskSwitch2LinkVisual(mContext, task, 0);
                break;
            case GET_APP_ADD_MODE:
                newTask = new TaskGetAddMode(mContext, task, 0);
                break;
            default:
                break;
        }

        if (newTask != null) {
            newTask.setCallback(mCallback);
        }
        return newTask;
    }


    /**
     * Returns the first cached task matching the tag. CONNECT_DEVICE_1 and CONNECT_DEVICE_2 share
     * one task: asking for either while the other is cached retags that task in place and returns
     * it, so the connect step can alternate tags without a second task. Returns null when nothing
     * matches.
     */
    private BaseTask getTask(DeviceSetupTag task) {

        for (BaseTask t : mTaskList) {
            if (t.getTag() == task) {
                return t;
            } else if (t.getTag() == DeviceSetupTag.CONNECT_DEVICE_1 && task == DeviceSetupTag.CONNECT_DEVICE_2) {
                //循环连接设备，进行状态机的自定义处理
                t.setTag(DeviceSetupTag.CONNECT_DEVICE_2);
                return t;
            } else if (t.getTag() == DeviceSetupTag.CONNECT_DEVICE_2 && task == DeviceSetupTag.CONNECT_DEVICE_1) {
                //循环连接设备，进行状态机的自定义处理
                t.setTag(DeviceSetupTag.CONNECT_DEVICE_1);
                return t;
            }
        }
        //说明没有找到
        return null;
    }


    /**
     * Returns the step's tag, or null when getStep() has no tag at that index, in which case mTask
     * is left as it was.
     */
    private DeviceSetupTag getTaskStepByIndex(int index) {
        DeviceSetupTag tag;
        // A step whose task is already cached reuses it, for example on a retry.
        //新生成task
        tag = (DeviceSetupTag) TaskCollections.getStep(mType, index, 0);
        if (tag != null) {
            mTask = getTask(tag);
            if (mTask == null) {
                mTask = generateTask(tag);
                if (mTask != null) {
                    mTaskList.add(mTask);
                }
            }
        }
        return tag;
    }

    /**
     * Restarts at step 0 and makes its task current, building it only when not yet cached.
     */
    public DeviceSetupTag firstTask() {
        mStepIndex = 0;
        return getTaskStepByIndex(mStepIndex);
    }


    /**
     * Only rewinds the index; mTask stays as it was until the next nextTask().
     */
    public void moveToFirst() {
        mStepIndex = -1;
    }

    /**
     * Each call advances one step; past the last step it returns null without changing mTask.
     */
    public DeviceSetupTag nextTask() {
        mStepIndex++;

        return getTaskStepByIndex(mStepIndex);
    }

    public DeviceSetupTag getTaskTag() {
        if (mTask != null) {
            return mTask.getTag();
        }
        return null;
    }


    /**
     * Runs the current task with the given timeout and arguments and returns its exec() result, or
     * false when there is no current task.
     */
    public boolean doTask(long currTimeout, Object... objects) {
        if (mTask != null) {
            if (mStartTime == 0) {
                mStartTime = System.currentTimeMillis();
            }
            return mTask.exec(currTimeout, objects);
        } else {
            return false;
        }
    }

    /**
     * Runs the task for tag: the current task directly when it matches, otherwise the first cached
     * task with that tag, which then becomes current. A tag with no cached task returns false and
     * leaves the step and current task unchanged.
     */
    public boolean doTask(DeviceSetupTag tag, long currTimeout, Object... objects) {
        //任务所以未下标顺序添加，直接比较当前Step获取与参数Step是否一致即可

        boolean b = false;
        if (mTask != null && mTask.getTag() == tag) {
            b = doTask(currTimeout, objects);
        } else {
            for (int i = 0; i < mTaskList.size(); i++) {
                BaseTask task = mTaskList.get(i);
                if (task.getTag() == tag) {
                    if (mStartTime == 0) {
                        mStartTime = System.currentTimeMillis();
                    }
                    // mStepIndex moves to this tag's step, so nextTask() continues from there.
                    mStepIndex = getStepIndexByTag(tag, mStepIndex);
                    mTask = task;
                    b = mTask.exec(currTimeout, objects);
                    break;
                }
            }
        }
        return b;
    }

    /**
     * Scans the type's steps from 0 until getStep() returns null. For steps [A, B, C] and tag C it
     * returns 2; a tag outside the list returns fallback, so the step index stays put.
     */
    private int getStepIndexByTag(DeviceSetupTag tag, int fallback) {
        for (int j = 0; ; j++) {
            DeviceSetupTag stepTag = (DeviceSetupTag) TaskCollections.getStep(mType, j, 0);
            if (stepTag == null) {
                return fallback;
            }
            if (stepTag == tag) {
                return j;
            }
        }
    }

    public boolean skipTask() {
        if (mTask != null) {
            mTask.skip();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Records the time since the first doTask() as one cost entry and resets the timer before
     * asking the task to stop; getCostTime() sums these entries.
     */
    public boolean stopTask() {
        if (mTask != null) {
            long currTime = System.currentTimeMillis();
            long costTime = currTime - mStartTime;
            mStartTime = 0;
            mCostTimeList.add(costTime);

            mTask.requestStop();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Releases and drops every cached task, so later steps build fresh ones; mTask, mStepIndex and
     * the cost list are not reset.
     */
    public void clearTask() {
        for (BaseTask task : mTaskList) {
            task.release();
        }
        mTaskList.clear();
    }

    /**
     * The progress value is column 1 of the current step's row; 0 when there is no current task or
     * no value, and the value must be an Integer for the cast.
     */
    public int getProgress() {
        int progress = 0;
        if (mTask != null) {
            Object val = TaskCollections.getStep(mType, mStepIndex, 1);
            if (val != null) {
                progress = (Integer) val;
            }
        }
        return progress;
    }

    public long getTimeoutDuration() {
        long duration = 0;
        if (mTask != null) {
            duration = mTask.getTimeoutDuration();
        }
        return duration;
    }

    public boolean isRunning() {
        if (mTask != null) {
            return mTask.isRunning();
        }
        return false;
    }

    /*----Error Code for dal-----*/
    public String getStateString(DeviceSetupTag errTag, boolean errIsTimeout) {
        // Readable form of the same data as getStateCode(): type, failing tag, timeout flag, then
        // one "tag: state" line per execution record of each cached task.
        StringBuilder builder = new StringBuilder();
        builder.append("devType: ").append(mType).append("\n");
        builder.append("task: ").append(errTag).append("\n");
        builder.append("timeout: ").append(errIsTimeout).append("\n");

        for (BaseTask task : mTaskList) {
            for (ExecuteInfo info : task.getExecInfo()) {
                builder.append(info.getTag()).append(": ").append(info.getState()).append("\n");
            }
        }
        return builder.toString();
    }

    /**
     * Builds the code convertErrorInfo() parses: type and error-tag ordinals padded to two digits,
     * 1 or 0 for timeout, then TaskStateHelper's code for every execution record in cache order.
     * With type ordinal 3, tag ordinal 12 and a timeout the prefix is "03121"; an ordinal above 99
     * would take three digits.
     */
    public String getStateCode(DeviceSetupTag errTag, boolean errIsTimeout) {
        DecimalFormat decimalFormat = new DecimalFormat("00");
        StringBuilder builder = new StringBuilder()
                .append(decimalFormat.format(mType.ordinal()))
                .append(decimalFormat.format(errTag.ordinal()))
                .append(errIsTimeout ? 1 : 0);

        for (BaseTask task : mTaskList) {
            for (ExecuteInfo info : task.getExecInfo()) {
                builder.append(TaskStateHelper.getCode(info.getState()));
            }
        }
        return builder.toString();
    }

    /**
     * Adds every cost entry of every execution record of the first cached task with that tag; null
     * records and null or empty lists add nothing, and an uncached tag gives 0.
     */
    public long getTaskCostTime(DeviceSetupTag tag) {
        long costTime = 0;

        for (BaseTask task : mTaskList) {
            if (task != null && task.getTag().equals(tag)) {
                for (ExecuteInfo info : task.getExecInfo()) {
                    if (info == null) {
                        continue;
                    }

                    List <Long> totalTime = info.getCostList();
                    if (totalTime != null && !totalTime.isEmpty()) {
                        for (int i = 0, size = totalTime.size(); i < size; i++) {
                            costTime = costTime + totalTime.get(i);
                        }
                    }
                }
                break;
            }
        }
        return costTime;
    }

    /**
     * One line per execution record listing its costs, each followed by ", ", or "0" when it has
     * no list, then a total from getCostTime(), which counts stopTask() durations rather than
     * these lists.
     */
    public String getCostTimeStr() {
        StringBuilder builder = new StringBuilder();
        for (BaseTask task : mTaskList) {
            for (ExecuteInfo info : task.getExecInfo()) {
                builder.append(info.getTag()).append(": ");

                List <Long> totalTime = info.getCostList();
                if (totalTime == null) {
                    builder.append("0");
                } else {
                    for (Long cost : totalTime) {
                        builder.append(cost).append(", ");
                    }
                }
                builder.append("\n");
            }
        }
        return builder.append("Total: ").append(this.getCostTime()).append("\n").toString();
    }

    public long getCostTime() {
        long costTime = 0;
        for (Long l : mCostTimeList) {
            costTime += l;
        }
        return costTime;
    }

    /**
     * State of the first cached task with that tag, or null when none is cached.
     */
    public Enum getTaskState(DeviceSetupTag tag) {
        for (BaseTask task : mTaskList) {
            if (task != null && task.getTag().equals(tag)) {
                return task.getState();
            }
        }
        return null;
    }

    public void setCallback(OnTaskChangedListener callback) {
        mCallback = callback;
    }
}
