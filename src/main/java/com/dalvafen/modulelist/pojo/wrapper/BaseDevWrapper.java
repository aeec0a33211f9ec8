/*
 * Base class for list entries that wrap a MonitorDevice. Constructing one stores the wrapper as
 * the device's extra, so code holding only the device can reach the wrapper. Subclasses supply
 * server info, channel count and pre-connect state. Channel lookups read each camera's extra and
 * return it only when it has the expected type.
 */
package com.dalvafen.modulelist.pojo.wrapper;

import com.dalvafen.bussiness.device.base.MonitorCamera;
import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.dalvafen.http.pojo.device.CameraInfo;
import com.dalvafen.http.pojo.device.DemosInfo;
import com.dalvafen.http.pojo.device.DeviceGroupInfo;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.modulelist.pojo.list.ListItemInfo;

/**
 * 列表里的一台设备：包装 MonitorDevice，设备把包装对象放在自己的 extra 里，
 * 通道的 extra 为该通道的 CameraInfo（演示设备为 DemosInfo）。
 */
public abstract class BaseDevWrapper extends ListItemInfo {

    protected final MonitorDevice mDevice;
    private int mIndex;

    public BaseDevWrapper(MonitorDevice device) {
        mDevice = device;
        // A null device is allowed; the channel lookups below then return null.
        if (device != null) {
            device.setExtra(this);
        }
    }

    public MonitorDevice getDevice() {
        return mDevice;
    }

    public abstract DeviceInfo getInfo();

    public abstract int getChannelCount();

    /**
     * Returns a boxed Boolean, so callers must be ready for null.
     */
    public abstract Boolean isPreConnect();

    /**
     * 分组设备的信息，普通设备为 null。
     */
    public DeviceGroupInfo getGroupInfo() {
        return null;
    }

    /**
     * 列表中的位置，未置顶设备按它排序。
     */
    public int getIndex() {
        return mIndex;
    }

    public void setIndex(int index) {
        mIndex = index;
    }

    private Object channelExtra(int channel) {
        // A channel the device does not have yields no camera and so a null extra.
        MonitorCamera camera = mDevice == null ? null : mDevice.getCamera(channel);
        return camera == null ? null : camera.getProperty().getExtra();
    }

    /**
     * 通道信息；通道不存在或没有服务器信息时为 null。
     */
    public CameraInfo getCameraInfo(int channel) {
        Object extra = channelExtra(channel);
        // instanceof is false for null, so a missing camera, a camera without extra and a demo
        // channel all give null.
        return extra instanceof CameraInfo ? (CameraInfo) extra : null;
    }

    /**
     * 演示设备通道的演示信息；不是演示通道时为 null。
     */
    public DemosInfo getDemoInfo(int channel) {
        Object extra = channelExtra(channel);
        // Likewise, a channel carrying a CameraInfo gives null here.
        return extra instanceof DemosInfo ? (DemosInfo) extra : null;
    }
}
