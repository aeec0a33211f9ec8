/*
 * Reads the device's remote option data through a password-authenticated get session and stores it
 * in the DeviceSetupInfo. Each start creates a new temporary device and opens a session on channel
 * 0's Options; the result arrives in the session listener. Code 0 parses the IPCam JSON into a
 * VConInfo, updates the channel count and completes. Code 2 reports an auth error, code 4 is
 * ignored, and any other code marks FAILED while the task waits for the timeout.
 */
package com.dalvafen.device.task.dev;

import android.content.Context;
import android.text.TextUtils;

import com.bravora.commonutils.utils.JAGson;
import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.dalvafen.bussiness.device.option.OptionSessionCallback;
import com.dalvafen.bussiness.device.option.Options;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.pojo.VConInfo;
import com.dalvafen.device.task.TaskStateHelper;
import com.dalvafen.device.task.base.BaseTask;
import com.dalvafen.device.utils.LogcatUtil;
import com.dalvafen.http.database.request.DeviceDBDataServer;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;

/**
 * 读取设备的远程配置(VCON)，存入 setupInfo；密码错误时出错
 */
public class TaskGetDeviceInfo extends BaseTask {
    private static final String TAG = "MyTaskGetDeviceInfo";

    private DeviceSetupInfo mSetupInfo;

    public TaskGetDeviceInfo(Context context, DeviceSetupTag tag, int timeout) {
        super(context, tag, timeout);
    }

    @Override
    protected boolean onTaskInit(Object... args) {
        // Only args[0] is read; init fails unless it is a DeviceSetupInfo.
        mSetupInfo = args.length > 0 && args[0] instanceof DeviceSetupInfo ? (DeviceSetupInfo) args[0] : null;
        return mSetupInfo != null;
    }

    @Override
    protected void onTaskStart() {
        if (DeviceListManager.getDefault() == null) {
            DeviceListManager.initialize(mContext);
        }
        // No wrapper is kept between runs, so each start builds a new temporary device from the
        // current setup info.
        DeviceWrapper wrapper = DeviceListManager.getDefault().createTemporaryDevice(genDeviceInfo());
        final Options options = wrapper.getDevice().getOptions(0);
        // NO_RESPONSE is shown until the listener reports a code.
        updateState(TaskStateHelper.VCON.NO_RESPONSE);
        options.newGetSession()
                .usePassword()
                .closeAfterFinish()
                .appendDeviceInfo()
                .addListener(new OptionSessionCallback() {
                    @Override
                    public void onSessionListener(MonitorDevice device, int code, int operation, int extra) {
                        // Ignores results that arrive after the task has stopped.
                        if (!mIsRunning) {
                            return;
                        }
                        LogcatUtil.d(TAG, "getDeviceInfo: " + code, true);
                        if (code == 0) {
                            VConInfo vConInfo = new VConInfo();
                            String ipCam = options.getIPCam();
                            // When the IPCam text is empty, the IPCam part stays null. A fresh
                            // VConInfo always replaces whatever the setup info held before.
                            if (!TextUtils.isEmpty(ipCam)) {
                                vConInfo.setIPCam(JAGson.getInstance().fromJson(ipCam, VConInfo.IPCamClass.class));
                            }
                            mSetupInfo.setVconInfo(vConInfo);
                            Integer channelCount = options.getMaxChannel();
                            // Only a positive maximum is stored. A null or 0 value keeps the
                            // earlier count, which genDeviceInfo turns into 1 when it is not
                            // positive.
                            if (channelCount != null && channelCount > 0) {
                                mSetupInfo.setChannelCount(channelCount);
                            }
                            updateState(TaskStateHelper.VCON.GOT);
                            requestComplete(mSetupInfo, true);
                        } else if (code == 2) {
                            updateState(TaskStateHelper.VCON.AUTH_FAILED);
                            requestError(mSetupInfo);
                        } else if (code != 4) {
                            updateState(TaskStateHelper.VCON.FAILED);
                        }
                    }
                })
                .commit();
    }

    @Override
    protected void onTaskTimeout() {
        // The timeout result carries the setup info, so the caller still has it.
        requestTimeout(mSetupInfo, true);
    }

    /**
     * Builds the same record as TaskConnectDevice. The channel count defaults to 1, and verify is
     * derived from the current time and the credentials.
     */
    private DeviceInfo genDeviceInfo() {
        DeviceInfo info = new DeviceInfo();
        info.setEseeid(mSetupInfo.getEseeId());
        info.setTutkid(mSetupInfo.getTutkId());
        info.setSystem(!TextUtils.isEmpty(mSetupInfo.getTutkId()) ? "TUTK" : "");
        info.setDevice_user(mSetupInfo.getDeviceUser());
        info.setDevice_password(mSetupInfo.getDevicePassword());
        info.setVerify(DeviceDBDataServer.genDeviceVerify(System.currentTimeMillis(),
                mSetupInfo.getDeviceUser(), mSetupInfo.getDevicePassword()));
        info.setChannel_count(mSetupInfo.getChannelCount() > 0 ? mSetupInfo.getChannelCount() : 1);
        info.setThirdDeviceInfo(mSetupInfo.getThirdDeviceInfo());
        return info;
    }
}
