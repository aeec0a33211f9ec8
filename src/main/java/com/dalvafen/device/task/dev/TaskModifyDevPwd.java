/*
 * Changes a device's login password over a direct device session and, on success, writes the new
 * password back into the shared DeviceSetupInfo. onTaskInit needs setup info with a non-empty
 * password to set, plus an optional timeout. onTaskStart builds a temporary device from the setup
 * info's current credentials, then commits a set session. The session's listener maps the result
 * code to a task state and to completion, timeout or error. onTaskStop clears mIsRunning so a late
 * listener call does nothing.
 */
package com.dalvafen.device.task.dev;

import android.content.Context;
import android.text.TextUtils;

import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.task.TaskStateHelper;
import com.dalvafen.device.task.base.BaseTask;
import com.dalvafen.device.utils.LogcatUtil;
import com.dalvafen.http.database.request.DeviceDBDataServer;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;

/**
 * Tips：修改设备密码
 */
public class TaskModifyDevPwd extends BaseTask {
    private final static String TAG = "MyTaskModifyDevPwd";

    private DeviceSetupInfo mSetupInfo;
    /**
     * Created once per task instance and reused on later starts, so it keeps the credentials
     * present when it was first built.
     */
    private DeviceWrapper mWrapper;

    /**
     * Session timeout in milliseconds; onTaskInit replaces it with param[1], which must be a boxed
     * Integer.
     */
    private int mTimeout = 20000;

    public TaskModifyDevPwd(Context context, DeviceSetupTag setupTag, int id) {
        super(context, setupTag, id);
    }

    @Override
    protected boolean onTaskInit(Object... param) {
        if (param.length > 0) {
            mSetupInfo = (DeviceSetupInfo) param[0];
            if (param.length > 1) {
                mTimeout = (int) param[1];
            }
        }
        // Init fails without setup info or without a new password, since modifyPassword has
        // nothing to send.
        return mSetupInfo != null && !TextUtils.isEmpty(mSetupInfo.getPasswordNeedToSet());
    }

    @Override
    protected void onTaskStart() {
        createDeviceWrapper();
        modifyDevPwd();
    }

    private void modifyDevPwd() {
        // Without a wrapper the method returns before any state update, completion or error is
        // reported.
        if (mWrapper == null) {
            return;
        }

        updateState(TaskStateHelper.COMMON.DEFAULT);

        String realPwd = mSetupInfo.getPasswordNeedToSet();

        LogcatUtil.d(TAG, "set real p", true);
        // The session logs in with the current password, sends the user with the new one, and
        // closes once the listener has run.
        mWrapper.getDevice().getOptions(0).newSetSession()
                .modifyPassword(mSetupInfo.getDeviceUser(), realPwd)
                .closeAfterFinish()
                .setTimeout(mTimeout)
                .usePassword()
                .addListener((device, code, extraCode1, extraCode2) -> {
                    LogcatUtil.d(TAG, "modifyPwd: " + code + "\t" + extraCode1 + "\t" + extraCode2 + "\t" + mIsRunning);
                    // 流程执行标志
                    if (!mIsRunning) {
                        return;
                    }
                    // Result codes: 0 success, 4 timeout, 2 authentication failure, and any other
                    // value a general failure reported through requestError.
                    if (code == 0) {
                        // 连接成功
                        updateState(TaskStateHelper.CONNECT.CONNECTED);

                        // 修改设备连接参数
                        mSetupInfo.setDevicePassword(mSetupInfo.getPasswordNeedToSet());

                        requestComplete(mSetupInfo, true);
                    } else if (code == 4) {
                        // 超时
                        updateState(TaskStateHelper.CONNECT.TIMEOUT);

                        requestTimeout(mSetupInfo, false);
                    } else {
                        // 修改失败
                        if (code == 2) {
                            updateState(TaskStateHelper.CONNECT.AUTH_FAILED);
                        } else {
                            updateState(TaskStateHelper.CONNECT.FAILED);
                        }

                        requestError(mSetupInfo);
                    }
                })
                .commit();
    }

    @Override
    protected void onTaskStop() {
        mIsRunning = false;
    }

    private void createDeviceWrapper() {
        if (mWrapper == null) {
            // The device list manager is initialized on demand when no default instance exists,
            // before a temporary device is requested from it.
            if (null == DeviceListManager.getDefault()){
                DeviceListManager.initialize(mContext);
            }
            mWrapper = DeviceListManager.getDefault().createTemporaryDevice(genDeviceInfo());
        }
    }

    private DeviceInfo genDeviceInfo() {
        // Built from the current device password, not the one to set, so the temporary device can
        // authenticate; system is "TUTK" only when a TUTK id is present, otherwise empty.
        DeviceInfo requestDev = new DeviceInfo();
        requestDev.setEseeid(mSetupInfo.getEseeId());
        requestDev.setTutkid(mSetupInfo.getTutkId());
        requestDev.setSystem(!TextUtils.isEmpty(mSetupInfo.getTutkId()) ? "TUTK" : "");
        requestDev.setDevice_user(mSetupInfo.getDeviceUser());
        requestDev.setDevice_password(mSetupInfo.getDevicePassword());
        // The verify value is derived from the current time in milliseconds, the device user and
        // the current password.
        requestDev.setVerify(DeviceDBDataServer.genDeviceVerify(System.currentTimeMillis(), requestDev.getDevice_user(), mSetupInfo.getDevicePassword()));
        requestDev.setChannel_count(mSetupInfo.getChannelCount());
        requestDev.setThirdDeviceInfo(mSetupInfo.getThirdDeviceInfo());
        return requestDev;
    }

}
