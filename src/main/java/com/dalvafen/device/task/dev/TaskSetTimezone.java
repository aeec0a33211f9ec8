/*
 * Pushes the phone's time zone, the current time and, when one is chosen, a new device password to
 * a device being set up, all in one option session. The task reads a DeviceSetupInfo in
 * onTaskInit. When started, it builds a temporary device from that info, encodes the local offset,
 * picks the password, commits the session and marks the state as waiting for a reply. The session
 * callback resolves the task: code 0 adopts the new password and completes, and code 1 fails it.
 * Stop and timeout both report a timeout with the same setup info.
 */
package com.dalvafen.device.task.dev;

import android.content.Context;
import android.text.TextUtils;

import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.dalvafen.bussiness.device.option.OptionSessionCallback;
import com.dalvafen.bussiness.device.option.SetOptionSession;
import com.dalvafen.bussiness.utils.DeviceTool;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.dev.DeviceSetupType;
import com.dalvafen.device.dev.PasswordSetupType;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.task.TaskStateHelper;
import com.dalvafen.device.task.base.BaseTask;
import com.dalvafen.device.utils.LogcatUtil;
import com.dalvafen.http.database.request.DeviceDBDataServer;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;

import java.util.TimeZone;

/**
 * 监控端设置时区，时间任务
 *
 */

public class TaskSetTimezone extends BaseTask {

    private static final String TAG = "MyTaskSetTimezone";
    /**
     * Set once in onTaskInit and used by every later step; the session callback also writes the
     * confirmed password back into it.
     */
    private DeviceSetupInfo mSetupInfo;
    public TaskSetTimezone(Context context, DeviceSetupTag tag, int timeOut) {
        super(context, tag, timeOut);
    }

