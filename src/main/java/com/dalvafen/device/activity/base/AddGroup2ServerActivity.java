/*
 * Runs a chain of server tasks that either creates a new device group or edits an existing one,
 * using the task manager from DeviceTaskActivity. doFirstTask rewinds the chain and starts it, and
 * getTaskParam then gives each step its arguments or marks it skipped, based on whether mSetupInfo
 * has a group name and on mEditMode. onTaskChanged stores a fetched group list back into
 * mSetupInfo and moves to the next step. Errors and timeouts close the loading dialog and show a
 * toast chosen from a numeric code. onTaskFinish marks the run done, shows a success toast and,
 * after 1.5 s, leaves for the main screen.
 */
package com.dalvafen.device.activity.base;

import android.content.Intent;
import android.util.Log;
import android.view.Gravity;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dalvafen.bussiness.utils.DeviceTool;
import com.dalvafen.device.R;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.pojo.GroupSetupInfo;
import com.dalvafen.device.pojo.task.GroupTempListInfo;
import com.dalvafen.device.task.TaskErrorParam;
import com.dalvafen.device.task.TaskExecParam;
import com.dalvafen.device.utils.LogcatUtil;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.device.DeviceGroupListInfo;
import com.bravora.commonutils.utils.NetworkUtil;
import com.bravora.modulesrc.SrcStringManager;

abstract public class AddGroup2ServerActivity extends DeviceTaskActivity {

    public static final String INTENT_GROUP_SETUP_INFO = "intent_group_setup_info";
    /**
     * Sent as a local broadcast when the chain finishes, but only if mSetupInfo reports a change,
     * so receivers can reload their group list.
     */
    public static final String ACTION_UPDATE_GROUP_LIST = "action_update_group_list";
    private static final String TAG = "MyTaskAddGroup2Server";


    /**
     * The group being added or edited; when its group name is null, the group-list fetch and the
     * name check are both skipped.
     */
    protected GroupSetupInfo mSetupInfo;
    /**
     * Selects which one of ADD_GP_TO_SERVER and MODIFY_GP_ON_SERVER runs, and which failure text
     * the user sees.
     */
    protected boolean mEditMode;
    /**
     * Set only in onTaskFinish; once true, back presses are ignored and closing the loading dialog
     * no longer stops the tasks.
     */
    protected boolean mIsFinish;

    @Override
    protected void init() {
        super.init();
        // Stores the API manager's local-mode flag on GroupSetupInfo before any task can run.
        GroupSetupInfo.setLocalAPI(OpenAPIManager.getInstance().isLocalMode());
    }

    @Override
    public void onBackPressed() {
        // After the chain finishes, the system back key does nothing until the delayed return in
        // onTaskFinish runs.
        if (!mIsFinish) {
            super.onBackPressed();
        }
    }

    @Override
    protected boolean onBackClicked() {
        // Returning true tells BaseActivity's title back button not to call finish(), so that
        // button also stops working once the chain has finished.
        return mIsFinish;
    }

    @Override
    protected void onLoadingDismiss() {
        // showLoading() makes the dialog cancelable, so closing it while tasks run counts as a
        // user cancel and stops the task manager; the mIsFinish check keeps the dismissLoading
        // call in onTaskFinish from triggering this.
        if (!mIsFinish && mTaskManager.isRunning()) {
            Log.d(TAG, "onLoadingDismiss: process interupted by user!");
            mTaskManager.stopTask();
        }
    }

    protected final void doFirstTask() {
        // 检测是不是连上了摄像头热点！
        if (!DeviceSetupInfo.isLocalAPI) {
            // Element 0 of the result is cast to the SSID string; when it starts with "IPC" and
            // DeviceTool can pull an id from it, the phone is treated as joined to a camera
            // hotspot, and the chain does not start.
            Object[] result = NetworkUtil.getCurrentConnectWifi(this);
            if (result != null) {
                String ssid = ((String) result[0]);
                if (ssid.startsWith("IPC") && DeviceTool.getEseeIdFromSSID(ssid) != null) {
                    showToast(SrcStringManager.SRC_myDevice_networkAlert);
                    return;
                }
            }
        }

        showLoading();
        // Rewinds the task manager, so each call restarts from the first step even if an earlier
        // run stopped partway.
        mTaskManager.moveToFirst();
        doNextTask();
    }

