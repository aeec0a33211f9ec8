/*
 * Base for tasks that send a request to a device over Bluetooth and wait for a JSON reply. The
 * constructor takes the reply callback from getBlueReceiver, which subclasses may override, and
 * onTaskInit registers it on the shared manager. The default callback rebuilds replies split
 * across chunks, parses them into BluetoothResponseInfo and accepts only a reply whose id equals
 * getRequestCode: res 0 completes the task and any other value fails it. On timeout the task asks
 * for a retry while the link is connected, and otherwise reports a broken link or a disabled
 * adapter.
 */
package com.dalvafen.device.task.bluetooth;

import android.content.Context;

import com.google.gson.JsonSyntaxException;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.pojo.BluetoothResponseInfo;
import com.dalvafen.device.receiver.bluetooth.JABluetoothManager;
import com.dalvafen.device.receiver.bluetooth.JABluetoothReceiverAbs;
import com.dalvafen.device.task.TaskStateHelper;
import com.dalvafen.device.task.base.BaseTask;
import com.dalvafen.device.utils.LogcatUtil;
import com.bravora.commonutils.utils.JAGson;

/**
 * 发送数据到设备
 */

public abstract class TaskSendDataByBT extends BaseTask {
    private static final String TAG = "MyTaskSendWifiInfoByBT";

    protected JABluetoothManager mBluetoothManager;
    protected JABluetoothReceiverAbs mConnectResult;

    public TaskSendDataByBT(Context context, DeviceSetupTag id, int type) {
        super(context, id, type);
        // This runs in the base constructor, before subclass field initializers, so an override
        // must not depend on its own class's fields.
        mConnectResult = getBlueReceiver();
    }

    protected JABluetoothReceiverAbs getBlueReceiver(){
        return new BluetoothConnectResult();
    }

    @Override
    protected boolean onTaskInit(Object... params) {
        mBluetoothManager = JABluetoothManager.instance(mContext);
        // Registered on every init so that replies are routed to this task's callback.
        mBluetoothManager.setOnBluetoothChangedListener(mConnectResult);
        return true;
    }

    // --------------------- 任务处理 ---------------------
    @Override
    protected void onTaskStop() {
    }

    @Override
    protected void onTaskTimeout() {
        super.onTaskTimeout();
        // There are three outcomes: enabled and connected means the device did not answer, enabled
        // but disconnected means the link dropped, and disabled means Bluetooth was turned off.
        boolean enabled = mBluetoothManager.isEnabled();
        if (enabled) {
            if (mBluetoothManager.isConnected()) {
                // 步骤超时
                LogcatUtil.d(TAG, "handleStepTimeOut: --> 蓝牙未回复, 重发", true);
                // The request is kept open as a step timeout so it can be sent again.
                requestTimeout(null, true);
            } else {
                // 蓝牙断开
                LogcatUtil.d(TAG, "handleStepTimeOut: --> 接收超时，蓝牙已断开", true);
                updateState(TaskStateHelper.BLUETOOTH.INTERRUPT);
                requestError(true);
            }
        } else {
            LogcatUtil.d(TAG, "handleStepTimeOut: --> 接收超时，蓝牙已关闭", true);
            updateState(TaskStateHelper.BLUETOOTH.DISABLED);
            requestError(null);
        }
    }

    private class BluetoothConnectResult extends JABluetoothReceiverAbs {
        /**
         * Holds the last chunk appended to mRecvBuffer and is used to skip an identical repeated
         * chunk.
         */
        private String mTmpBuffer = "";
        /**
         * Holds partial JSON waiting for its next chunk; null when nothing is pending.
         */
        private String mRecvBuffer;

        @Override
        public void onDataReceived(byte[] data, int len) {
            if (!mIsRunning) {
                return;
            }

            // The received bytes are decoded with the platform default charset.
            String dataStr = new String(data, 0, len);
            LogcatUtil.d(TAG, "onDataReceived: dataStr = 【" + dataStr + "】, len = " + len);
            BluetoothResponseInfo info = handleBuffer(dataStr);
            if (info != null) {
                handleReceive(info);
            }
        }

        private BluetoothResponseInfo handleBuffer(String dataStr) {
            BluetoothResponseInfo info = null;
            try {
                // Each chunk is first parsed on its own, and success discards any pending partial
                // data.
                info = JAGson.getInstance().fromJson(dataStr, BluetoothResponseInfo.class);
                mRecvBuffer = null;
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                if (mRecvBuffer == null) {
                    LogcatUtil.d(TAG, "onDataReceived: 接收json数据不完整，缓存本次数据", true);
                    mRecvBuffer = dataStr;
                } else {
                    // Example: '{"id":5,' is cached, then '"res":0}' is appended and the joined
                    // text parses; a chunk equal to the previous appended one is ignored.
                    if (!mTmpBuffer.equals(dataStr)) {
                        mTmpBuffer = dataStr;
                        mRecvBuffer += dataStr;
                        LogcatUtil.d(TAG, "onDataReceived: 接收数据json不完整，存在缓存，拼接数据 = 【" + mRecvBuffer + "】");
                        try {
                            info = JAGson.getInstance().fromJson(mRecvBuffer, BluetoothResponseInfo.class);
                            mRecvBuffer = null;
                        } catch (JsonSyntaxException e2) {
                            // The text is still incomplete, so the buffer is kept for the next
                            // chunk.
                            e2.printStackTrace();
                        }
                    }
                }
            }
            return info;
        }

        private void handleReceive(BluetoothResponseInfo info) {
            // Replies for other requests are ignored and the task keeps waiting.
            if (info.getId() != getRequestCode()) {
                LogcatUtil.d(TAG, "onDataReceived: 收到回复，不是目标数据", true);
                return;
            }
            LogcatUtil.d(TAG, "onDataReceived: 蓝牙收到回复， res = " + info.getRes());
            updateState(TaskStateHelper.BLUETOOTH.RECEIVE_ERROR);
            if (info.getRes() != 0) {
                // 配网失败
                requestError(null);
            } else {
                // 配网成功
                updateState(TaskStateHelper.BLUETOOTH.RECEIVED);
                requestComplete(info, true);
            }
        }
    }

    protected abstract int getRequestCode();
}
