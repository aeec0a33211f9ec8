/*
 * Sends the user's Wi-Fi name and password to one device over multicast while the phone is on its
 * hotspot. The message repeats every SEND_INTERVAL milliseconds from a HandlerThread until a reply
 * acknowledges it. onTaskStart builds mMessage once from mSetupInfo, always Base64-encoding the
 * password and the SSID only when isSSIDNeedEncrypt is set. It then starts the send loop and
 * registers handleResponse with MulticastHelper. The helper and thread are reused across starts
 * and freed in release; stop only cancels pending sends.
 */
package com.dalvafen.device.task.wifi;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.bravora.commonutils.utils.encryption.EncryptionUtil;
import com.bravora.commonutils.utils.protocol.DeviceProtocolUtil;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.receiver.wifi.MulticastHelper;
import com.dalvafen.device.task.TaskStateHelper;
import com.dalvafen.device.task.base.BaseTask;
import com.dalvafen.device.utils.LogcatUtil;

import org.json.JSONObject;

/**
 * 手机连在设备热点上时，通过组播把用户 Wi-Fi 的名称与密码发给设备，收到设备回复后完成
 */
public class TaskSendWifiInfo extends BaseTask {
    private static final String TAG = "MyTaskSendWifiInfo";

    /** 发送 Wi-Fi 的 requestID */
    public static final int REQUEST_SEND_WIFI = 134489351;
    private static final long SEND_INTERVAL = 3000;

    private DeviceSetupInfo mSetupInfo;
    private MulticastHelper mHelper;
    private HandlerThread mSendThread;
    private Handler mSendHandler;
    private String mMessage;

    public TaskSendWifiInfo(Context context, DeviceSetupTag tag, int timeout) {
        super(context, tag, timeout);
    }

    @Override
    protected boolean onTaskInit(Object... args) {
        // mSetupInfo is reset before the arguments are scanned, and it takes the last
        // DeviceSetupInfo found in any position.
        mSetupInfo = null;
        for (Object arg : args) {
            if (arg instanceof DeviceSetupInfo) {
                mSetupInfo = (DeviceSetupInfo) arg;
            }
        }
        // Init also requires a user Wi-Fi SSID, so onTaskStart can use it without a null check.
        return mSetupInfo != null && !TextUtils.isEmpty(mSetupInfo.getUserWifi().getSSID());
    }

    @Override
    protected void onTaskStart() {
        String ssid = mSetupInfo.getUserWifi().getSSID();
        if (mSetupInfo.isSSIDNeedEncrypt()) {
            ssid = EncryptionUtil.encodeBase64(ssid);
        }
        String password = mSetupInfo.getUserWifi().getPassword();
        // A null password is sent as the encoding of an empty string.
        String pwd = EncryptionUtil.encodeBase64(password == null ? "" : password);
        mMessage = DeviceProtocolUtil.getString(101, REQUEST_SEND_WIFI, mSetupInfo.getDeviceId(), ssid, pwd, null);
        updateState(TaskStateHelper.CONNECT.NO_RESPONSE);

        if (mHelper == null) {
            mHelper = new MulticastHelper(mContext);
        }
        mHelper.registerReceiveListener(new MulticastHelper.OnMultiCastCallbackListener() {
            @Override
            public boolean onMultiCastCallback(String data) {
                return handleResponse(data);
            }
        }, true, true);
        if (mSendThread == null) {
            mSendThread = new HandlerThread("send-wifi");
            mSendThread.start();
            mSendHandler = new Handler(mSendThread.getLooper());
        }
        // Clearing queued sends first means a restart never runs two loops.
        mSendHandler.removeCallbacksAndMessages(null);
        mSendHandler.post(mSendRunnable);
    }

    private final Runnable mSendRunnable = new Runnable() {
        @Override
        public void run() {
            // mHelper is read into a local because release can clear the field while this runs on
            // the send thread.
            MulticastHelper helper = mHelper;
            if (!mIsRunning || helper == null) {
                return;
            }
            LogcatUtil.d(TAG, "send wifi info to " + mSetupInfo.getDeviceId());
            helper.postData(mMessage, TaskScanLanDevice.MULTICAST_PORT);
            // The runnable reposts itself, so mMessage is resent every three seconds. The loop
            // ends when mIsRunning is false, the queue is cleared, or release nulls mSendHandler.
            if (mSendHandler != null) {
                mSendHandler.postDelayed(this, SEND_INTERVAL);
            }
        }
    };

    private boolean handleResponse(String data) {
        if (!mIsRunning) {
            return false;
        }
        try {
            JSONObject object = new JSONObject(data);
            if (object.optBoolean("fromApp")) {
                return false;
            }
            // Replies may carry either requestID or id, and requestID wins when both are present.
            // A missing field reads as 0, which never matches.
            int id = object.has("requestID") ? object.optInt("requestID") : object.optInt("id");
            if (id != REQUEST_SEND_WIFI) {
                return false;
            }
            String deviceId = object.optString("deviceID", null);
            // A reply without deviceID is accepted, but one naming a different device is ignored.
            // Example: a reply with no deviceID and requestID REQUEST_SEND_WIFI completes the
            // task.
            if (deviceId != null && !deviceId.equals(mSetupInfo.getDeviceId())) {
                return false;
            }
        } catch (Exception e) {
            // An unparseable reply is ignored, and sending continues.
            return false;
        }
        LogcatUtil.d(TAG, "device received wifi info", true);
        updateState(TaskStateHelper.CONNECT.P2P_SEND);
        requestComplete(mSetupInfo, true);
        return true;
    }

    @Override
    protected void onTaskTimeout() {
        requestTimeout(mSetupInfo, true);
    }

    @Override
    protected void onTaskStop() {
        if (mSendHandler != null) {
            mSendHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void release() {
        super.release();
        if (mSendThread != null) {
            mSendThread.quit();
            mSendThread = null;
            mSendHandler = null;
        }
        if (mHelper != null) {
            mHelper.release();
            mHelper = null;
        }
    }
}
