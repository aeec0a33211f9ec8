/*
 * A singleton holding group wrappers in a concurrent map keyed by group UID. initialize creates
 * the instance if needed and returns it. getDefault only returns whatever instance exists.
 * markDeleteWrapper scans every group's camera list and flags each group that holds a channel of a
 * removed device.
 */
package com.dalvafen.modulelist.manager;

import com.dalvafen.http.pojo.device.CameraInfo;
import com.dalvafen.http.pojo.device.DeviceGroupInfo;
import com.dalvafen.modulelist.pojo.wrapper.GroupWrapper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 分组列表：按分组 UID 保存分组包装对象。
 */
public class GroupListManager {

    private static volatile GroupListManager sManager;

    private final Map<String, GroupWrapper> mGroups = new ConcurrentHashMap<>();

    public static GroupListManager initialize() {
        if (sManager == null) {
            synchronized (GroupListManager.class) {
                if (sManager == null) {
                    sManager = new GroupListManager();
                }
            }
        }
        return sManager;
    }

    /**
     * Null until initialize has run.
     */
    public static GroupListManager getDefault() {
        return sManager;
    }

    public GroupWrapper findGroup(String uid) {
        // ConcurrentHashMap rejects null keys, so a null uid returns null here.
        return uid == null ? null : mGroups.get(uid);
    }

    /**
     * 设备被删除时，把含有它的通道的分组标记为删除中。
     */
    public void markDeleteWrapper(String deviceUid) {
        for (GroupWrapper wrapper : mGroups.values()) {
            DeviceGroupInfo info = wrapper.getGroupInfo();
            if (info == null || info.getCameralist() == null) {
                // Groups without info or without a camera list are skipped.
                continue;
            }
            for (CameraInfo camera : info.getCameralist()) {
                // A null deviceUid matches nothing. One matching camera is enough, so the inner
                // loop stops there. Groups are only flagged, never removed from the map.
                if (deviceUid != null && deviceUid.equals(camera.getEseeid())) {
                    wrapper.setRemoving(true);
                    break;
                }
            }
        }
    }
}
