/*
 * Scans for nearby Bluetooth devices as one task step and completes with the first device that
 * matches. onTaskInit builds one BluetoothScanResult callback and hands it both to a broadcast
 * receiver for classic discovery and, in BLE mode, to the manager's listener. onTaskStart starts
 * the scan, onTaskStop stops it, and release unhooks both sources. With a DeviceSetupInfo passed
 * in, only a matching classic device completes the task, with its address filled in; without one,
 * a device is matched by name alone and returned itself.
 */
package com.dalvafen.device.task.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

import com.dalvafen.bussiness.utils.DeviceTool;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.receiver.bluetooth.BluetoothScanReceiver;
import com.dalvafen.device.receiver.bluetooth.JABluetoothManager;
import com.dalvafen.device.receiver.bluetooth.JABluetoothReceiverAbs;
import com.dalvafen.device.task.base.BaseTask;
import com.dalvafen.device.utils.LogcatUtil;
import com.bravora.commonutils.utils.PermissionUtil;

/**
 * 蓝牙扫描任务
 */

public class TaskScanBluetooth extends BaseTask {
    private static final String TAG = "MyTaskScanBluetooth";

    /**
     * Registered in init and unregistered in release; null means not registered, so repeated init
     * calls register it only once.
     */
    private BluetoothScanReceiver mReceiver;
    private BluetoothScanResult mScanResult;
    private JABluetoothManager mBluetoothManager;
    private DeviceSetupInfo mSetupInfo;
    /**
     * True when the previous startScan call returned false, so that a later start fails instead of
     * trying again while the adapter is still disabled.
     */
    private boolean mRequestOpenBluetooth;

    public TaskScanBluetooth(Context context, DeviceSetupTag id, int type) {
        super(context, id, type);
        mRequestOpenBluetooth = false;
    }

    private void init() {
        if (mScanResult == null) {
            mScanResult = new BluetoothScanResult();
        }
        if (mBluetoothManager == null) {
            // The manager comes from the application context, and init(true) runs only the first
            // time this task initializes.
            mBluetoothManager = JABluetoothManager.instance(mContext.getApplicationContext());
            mBluetoothManager.init(true);
        }
        // Set on every init, because release clears it.
        if (mBluetoothManager.isBLE()) {
            // BLE模式下扫描结果通过管理器回调
            mBluetoothManager.setOnBluetoothChangedListener(mScanResult);
        }
        if (mReceiver == null) {
            mReceiver = new BluetoothScanReceiver();
            mReceiver.setListener(mScanResult);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(BluetoothDevice.ACTION_FOUND);
            intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
            mContext.registerReceiver(mReceiver, intentFilter);
        }
    }

    // ---------------------- 对外接口 --------------------
    @Override
    public void release() {
        super.release();
        if (mReceiver != null) {
            // The listener is detached before unregistering so that a broadcast already in flight
            // no longer reaches the callback.
            mReceiver.setListener(null);
            mContext.unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        if (mBluetoothManager != null) {
            mBluetoothManager.setOnBluetoothChangedListener(null);
        }
    }

    // --------------------- 任务处理 ---------------------
    @Override
    protected boolean onTaskInit(Object... params) {
        init();
        try {
            // A missing first entry or one of the wrong type throws and is caught, leaving
            // mSetupInfo unchanged; init still reports success.
            if (null != params) {
                mSetupInfo = (DeviceSetupInfo) params[0];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    protected void onTaskStart() {
        startScan();
    }

    @Override
    protected void onTaskStop() {
        if (mBluetoothManager != null) {
            mBluetoothManager.stopScan();
        }
    }

    @Override
    protected void onTaskTimeout() {
        requestTimeout(null, true);
    }

    // --------------------- 功能任务 ---------------------

    private void startScan() {
        // Only above API level 23 is location permission checked; when it is missing, permission
        // is requested and the step fails with code 0 without scanning.
        if (Build.VERSION.SDK_INT > 23 && !PermissionUtil.isHasLocationPermission(mContext)) {
            // 需要检查位置权限
            PermissionUtil.requestLocationPermission(mContext);
            requestError(0);
            return;
        }

        // Example: Bluetooth is off and startScan returns false, so the flag becomes true; on the
        // next start, if it is still off, the task errors, and if it is on by then, the scan runs
        // again.
        if (mRequestOpenBluetooth && !mBluetoothManager.isEnabled()) {
            requestError(null);
        } else {
            mRequestOpenBluetooth = !mBluetoothManager.startScan(mContext);
        }
    }

    private class BluetoothScanResult extends JABluetoothReceiverAbs {
        @Override
        public void onScan(BluetoothDevice device) {
            // Results arriving after the task has stopped are dropped.
            if (!mIsRunning) {
                return;
            }

            String name = device.getName();
            LogcatUtil.d(TAG, "onScanFound: name = " + name + ", address = " + device.getAddress() + ", type = " + device.getType());
            // Matching is by name, so nameless devices are skipped, as is the all-zero address.
            if (name == null) {
                return;
            }
            if (device.getAddress().equals("00:00:00:00:00:00")) {
                return;
            }
            // In BLE mode only LE-type devices pass this filter.
            if (mBluetoothManager.isBLE() && device.getType() != BluetoothDevice.DEVICE_TYPE_LE) {
                return;
            }
            if (mSetupInfo != null) {
                // 配对时使用
                if (device.getType() == BluetoothDevice.DEVICE_TYPE_CLASSIC
                        && name.contains(mSetupInfo.getDeviceId())) {
                    mSetupInfo.setDeviceAddress(device.getAddress());
                    requestComplete(mSetupInfo, true);
                }
            } else {
                // Without setup info, a name accepted by DeviceTool or containing "cchip"
                // completes the task with the device object.
                if (DeviceTool.isEseeDevice(name) || name.contains("cchip")) {
                    requestComplete(device, false);
                }
            }
        }
    }
}
