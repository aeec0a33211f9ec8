/*
 * Bound service that keeps searching the LAN with a TaskScanLanDevice while it is started.
 * setIsstart(true) creates and runs the task. Each reply is stored in one of three maps keyed by
 * device ID, by reply type, and is pushed to Observers as a one-entry HashMap. At every timeout
 * the maps are cleared, observers get the round-finished code, and the task restarts unless the
 * service was stopped. Task errors reach observers unchanged, so observers tell the cases apart by
 * the argument's type.
 */
package com.dalvafen.device.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.listener.OnTaskChangedListener;
import com.dalvafen.device.pojo.MultiCastResponseInfo;
import com.dalvafen.device.pojo.NVRResponseInfo;
import com.dalvafen.device.pojo.OldNVRResponseInfo;
import com.dalvafen.device.task.wifi.TaskScanLanDevice;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * 后台局域网搜索服务：setIsstart(true) 后开始搜索，把新发现的设备（HashMap&lt;String, Object&gt;）
 * 通知观察者；搜索出错时通知错误码。
 */
public class LanScanService extends Service {

    /**
     * Length of one search round, in ms; each timeout ends a round and clears the results.
     */
    private static final int SEARCH_TIMEOUT = 20000;
    /**
     * 通知观察者：一轮搜索结束，已记录的设备被清空
     */
    private static final int ROUND_FINISHED = -7;

    private final LanScanBinder mBinder = new LanScanBinder();
    /**
     * setChanged is forced before each notify, so observers hear every update rather than only the
     * first.
     */
    private final Observable mObservable = new Observable() {
        @Override
        public void notifyObservers(Object arg) {
            setChanged();
            super.notifyObservers(arg);
        }
    };
    /**
     * Each map holds only the current round's replies, keyed by device ID, so a device that
     * answers twice in a round keeps one entry.
     */
    private final Map<String, MultiCastResponseInfo> mMultiCastResponseInfoSet = new HashMap<>();
    private final Map<String, NVRResponseInfo> mNvrResponseInfoSet = new HashMap<>();
    private final Map<String, OldNVRResponseInfo> mOldNVRResponseInfos = new HashMap<>();
    private TaskScanLanDevice mScanTask;
    /**
     * Read by the timeout callback to decide whether to run another round.
     */
    private boolean mIsstart;
    /**
     * Passed to the task on each start, so a change takes effect at the next exec and not during a
     * running search.
     */
    private boolean mAutoOpenWifi = true;

    public class LanScanBinder extends Binder {
        public LanScanService getService() {
            return LanScanService.this;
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

    public boolean isIsstart() {
        return mIsstart;
    }

    /**
     * 开始或停止搜索
     */
    public void setIsstart(boolean isstart) {
        // The flag is stored first, so the timeout callback, which returns !mIsstart, treats any
        // round that ends after a stop as final.
        mIsstart = isstart;
        if (isstart) {
            startScan();
        } else if (mScanTask != null) {
            // Stopping keeps both the task and the found devices; a later start reuses the same
            // task.
            mScanTask.requestStop();
        }
    }

    private void startScan() {
        if (mScanTask == null) {
            // The task is created once, with the service as context, and reused for every later
            // start.
            mScanTask = new TaskScanLanDevice(this, DeviceSetupTag.SEARCH_DEVICE_2, SEARCH_TIMEOUT);
            mScanTask.setCallback(new OnTaskChangedListener() {
                @Override
                public void onTaskChanged(DeviceSetupTag tag, Object result, boolean end) {
                    // Every partial or final result goes through onDeviceFound; results of unknown
                    // types are dropped there.
                    onDeviceFound(result);
                }

                @Override
                public void onTaskError(DeviceSetupTag tag, Object error) {
                    mObservable.notifyObservers(error);
                }

                @Override
                public boolean onTaskTimeout(DeviceSetupTag tag, Object result, long elapsed) {
                    // 一轮搜索结束：清空旧的结果并继续搜索
                    clearResults();
                    mObservable.notifyObservers(ROUND_FINISHED);
                    // Observers see the cleared state before the next round. Returning true marks
                    // the timeout as handled, which stops the task; false leaves it unhandled, so
                    // BaseTask starts the next round at once.
                    return !mIsstart;
                }
            });
        }
        if (!mScanTask.isRunning()) {
            // These arguments go to TaskScanLanDevice.onTaskInit; only the last one,
            // mAutoOpenWifi, comes from this service's state.
            mScanTask.exec(0, null, true, true, true, mAutoOpenWifi);
        }
    }

    private void onDeviceFound(Object result) {
        // Each call notifies only the newly reported device, while the maps keep everything found
        // this round.
        HashMap<String, Object> found = new HashMap<>();
        if (result instanceof MultiCastResponseInfo) {
            MultiCastResponseInfo info = (MultiCastResponseInfo) result;
            mMultiCastResponseInfoSet.put(info.getDeviceID(), info);
            found.put(info.getDeviceID(), info);
        } else if (result instanceof NVRResponseInfo) {
            NVRResponseInfo info = (NVRResponseInfo) result;
            mNvrResponseInfoSet.put(info.getEseeId(), info);
            found.put(info.getEseeId(), info);
        } else if (result instanceof OldNVRResponseInfo) {
            OldNVRResponseInfo info = (OldNVRResponseInfo) result;
            mOldNVRResponseInfos.put(info.getEseeId(), info);
            found.put(info.getEseeId(), info);
        }
        // Results of any other type are ignored, and observers are not notified.
        if (!found.isEmpty()) {
            mObservable.notifyObservers(found);
        }
    }

    private void clearResults() {
        mMultiCastResponseInfoSet.clear();
        mNvrResponseInfoSet.clear();
        mOldNVRResponseInfos.clear();
    }

    /**
     * These getters return the live maps, so a caller holding one will see it emptied when the
     * round ends.
     */
    public Map<String, MultiCastResponseInfo> getMultiCastResponseInfoSet() {
        return mMultiCastResponseInfoSet;
    }

    public Map<String, NVRResponseInfo> getNvrResponseInfoSet() {
        return mNvrResponseInfoSet;
    }

    public Map<String, OldNVRResponseInfo> getOldNVRResponseInfos() {
        return mOldNVRResponseInfos;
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
