/*
 * Bound service that runs a TaskScanBluetooth and collects the devices it finds by address.
 * Clients get the service through the binder, call startScan() and register Observers. Each new or
 * repeated device triggers a notification that carries a copy of every device found so far. Task
 * errors are passed on as the raw error object. Unbinding or destroying the service releases the
 * scan task.
 */
package com.dalvafen.device.service;

import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.listener.OnTaskChangedListener;
import com.dalvafen.device.task.bluetooth.TaskScanBluetooth;

import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

/**
 * 后台蓝牙扫描服务：找到设备后把全部设备（HashMap&lt;地址, BluetoothDevice&gt;）通知观察者
 */
public class BlueToothScanService extends Service {

    /**
     * Each scan round times out after 15 seconds; the callback leaves timeouts unhandled, so
     * BaseTask starts another round.
     */
    private static final int SCAN_TIMEOUT = 15000;

    private final BluetoothScanBinder mBinder = new BluetoothScanBinder();
    /**
     * Overridden so every notifyObservers call first marks the observable as changed; without
     * this, the stock Observable would notify nobody.
     */
    private final Observable mObservable = new Observable() {
        @Override
        public void notifyObservers(Object arg) {
            setChanged();
            super.notifyObservers(arg);
        }
    };
    /**
     * Keyed by device address, so a device reported again replaces its earlier entry. The map is
     * never cleared, so devices from earlier rounds stay listed.
     */
    private final HashMap<String, BluetoothDevice> mBluetoothDeviceHashMap = new HashMap<>();
    private TaskScanBluetooth mScanTask;
    private Context mContext;

    public class BluetoothScanBinder extends Binder {
        /**
         * @param context 扫描需要时用于申请权限的页面
         */
        public BlueToothScanService getService(Context context) {
            // Binding with a different context drops an idle task, so the next startScan builds
            // one with the new context; a running task is kept and keeps its old context.
            if (mContext != context && mScanTask != null && !mScanTask.isRunning()) {
                mScanTask.release();
                mScanTask = null;
            }
            mContext = context;
            return BlueToothScanService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Releasing the task on unbind stops the scan, but the found devices and the observers are
        // kept.
        if (mScanTask != null) {
            mScanTask.release();
            mScanTask = null;
        }
        mContext = null;
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mScanTask != null) {
            mScanTask.release();
            mScanTask = null;
        }
        mObservable.deleteObservers();
        mContext = null;
    }

    public void startScan() {
        if (mScanTask == null) {
            // Falls back to the service itself as context when no page context was given.
            mScanTask = new TaskScanBluetooth(mContext != null ? mContext : this, DeviceSetupTag.SCAN_BT_DEVICE, SCAN_TIMEOUT);
            mScanTask.setCallback(new OnTaskChangedListener() {
                @Override
                public void onTaskChanged(DeviceSetupTag tag, Object result, boolean end) {
                    if (result instanceof BluetoothDevice) {
                        BluetoothDevice device = (BluetoothDevice) result;
                        mBluetoothDeviceHashMap.put(device.getAddress(), device);
                        // Observers get a copy, so later additions do not change a map they
                        // already hold.
                        mObservable.notifyObservers(new HashMap<>(mBluetoothDeviceHashMap));
                    }
                }

                @Override
                public void onTaskError(DeviceSetupTag tag, Object error) {
                    mObservable.notifyObservers(error);
                }

                // Returning false reports the timeout as unhandled, so BaseTask schedules another
                // scan round at once.
                @Override
                public boolean onTaskTimeout(DeviceSetupTag tag, Object result, long elapsed) {
                    // 继续扫描
                    return false;
                }
            });
        }
        // Calling startScan again while a scan is running does nothing.
        if (!mScanTask.isRunning()) {
            mScanTask.exec(0, (Object[]) null);
        }
    }

    public HashMap<String, BluetoothDevice> getBluetoothDeviceHashMap() {
        // Returns the live map, not a copy; it is updated on the main thread, where BaseTask
        // delivers callbacks.
        return mBluetoothDeviceHashMap;
    }

    public void addObserver(Observer observer) {
        mObservable.addObserver(observer);
    }

    public void removeObserver(Observer observer) {
        mObservable.deleteObserver(observer);
    }
}