    @Override
    protected boolean onTaskInit(Object ... params) {
        // Any failure here, such as a missing or wrongly typed first argument, leaves mSetupInfo
        // null, so init returns false.
        try {
            mSetupInfo = (DeviceSetupInfo) params[0];
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mSetupInfo != null;
    }

    @Override
    protected void onTaskStart() {
        sendTimeZoneToDevice();
    }

    @Override
    protected void onTaskStop() {
        requestTimeout(mSetupInfo, false);
    }

    @Override
    protected void onTaskTimeout() {
        requestTimeout(mSetupInfo, true);
    }

    private void sendTimeZoneToDevice () {
        // A throwaway DeviceInfo is built only to get a temporary device wrapper whose options
        // session carries the settings; its verify value comes from the current time, the user and
        // the password.
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setEseeid(mSetupInfo.getEseeId());
        deviceInfo.setTutkid(mSetupInfo.getTutkId());
        deviceInfo.setSystem(!TextUtils.isEmpty(mSetupInfo.getTutkId()) ? "TUTK" : "");
        deviceInfo.setDevice_user(mSetupInfo.getDeviceUser());
        deviceInfo.setDevice_password(mSetupInfo.getDevicePassword());
        deviceInfo.setVerify(DeviceDBDataServer.genDeviceVerify(System.currentTimeMillis(), deviceInfo.getDevice_user(), mSetupInfo.getDevicePassword()));
        deviceInfo.setChannel_count(mSetupInfo.getChannelCount());
        deviceInfo.setThirdDeviceInfo(mSetupInfo.getThirdDeviceInfo());
        DeviceWrapper tmp = DeviceListManager.getDefault().createTemporaryDevice(deviceInfo);

        // Encodes the standard offset as hours*100 plus minutes. For +5:30, 19800000/36000 = 550,
        // then 5.5, then 500 + 30 = 530. For -3:30 it gives -350, then -3.5, then -300 - 30 =
        // -330, because the int cast truncates toward zero. getRawOffset leaves daylight saving
        // out.
        int rawOffset = TimeZone.getDefault().getRawOffset();
        float timeZone = ((float) (rawOffset / 36000) * 1.0f) / 100f;
        int timeZoneTemp = (int) timeZone;
        int tmpTimezone =  timeZoneTemp * 100 +// 时
                (int) ((timeZone - (float) timeZoneTemp) * 60f);// 分
        // Current time in whole epoch seconds, used for the device clock sync.
        int current = (int) (System.currentTimeMillis() / 1000);

        // Copies the encoded zone into the stored camera config only when every level of this
        // nested chain exists.
        if(mSetupInfo.getVconInfo() != null && mSetupInfo.getVconInfo().getIPCam() != null && mSetupInfo.getVconInfo().getIPCam().getSystemOperation() != null && mSetupInfo.getVconInfo().getIPCam().getSystemOperation().getTimeSync() != null) {
            mSetupInfo.getVconInfo().getIPCam().getSystemOperation().getTimeSync().setTimeZone(tmpTimezone);
        }

        boolean isFix = false;
        String password;
        // Under forced random passwords, every type except MONOPOLY gets a password derived from
        // the esee id, and GATEWAY and TABLENVR also get the monopoly password changed. Otherwise
        // the preset password is kept in share mode and replaced by getRandomPassword(eseeId, 10,
        // true) outside it.
        if(DeviceSetupInfo.passwordSetupType == PasswordSetupType.FORCE_RANDOM && mSetupInfo.getType() != DeviceSetupType.MONOPOLY) {
            password = DeviceTool.getRandomPassword(mSetupInfo.getEseeId());
            mSetupInfo.setPasswordNeedToSet(password);
            if(mSetupInfo.getType() == DeviceSetupType.GATEWAY || mSetupInfo.getType() == DeviceSetupType.TABLENVR) {
                isFix = true;
            }
        } else {
            password = mSetupInfo.getPasswordNeedToSet();
            if (!mSetupInfo.shouldAddWithShareMode()) {
                password =  DeviceTool.getRandomPassword(mSetupInfo.getEseeId(),10, true);
                mSetupInfo.setPasswordNeedToSet(password);
                LogcatUtil.d(TAG, "set real p", true);
            }
        }

        SetOptionSession setOptionSession = tmp.getDevice().getOptions(0)
                .newSetSession()
                .setTimezone(tmpTimezone)
                .synchronisedTime(current);

        // A null or empty password leaves the device password unchanged.
        if(!TextUtils.isEmpty(password)) {
            setOptionSession.modifyPassword(mSetupInfo.getDeviceUser(), password);
        }

        if(isFix && !TextUtils.isEmpty(password)) {
            setOptionSession.modifyMonopolyPassword(mSetupInfo.getDeviceUser(), password);
        }

            // The session closes itself when finished, and the callback ignores any result that
            // arrives after the task has stopped.
            setOptionSession.usePassword()
                .closeAfterFinish()
                .addListener(new OptionSessionCallback() {
                    @Override
                    public void onSessionListener(MonitorDevice device, int code, int operation, int extra) {
                        if(!mIsRunning){
                            return;
                        }
                        // Only codes 0 and 1 finish the task; any other code just resets the state
                        // to DEFAULT.
                        updateState(TaskStateHelper.COMMON.DEFAULT);
                        if(code == 0) {
                            // The device password switches to the new one only after the device
                            // confirms, so a failure keeps the old credentials in mSetupInfo.
                            if(mSetupInfo.getPasswordNeedToSet() != null) {
                                mSetupInfo.setDevicePassword(mSetupInfo.getPasswordNeedToSet());
                            }
                            updateState(TaskStateHelper.VCON.GOT);
                            requestComplete(mSetupInfo, true);
                        } else if(code == 1) {
                            updateState(TaskStateHelper.VCON.FAILED);
                            requestError(mSetupInfo);
                        }
                    }
                }).commit();
        LogcatUtil.d(TAG, "sendTimeZoneToDevice: --> 设置时区timezone = " + tmpTimezone);
        // Set after commit, marking the task as waiting for the device's reply.
        updateState(TaskStateHelper.VCON.NO_RESPONSE);// 任务等待回复
    }
}