    @Override
    protected void getTaskParam(DeviceSetupTag tag, TaskExecParam param) {
        // Each case either fills param.objects with the arguments its step expects or sets
        // param.skip; tags not listed here leave param untouched.
        switch (tag) {
            case GET_GROUP_LIST:
                // 添加分组
                if (mSetupInfo.getGroupName() != null) {
                    GroupTempListInfo groupListInfo = mSetupInfo.getGroupListInfo();
                    // 分组列表页面已经获取过一次分组列表
                    if (groupListInfo != null && System.currentTimeMillis() - groupListInfo.getGotTime() <= 30000L) {
                        LogcatUtil.d(TAG, "doTask: 摄像头列表已获取，跳过" + tag, true);
                        param.skip = true;
                    } else {
                        param.objects = new Object[1];
                        param.objects[0] = mAccessToken;
                    }
                    // 编辑分组，直接跳到下一步
                } else {
                    LogcatUtil.d(TAG, "doTask: 编辑分组摄像头列表，跳过" + tag, true);
                    param.skip = true;
                }
                break;
            case CHECK_GP_NAME_EXIST:
                // 添加分组
                if (mSetupInfo.getGroupName() != null) {
                    param.objects = new Object[1];
                    // The name check receives the whole setup info rather than only the name.
                    param.objects[0] = mSetupInfo;
                    // 编辑分组，直接跳到下一步
                } else {
                    LogcatUtil.d(TAG, "doTask: 编辑分组摄像头列表，跳过" + tag, true);
                    param.skip = true;
                }
                break;
            case ADD_GP_TO_SERVER:
                // 编辑分组名称
                if (mEditMode) {
                    LogcatUtil.d(TAG, "doTask: 编辑分组名称，跳过" + tag, true);
                    param.skip = true;
                    // 添加分组
                } else {
                    param.objects = new Object[2];
                    param.objects[0] = mAccessToken;
                    param.objects[1] = mSetupInfo;
                }
                break;
            case MODIFY_GP_ON_SERVER:
                // 编辑
                if (mEditMode) {
                    param.objects = new Object[2];
                    param.objects[0] = mAccessToken;
                    param.objects[1] = mSetupInfo;
                    // 添加分组
                } else {
                    LogcatUtil.d(TAG, "doTask: 添加分组，跳过" + tag, true);
                    param.skip = true;
                }
                break;
        }
    }

    @Override
    public boolean onTaskTimeout(DeviceSetupTag tag, Object object, long execTime) {
        // GET_GROUP_LIST and CHECK_GP_NAME_EXIST fall into default, so every tag gets the same
        // handling; only the message changes with mEditMode.
        switch (tag) {
            case GET_GROUP_LIST:
            case CHECK_GP_NAME_EXIST:
            default: {
                dismissLoading();
                handleDefaultTimeout(object,
                        getSourceString(mEditMode ? SrcStringManager.SRC_network_anomalies
                                : SrcStringManager.SRC_addDevice_add_failure));
                break;
            }
        }
        return true;
    }

