/*
 * Wraps a monitor device with placeholder behaviour: each device-kind check overridden here
 * answers false, the online check does nothing and identity queries return zero or empty strings.
 * isTuyaDevice is not overridden here, so its answer comes from DeviceWrapper.
 */
package com.dalvafen.modulelist.pojo.wrapper;

import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.dalvafen.bussiness.listener.CommandResultListener;

public class TuyaDeviceWrapper extends DeviceWrapper {
    public TuyaDeviceWrapper(MonitorDevice device) {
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
        return false;
    }

    @Override
    public void checkOnlineStatus(CommandResultListener listener){}

    @Override
    public int getChannelCount() {
        // With zero channels, an empty UID and an empty media key, code that loops over channels
        // or keys on the UID has nothing to act on.
        return 0;
    }

    @Override
    public String getUID() {
        return "";
    }

    @Override
    public String getMediaKey(int channel) {
        return "";
    }

    @Override
    public String saveDeviceInfo(boolean fullInfo) {
        // Returns null because no device info is saved for this type.
        return null;
    }
}
