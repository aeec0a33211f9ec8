/*
 * Runs one peer-to-peer connect attempt for the device described by a DeviceSetupInfo, inside the
 * BaseTask lifecycle. onTaskInit reads the setup info, a keep-connected flag and an optional limit
 * on auth failures. onTaskStart creates or reuses a temporary device, registers a single
 * connection callback and calls connect. Every connection event, and the already-connected return
 * code, goes through handleConnectChanged, which completes the task, restarts it after an auth
 * failure, or reports an error once the limit is reached. The wrapper and callback persist across
 * starts and are dropped only in release.
 */
package com.dalvafen.device.task.dev;

import android.content.Context;
import android.text.TextUtils;

import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.dalvafen.bussiness.device.dispatcher.DeviceEventCallback;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.task.TaskErrorParam;
import com.dalvafen.device.task.TaskStateHelper;
import com.dalvafen.device.task.base.BaseTask;
import com.dalvafen.device.utils.LogcatUtil;
import com.dalvafen.http.database.request.DeviceDBDataServer;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;

/**
 * P2P 预连接设备（CONNECT_DEVICE_1 / CONNECT_DEVICE_2 共用）。
 * 连接成功后 setupInfo 标记为已预连接；密码错误超过次数时报告 -24；
 * 一次连接超时未收到任何状态时标记可能被阻塞。
 */
public class TaskConnectDevice extends BaseTask {
    private static final String TAG = "MyTaskConnectDevice";

    private DeviceSetupInfo mSetupInfo;
    private DeviceWrapper mWrapper;
    private DeviceEventCallback mEventCallback;
    /**
     * 允许的密码错误次数，超过后报告错误
     */
    private int mAuthFailedCount = 1;
    /**
     * Auth failures seen so far. onTaskInit resets it and onTaskStart does not, so the count keeps
     * growing across restarts that go back through onTaskStart.
     */
    private int mAuthFailedTimes;
    /**
     * 连接结束后是否保持连接
     */
    private boolean mKeepConnected = true;
    /**
     * 本次连接是否收到过状态回调
     */
    private boolean mGotResponse;

    public TaskConnectDevice(Context context, DeviceSetupTag tag, int timeout) {
        super(context, tag, timeout);
    }

    public void setAuthFailedCount(int count) {
        mAuthFailedCount = count;
    }

    /**
     * Argument layout: args[0] is the DeviceSetupInfo and args[1] is the keep-connected Boolean.
     * Any Integer at index 2 or later replaces the failure limit, and the last one wins. For
     * example, (info, false, 3) gives keep=false and limit=3. Init fails when the info is missing
     * or has an empty EseeId.
     */
    @Override
    protected boolean onTaskInit(Object... args) {
        if (args.length > 0 && args[0] instanceof DeviceSetupInfo) {
            mSetupInfo = (DeviceSetupInfo) args[0];
        }
        if (args.length > 1 && args[1] instanceof Boolean) {
            mKeepConnected = (Boolean) args[1];
        }
        for (int i = 2; i < args.length; i++) {
            if (args[i] instanceof Integer) {
                mAuthFailedCount = (Integer) args[i];
            }
        }
        mAuthFailedTimes = 0;
        return mSetupInfo != null && !TextUtils.isEmpty(mSetupInfo.getEseeId());
    }

