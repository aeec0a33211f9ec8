/*
 * Connects the shared JABluetoothManager to the address in a DeviceSetupInfo and finishes once the
 * link is usable. onTaskInit checks the argument. onTaskStart installs a change listener and then
 * completes at once, starts a connection, or fails. The listener completes on connect for classic
 * links but waits for onServicesDiscovered for BLE. onTaskTimeout reports whether the link came up
 * without services or never came up, and callbacks are ignored once mIsRunning is false.
 */
package com.dalvafen.device.task.bluetooth;

import android.content.Context;
import android.text.TextUtils;

import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.receiver.bluetooth.JABluetoothManager;
import com.dalvafen.device.receiver.bluetooth.JABluetoothReceiverAbs;
import com.dalvafen.device.task.TaskStateHelper;
import com.dalvafen.device.task.base.BaseTask;
import com.dalvafen.device.utils.LogcatUtil;

/**
 * 连接设备的蓝牙（地址为 setupInfo 的 deviceAddress）；BLE 需等到发现服务后才算连接成功
 */
public class TaskConnectBluetooth extends BaseTask {
    private static final String TAG = "MyTaskConnectBluetooth";

    private DeviceSetupInfo mSetupInfo;
    private JABluetoothManager mBluetoothManager;

    public TaskConnectBluetooth(Context context, DeviceSetupTag tag, int timeout) {
        super(context, tag, timeout);
    }

    @Override
    protected boolean onTaskInit(Object... args) {
        // Only a DeviceSetupInfo with a non-empty device address is accepted; anything else makes
        // init fail.
        mSetupInfo = args.length > 0 && args[0] instanceof DeviceSetupInfo ? (DeviceSetupInfo) args[0] : null;
        return mSetupInfo != null && !TextUtils.isEmpty(mSetupInfo.getDeviceAddress());
    }

    @Override
    protected void onTaskStart() {
        mBluetoothManager = JABluetoothManager.instance(mContext.getApplicationContext());
        mBluetoothManager.init(true);
        if (!mBluetoothManager.isEnabled()) {
            updateState(TaskStateHelper.BLUETOOTH.DISABLED);
            // The error carries null rather than the setup info, and the listener is never
            // installed in this case.
            requestError(null);
            return;
        }
        // The listener is set before the connected check and the connect call, so that events
        // raised by connect() reach it.
        mBluetoothManager.setOnBluetoothChangedListener(new JABluetoothReceiverAbs() {
            @Override
            public void onConnectChanged(boolean connected, String address) {
                if (!mIsRunning) {
                    return;
                }
                LogcatUtil.d(TAG, "onConnectChanged: " + connected + ", " + address, true);
                if (connected) {
                    updateState(TaskStateHelper.BLUETOOTH.CONNECTED);
                    // For BLE a connection alone is not enough: completion waits for
                    // onServicesDiscovered unless services are already known.
                    if (!mBluetoothManager.isBLE() || mBluetoothManager.hasServicesFound()) {
                        requestComplete(mSetupInfo, true);
                    }
                } else {
                    updateState(TaskStateHelper.BLUETOOTH.INTERRUPT);
                    requestError(mSetupInfo);
                }
            }

            @Override
            public void onServicesDiscovered() {
                if (mIsRunning) {
                    updateState(TaskStateHelper.BLUETOOTH.SERVICES_FOUND);
                    requestComplete(mSetupInfo, true);
                }
            }
        });
        // If the manager is already connected to this address and services are known, the task
        // completes without reconnecting; a connected link without services falls through to
        // connect().
        if (mBluetoothManager.isConnected(mSetupInfo.getDeviceAddress()) && mBluetoothManager.hasServicesFound()) {
            updateState(TaskStateHelper.BLUETOOTH.SERVICES_FOUND);
            requestComplete(mSetupInfo, true);
            return;
        }
        if (!mBluetoothManager.connect(mSetupInfo.getDeviceAddress())) {
            updateState(TaskStateHelper.BLUETOOTH.INTERRUPT);
            requestError(mSetupInfo);
        }
    }

    @Override
    protected void onTaskTimeout() {
        // mBluetoothManager is null if onTaskStart never ran. A link that is connected at timeout
        // means services were not found; otherwise the connection is reported as interrupted.
        updateState(mBluetoothManager != null && mBluetoothManager.isConnected()
                ? TaskStateHelper.BLUETOOTH.SERVICES_NOT_FOUND : TaskStateHelper.BLUETOOTH.INTERRUPT);
        requestTimeout(mSetupInfo, true);
    }
}
