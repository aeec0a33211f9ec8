/*
 * Sends the user's Wi-Fi name and password to a device that is already connected, through one set
 * session, and reports the outcome. onTaskInit must accept a DeviceSetupInfo with a non-empty user
 * SSID before onTaskStart runs. onTaskStart looks the device up by its esee id and commits the
 * session, and the session callback ends the task with requestComplete or requestError.
 */
package com.dalvafen.device.task.wifi;

import android.content.Context;
import android.text.TextUtils;

import com.bravora.commonutils.utils.encryption.EncryptionUtil;
import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.dalvafen.bussiness.device.option.OptionSessionCallback;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.task.TaskStateHelper;
import com.dalvafen.device.task.base.BaseTask;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;

/**
 * 设备已连接（P2P）时，通过设置会话把用户的 Wi-Fi 写给设备
 */
public class TaskSetWif2Device extends BaseTask {

    private DeviceSetupInfo mSetupInfo;

    public TaskSetWif2Device(Context context, DeviceSetupTag tag, int timeout) {
        super(context, tag, timeout);
    }

    @Override
    protected boolean onTaskInit(Object... args) {
        // Only a DeviceSetupInfo in the first argument is accepted; anything else leaves
        // mSetupInfo null and init fails.
        mSetupInfo = args.length > 0 && args[0] instanceof DeviceSetupInfo ? (DeviceSetupInfo) args[0] : null;
        return mSetupInfo != null && !TextUtils.isEmpty(mSetupInfo.getUserWifi().getSSID());
    }

    @Override
    protected void onTaskStart() {
        // The device list manager is created on demand so the lookup below has an instance to
        // query.
        if (DeviceListManager.getDefault() == null) {
            DeviceListManager.initialize(mContext);
        }
        DeviceWrapper wrapper = DeviceListManager.getDefault().findDevice(mSetupInfo.getEseeId());
        if (wrapper == null) {
            updateState(TaskStateHelper.CONNECT.FAILED);
            requestError(mSetupInfo);
            return;
        }
        String ssid = mSetupInfo.getUserWifi().getSSID();
        // The SSID is Base64-encoded only when the setup info asks for it; the password is sent as
        // given, with null turned into an empty string.
        if (mSetupInfo.isSSIDNeedEncrypt()) {
            ssid = EncryptionUtil.encodeBase64(ssid);
        }
        String password = mSetupInfo.getUserWifi().getPassword();
        updateState(TaskStateHelper.VCON.NO_RESPONSE);
        wrapper.getDevice().getOptions(0).newSetSession()
                .usePassword()
                .closeAfterFinish()
                .modifyWifi(ssid, password == null ? "" : password, "")
                .addListener(new OptionSessionCallback() {
                    @Override
                    public void onSessionListener(MonitorDevice device, int code, int operation, int extra) {
                        // Results that arrive after the task has stopped or timed out are dropped,
                        // so they cannot change the state a second time.
                        if (!mIsRunning) {
                            return;
                        }
                        if (code == 0) {
                            updateState(TaskStateHelper.VCON.GOT);
                            requestComplete(mSetupInfo, true);
                        } else if (code != 4) {
                            updateState(TaskStateHelper.VCON.FAILED);
                            requestError(mSetupInfo);
                        }
                    }
                })
                .commit();
    }
}
