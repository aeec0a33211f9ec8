/*
 * One channel of a device: its id, verification string and channel number, with a back link to the
 * owning DeviceInfo.
 */
package com.bravora.commonutils.pojo;

import java.io.Serializable;

/**
 * 设备的一个通道（摄像头）
 */
public class CameraInfo implements Serializable {

    /**
     * transient, so Java serialization drops the back link and it is null in a deserialized copy.
     */
    private transient DeviceInfo parent;
    private String eseeid;
    private String verify;
    private int channel;

    public void setParent(DeviceInfo parent) {
        this.parent = parent;
    }

    public void setEseeid(String eseeid) {
        this.eseeid = eseeid;
    }

    public void setVerify(String verify) {
        this.verify = verify;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }
}
