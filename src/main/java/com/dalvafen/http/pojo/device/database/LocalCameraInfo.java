/*
 * Row for one channel of a local-mode device. device_id holds the owning LocalDeviceInfo's
 * device_id value, not its _id, because LocalDeviceInfo.getCameralist matches DEVICE_ID against
 * that number.
 */
package com.dalvafen.http.pojo.device.database;

/**
 * 本地模式设备的通道。
 */
public class LocalCameraInfo {

    private Long _id;
    private long device_id;
    /**
     * camera_id and channel are separate ints. Group links in LocalGroupJoinCameraInfo refer to a
     * channel by its _id through camera_key, not by camera_id.
     */
    private int camera_id;
    private int channel;
    private String name;
    private String remark;

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public long getDevice_id() {
        return device_id;
    }

    public void setDevice_id(long device_id) {
        this.device_id = device_id;
    }

    public int getCamera_id() {
        return camera_id;
    }

    public void setCamera_id(int camera_id) {
        this.camera_id = camera_id;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