    @Override
    public void onTaskChanged(DeviceSetupTag tag, Object resultObj, boolean hasNotTask) {
        // The superclass runs first, and then the result is stored here.
        super.onTaskChanged(tag, resultObj, hasNotTask);
        switch (tag) {
            case GET_GROUP_LIST:
                // The result goes into the existing GroupTempListInfo when there is one, and
                // gotTime is stamped for the 30-second check in getTaskParam.
                if (resultObj != null) {
                    DeviceGroupListInfo groupListInfo = (DeviceGroupListInfo) resultObj;
                    GroupTempListInfo listInfo = mSetupInfo.getGroupListInfo();
                    if (listInfo == null) {
                        listInfo = new GroupTempListInfo();
                    }
                    listInfo.setGotTime(System.currentTimeMillis());
                    listInfo.setCount(groupListInfo.getCount());
                    listInfo.setList(groupListInfo.getList());
                    mSetupInfo.setGroupListInfo(listInfo);
                }
                // 获取分组列表成功 继续
            default:
        }

        if (hasNotTask) {
            doNextTask();
        }
    }

    @Override
    public void onTaskError(DeviceSetupTag tag, Object error) {
        super.onTaskError(tag, error);
        dismissLoading();
        switch (tag) {
            // A failed name check shows only what handleError shows, with no generic fallback
            // toast; other tags fall back to a save-failed or add-failed toast when handleError
            // returns false.
            case CHECK_GP_NAME_EXIST:
                handleError(error);
                break;
            default:
                if (!handleError(error)) {
                    if (mEditMode) {
                        // 更新分组名称失败
                        showToast(SrcStringManager.SRC_setting_save_failed, Gravity.CENTER);
                    } else {
                        // 添加分组失败
                        showToast(SrcStringManager.SRC_addDevice_add_failure, Gravity.CENTER);
                    }
                }
                break;
        }
    }

    @Override
    protected void onTaskFinish() {
        // Set before dismissLoading, so the dismiss callback does not stop the task manager.
        mIsFinish = true;
        dismissLoading();
        if (mEditMode) {
            showImageToast(R.mipmap.icon_add_succeed_white, SrcStringManager.SRC_device_grouping_edit_success);
        } else {
            showImageToast(R.mipmap.icon_add_succeed_white, SrcStringManager.SRC_device_grouping_add_success);
        }

        // The 1500 ms delay lets the success toast show before the screen returns to the main
        // activity.
        postTimerRunnable(new Runnable() {
            @Override
            public void run() {
                if (mSetupInfo.isChanged()) {
                    LocalBroadcastManager.getInstance(AddGroup2ServerActivity.this).sendBroadcast(new Intent(ACTION_UPDATE_GROUP_LIST));
                }
                backToFirstActivity(true);
            }
        }, 1500);
    }

    @Override
    protected void genTaskErrorCode(Object result, TaskErrorParam errorParam) {
        // A String result becomes code -20, which handleError shows as "group name already
        // exists"; a null result leaves errorParam unchanged.
        if (result != null) {
            if (result instanceof String) {
                errorParam.setCode(-20);
            } else {
                super.genTaskErrorCode(result, errorParam);
            }
        }
    }

    @Override
    protected boolean handleError(int code, BaseInfo info) {
        boolean handle = true;
        // Handles the server codes 3308, 3310 and 3311 and the negative codes -17 to -20 directly;
        // any other code goes to the superclass, and handle becomes false only if the superclass
        // also declines it.
        switch (code) {
            case 3308:
                // 设备已经被删除
                showToast(SrcStringManager.SRC_cloud_device_delete);
                break;
            case 3310:
                // 该分组不存在
                showToast(SrcStringManager.SRC_device_group_unexist);
                break;
            case 3311:
            case -20:
                // 该分组名称已存在
                showToast(SrcStringManager.SRC_device_group_name_already_exist);
                break;
            case -19:
                // 昵称格式错误
                showToast(SrcStringManager.SRC_addDevice_nickname_error);
                break;
            case -18:
                // 当前分组名称超过15字符
                showToast(SrcStringManager.SRC_devSetting_name_length_not_more_than_15);
                break;
            case -17:
                // 分组不为空
                showToast(SrcStringManager.SRC_device_group_unempty);
                break;
            default:
                if (!super.handleError(code, info)) {
                    handle = false;
                }
        }
        return handle;
    }
}
