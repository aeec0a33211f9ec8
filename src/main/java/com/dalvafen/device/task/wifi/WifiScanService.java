/*
 * Bound service that runs a repeating access-point scan and publishes each result to observers. A
 * client binds, takes the instance from ServiceBinder, registers an Observer and calls startScan.
 * Each scan result is split into device hotspots and other networks inside one shared
 * WifiScanInfo. Task errors are forwarded unchanged, so observers must check the argument type.
 * onDestroy releases the task and drops all observers.
 */
package com.dalvafen.device.task.wifi;

import android.app.Service;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;

import com.dalvafen.bussiness.utils.DeviceTool;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.listener.OnTaskChangedListener;
import com.dalvafen.device.pojo.WifiScanInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 后台扫描 Wi-Fi 的服务：把结果分为设备热点与用户 Wi-Fi，通知观察者（参数为 WifiScanInfo）
 */
public class WifiScanService extends Service {

    private static final int SCAN_TIMEOUT = 7000;

    private final ServiceBinder mBinder = new ServiceBinder();
    private final WifiScanInfo mWifiScanInfo = new WifiScanInfo();
    /**
     * java.util.Observable only notifies when its changed flag is set, so this override sets the
     * flag on every call; without it observers would never be called.
     */
    private final Observable mObservable = new Observable() {
        @Override
        public void notifyObservers(Object arg) {
            setChanged();
            super.notifyObservers(arg);
        }
    };
    private TaskScanAP mScanTask;
    /**
     * The flag is read only when the scan task is executed, so a change applies from the next
     * exec.
     */
    private boolean mAutoOpenWifi = true;

    /**
     * Returns the service object itself, so binding works only from within the same process.
     */
    public class ServiceBinder extends Binder {
        public WifiScanService getService() {
            return WifiScanService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mScanTask != null) {
            mScanTask.release();
            mScanTask = null;
        }
        mObservable.deleteObservers();
    }

    public void startScan() {
        // The scan task is built once and reused; calling startScan again while it is running does
        // nothing.
        if (mScanTask == null) {
            mScanTask = new TaskScanAP(this, DeviceSetupTag.SCAN_AP_DEVICE, SCAN_TIMEOUT);
            mScanTask.setCallback(new OnTaskChangedListener() {
                @Override
                public void onTaskChanged(DeviceSetupTag tag, Object result, boolean end) {
                    if (result instanceof List) {
                        updateScanInfo((List<ScanResult>) result);
                    }
                }

                @Override
                public void onTaskError(DeviceSetupTag tag, Object error) {
                    mObservable.notifyObservers(error);
                }

                @Override
                public boolean onTaskTimeout(DeviceSetupTag tag, Object result, long elapsed) {
                    // 继续扫描
                    return false;
                }
            });
        }
        if (!mScanTask.isRunning()) {
            mScanTask.exec(0, mAutoOpenWifi);
        }
    }

    private void updateScanInfo(List<ScanResult> results) {
        List<ScanResult> apList = new ArrayList<>();
        List<ScanResult> userList = new ArrayList<>();
        for (ScanResult result : results) {
            // Entries with an empty SSID are left out of both lists.
            if (TextUtils.isEmpty(result.SSID)) {
                continue;
            }
            if (DeviceTool.isEseeDevice(result.SSID)) {
                apList.add(result);
            } else {
                userList.add(result);
            }
        }
        // The same WifiScanInfo instance gets new lists on each scan, so getWifiScanInfo always
        // returns the latest split, and observers receive that same object.
        mWifiScanInfo.setApList(apList);
        mWifiScanInfo.setUserList(userList);
        mObservable.notifyObservers(mWifiScanInfo);
    }

    public WifiScanInfo getWifiScanInfo() {
        return mWifiScanInfo;
    }

    public void addObserver(Observer observer) {
        mObservable.addObserver(observer);
    }

    public void removeObserver(Observer observer) {
        mObservable.deleteObserver(observer);
    }

    public boolean isAutoOpenWifi() {
        return mAutoOpenWifi;
    }

    public void setAutoOpenWifi(boolean autoOpenWifi) {
        mAutoOpenWifi = autoOpenWifi;
    }
}
