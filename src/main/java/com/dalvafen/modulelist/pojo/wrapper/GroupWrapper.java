/*
 * Wraps a monitor device that stands for a group of cameras rather than one physical unit. Every
 * device-kind check here answers false except isGroup, so list and help-center code can tell
 * groups apart. Channel count and UID come from the DeviceGroupInfo held as the device property's
 * extra. Media keys are resolved per channel through the wrapper of each camera's real parent
 * device.
 */
package com.dalvafen.modulelist.pojo.wrapper;

import com.dalvafen.bussiness.device.base.MonitorCamera;
import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.dalvafen.http.pojo.device.DeviceGroupInfo;

public class GroupWrapper extends DeviceWrapper {
    public GroupWrapper(MonitorDevice device) {
        super(device);
    }

    @Override
    public boolean isSingleDev() {
        return false;
    }

    @Override
    public boolean isNVR() {
        return false;
    }

    @Override
    public boolean isTouchNVR() {
        return false;
    }

    @Override
    public boolean isPanoramaDev() {
        return false;
    }

    @Override
    public boolean isTutkDev() {
        return false;
    }

    @Override
    public boolean isStandaloneDev() {
        return false;
    }

    @Override
    public boolean isIPDDNSDev() {
        return false;
    }

    @Override
    public boolean isBatteryDev() {
        return false;
    }

    @Override
    public boolean isTemporaryDev() {
        return false;
    }

    @Override
    public boolean isFromShare() {
        return false;
    }

    @Override
    public boolean isMultiOnSingle() {
        return false;
    }

    @Override
    public boolean isLvDevice() {
        return false;
    }

    @Override
    public boolean isOneNetDevice() {
        return false;
    }

    @Override
    public boolean isTuyaDevice() {
        return false;
    }

    @Override
    public boolean isStandaloneDevMaybe() {
        return false;
    }

    @Override
    public boolean isCChipDevice() {
        return false;
    }

    @Override
    public boolean isGateway() {
        return false;
    }

    @Override
    public boolean isGroup() {
        return true;
    }

    @Override
    public DeviceGroupInfo getGroupInfo() {
        // The cast assumes the property extra is a DeviceGroupInfo, and it throws
        // ClassCastException otherwise; getChannelCount and getUID re-read it on each call.
        return (DeviceGroupInfo) mDevice.getProperty().getExtra();
    }

    @Override
    public int getChannelCount() {
        return getGroupInfo().getCamera_count();
    }

    @Override
    public String getUID() {
        // The numeric group id is turned into text by string concatenation, so group 42 gives the
        // UID "42".
        return getGroupInfo().getGroup_id() + "";
    }

    @Override
    public String getMediaKey(int channel) {
        MonitorCamera cameraDevice = this.mDevice.getCamera(channel);
        // A group camera's parent device carries its own DeviceWrapper as extra, so the key comes
        // from the physical device and not the group, with the same channel index passed on.
        DeviceWrapper deviceRef = (DeviceWrapper) cameraDevice.getParentDevice().getExtra();
        return deviceRef.getMediaKey(channel);
    }

    @Override
    public String saveDeviceInfo(boolean fullInfo) {
        // Returns null because nothing is saved for a group.
        return null;
    }
}