    @Override
    protected void onTaskStart() {
        // Cleared on every start, so the timeout judges only the current attempt. The state shows
        // NO_RESPONSE until the first event arrives.
        mGotResponse = false;
        updateState(TaskStateHelper.CONNECT.NO_RESPONSE);
        // The wrapper is built only once and reused on later starts, so the same device object and
        // its registered callback remain in place. DeviceListManager is initialized lazily before
        // first use.
        if (mWrapper == null) {
            if (DeviceListManager.getDefault() == null) {
                DeviceListManager.initialize(mContext);
            }
            mWrapper = DeviceListManager.getDefault().createTemporaryDevice(genDeviceInfo());
        }
        final MonitorDevice device = mWrapper.getDevice();
        // Registered at most once per wrapper. release unregisters it and nulls both the callback
        // and the wrapper, so the next start builds a fresh pair.
        if (mEventCallback == null) {
            mEventCallback = new DeviceEventCallback() {
                @Override
                public int onRegisterParamGet() {
                    // 只收连接事件
                    return 1;
                }

                @Override
                public void onConnectChanged(MonitorDevice monitorDevice, int state, int errCode) {
                    super.onConnectChanged(monitorDevice, state, errCode);
                    handleConnectChanged(monitorDevice, state);
                }
            };
            device.registerEventCallback(mEventCallback);
        }
        LogcatUtil.d(TAG, "connect device: " + mSetupInfo.getEseeId(), true);
        // -5013: 已连接（例如有线配网页留下的连接），不会再有连接事件
        if (device.connect(0) == -5013) {
            handleConnectChanged(device, 6);
        }
    }

    /**
     * The callback stays registered between runs, so events that arrive while the task is not
     * running are dropped. Every state is recorded in the connect helper, and then the device
     * status is checked in order: connected, auth failed, then offline or disconnected. Any other
     * status is only recorded, and the task keeps waiting for later events or the timeout.
     */
    private void handleConnectChanged(MonitorDevice device, int state) {
        if (!mIsRunning) {
            return;
        }
        mGotResponse = true;
        mSetupInfo.getConnectHelper().recordConnect(state);
        LogcatUtil.d(TAG, "onConnectChanged: " + state, true);
        if (device.isConnected(0)) {
            updateState(TaskStateHelper.CONNECT.CONNECTED);
            mSetupInfo.getConnectHelper().setPreConnected(true);
            mSetupInfo.getConnectHelper().setProbablyBlocked(false);
            // preConnected is already true at this point, so onTaskStop will not issue a second
            // disconnect.
            if (!mKeepConnected) {
                device.disconnect(0);
            }
            requestComplete(mSetupInfo, true);
        } else if (device.isAuthFailed(0)) {
            updateState(TaskStateHelper.CONNECT.AUTH_FAILED);
            mAuthFailedTimes++;
            // With the default limit of 1, the first failure reports CONNECT_PASSWORD_ERROR. With
            // a limit of 3, failures 1 and 2 disconnect and restart after 1000 ms, and failure 3
            // reports the error.
            if (mAuthFailedTimes >= mAuthFailedCount) {
                requestError(TaskErrorParam.Constants.CONNECT_PASSWORD_ERROR);
            } else {
                device.disconnect(0);
                requestRestart(1000);
            }
        } else if (device.isOffline(0) || device.isDisconnected(0)) {
            // Offline or disconnected only updates the state and does not end the task; a later
            // event or the timeout decides the outcome.
            updateState(TaskStateHelper.CONNECT.FAILED);
        }
    }

    /**
     * probablyBlocked is set only when no event at all arrived since the last start. An attempt
     * that received, for example, offline events still times out, but without the flag.
     */
    @Override
    protected void onTaskTimeout() {
        if (!mGotResponse) {
            mSetupInfo.getConnectHelper().setProbablyBlocked(true);
        }
        updateState(TaskStateHelper.CONNECT.TIMEOUT);
        requestTimeout(mSetupInfo, true);
    }

    /**
     * Once pre-connected, the connection is left open for later steps to use; otherwise the
     * unfinished connection is torn down.
     */
    @Override
    protected void onTaskStop() {
        if (mWrapper != null && !mSetupInfo.getConnectHelper().isPreConnected()) {
            mWrapper.getDevice().disconnect(0);
        }
    }

    @Override
    public void release() {
        super.release();
        if (mWrapper != null && mEventCallback != null) {
            mWrapper.getDevice().unregisterEventCallback(mEventCallback);
        }
        mEventCallback = null;
        mWrapper = null;
    }

    /**
     * The channel count falls back to 1 when the setup info has 0 or less. The system field gets a
     * fixed tag only when a TutkId is present. The verify value is regenerated from the current
     * time and the credentials on every call.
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
