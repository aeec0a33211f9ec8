/*
 * Per-device record the link keeps: the native handle, a channel-to-status map, and three receiver
 * lists for device events, custom-command data and record search results. The lists are
 * CopyOnWriteArrayList, so dispatch loops can iterate while entries are added or removed. The
 * getters hand out the live lists, not copies.
 */
package com.dalvafen.bussiness.device;

import android.util.SparseIntArray;

import com.dalvafen.bussiness.device.dispatcher.DeviceEventDispatchEntry;
import com.dalvafen.bussiness.device.dispatcher.RecordEventDispatchEntry;
import com.dalvafen.bussiness.device.dispatcher.VconEventDispatchEntry;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 连接层为一个设备保存的信息：连接句柄、各通道连接状态和各类事件接收方。
 * 列表可在分发时增删。
 */
public class ConnectInfo {
    /** 连接层句柄，0 表示尚未创建 */
    public long mHandle;
    /** 通道 -> 连接状态码 */
    public final SparseIntArray status = new SparseIntArray();

    private final List<DeviceEventDispatchEntry> mEventEntries = new CopyOnWriteArrayList<>();
    private final List<VconEventDispatchEntry> mVconEntries = new CopyOnWriteArrayList<>();
    private final List<RecordEventDispatchEntry> mRecordEntries = new CopyOnWriteArrayList<>();

    /**
     * Null is ignored and duplicates are skipped using equals, so adding the same entry twice
     * still delivers each event once.
     */
    public void addEventEntry(DeviceEventDispatchEntry entry) {
        if (entry != null && !mEventEntries.contains(entry)) {
            mEventEntries.add(entry);
        }
    }

    public void removeEventEntry(DeviceEventDispatchEntry entry) {
        mEventEntries.remove(entry);
    }

    public Collection<DeviceEventDispatchEntry> getEventEntries() {
        return mEventEntries;
    }

    public void addVconEntry(VconEventDispatchEntry entry) {
        if (entry != null && !mVconEntries.contains(entry)) {
            mVconEntries.add(entry);
        }
    }

    /**
     * Takes an Object. Removing an entry that is not in the list changes nothing.
     */
    public void removeVconEntry(Object entry) {
        mVconEntries.remove(entry);
    }

    public Collection<VconEventDispatchEntry> getVconEntries() {
        return mVconEntries;
    }

    public void addRecordEntry(RecordEventDispatchEntry entry) {
        if (entry != null && !mRecordEntries.contains(entry)) {
            mRecordEntries.add(entry);
        }
    }

    public List<RecordEventDispatchEntry> getRecordEntries() {
        return mRecordEntries;
    }
}
