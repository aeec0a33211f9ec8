/*
 * Static helpers for adding a device. One merges LAN search replies into a DeviceSetupInfo, and
 * the other finds an esee id in the user's device list and encodes owned versus shared in the sign
 * of the result.
 */
package com.dalvafen.device.utils;

import android.text.TextUtils;

import com.dalvafen.bussiness.utils.DeviceTool;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.pojo.LanDeviceInfo;
import com.dalvafen.device.pojo.MultiCastResponseInfo;
import com.dalvafen.http.pojo.device.DeviceInfo;

import java.util.List;

/**
 * 添加设备的辅助方法
 */
public class DeviceHelper {

    /**
     * 把局域网搜索（组播）得到的设备信息补充到 setupInfo：云ID（尚未填写时；IPC 的回复不带云ID，
     * 由设备 ID 得出）、TUTK ID、版本与通道数
     *
     * @param info {@link LanDeviceInfo} 或 {@link MultiCastResponseInfo}
     */
    public static void handleMulticastData(Object info, DeviceSetupInfo setupInfo) {
        if (info == null || setupInfo == null) {
            return;
        }
        String eseeId = null;
        String deviceId = null;
        String uid = null;
        String version = null;
        int channelCount = 0;
        // Any other info type leaves every value empty or zero, so nothing in setupInfo changes.
        if (info instanceof LanDeviceInfo) {
            LanDeviceInfo lanDeviceInfo = (LanDeviceInfo) info;
            eseeId = lanDeviceInfo.getEseeId();
            deviceId = lanDeviceInfo.getDeviceID();
            uid = lanDeviceInfo.getUID();
            version = lanDeviceInfo.getVersion();
            channelCount = lanDeviceInfo.getChannelCount();
        } else if (info instanceof MultiCastResponseInfo) {
            MultiCastResponseInfo responseInfo = (MultiCastResponseInfo) info;
            eseeId = responseInfo.getEseeId();
            deviceId = responseInfo.getDeviceID();
            uid = responseInfo.getUID();
            version = responseInfo.getVersion();
            channelCount = responseInfo.getChannelCount();
        }
        // An esee id already in setupInfo is kept. When the reply has none, it is derived from the
        // device id through getEseeIdFromSSID, and an empty result still leaves it unset.
        if (TextUtils.isEmpty(setupInfo.getEseeId())) {
            if (TextUtils.isEmpty(eseeId)) {
                eseeId = DeviceTool.getEseeIdFromSSID(deviceId);
            }
            if (!TextUtils.isEmpty(eseeId)) {
                setupInfo.setEseeId(eseeId);
            }
        }
        // The remaining fields are overwritten only when the reply carries a non-empty value or a
        // positive channel count.
        if (!TextUtils.isEmpty(uid)) {
            setupInfo.setTutkIdWritten(uid);
        }
        if (!TextUtils.isEmpty(version)) {
            setupInfo.setCorseeVersion(version);
        }
        if (channelCount > 0) {
            setupInfo.setChannelCount(channelCount);
        }
    }

    /**
     * 在用户设备列表中查找云ID
     *
     * @return 0 不在列表中；正数为设备 id；负数为分享设备，其绝对值为分享 id
     */
    public static long getDeviceIDByEseeID(List<DeviceInfo> list, String eseeId) {
        if (list == null || TextUtils.isEmpty(eseeId)) {
            return 0;
        }
        // The first entry with an equal esee id wins.
        for (DeviceInfo info : list) {
            if (eseeId.equals(info.getEseeid())) {
                long shareId = 0;
                try {
                    // A null or non-numeric share id throws NumberFormatException, leaves shareId
                    // at 0 and counts as an owned device. Example: share id "12" returns -12;
                    // share id "0" with device id 345 returns 345.
                    shareId = Long.parseLong(info.getShare_id());
                } catch (NumberFormatException ignored) {
                }
                return shareId > 0 ? -shareId : info.getDevice_id();
            }
        }
        return 0;
    }
}
