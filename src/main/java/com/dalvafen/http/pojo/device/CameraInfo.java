/*
 * Describes one channel of a device: its identifiers, channel number, name, connection details and
 * cloud fields. It is a plain data holder, and DeviceInfo and DeviceGroupInfo keep lists of these
 * as cameralist.
 */
package com.dalvafen.http.pojo.device;

import com.dalvafen.http.pojo.base.BaseInfo;

/**
 * 设备的一个通道。
 */
public class CameraInfo extends BaseInfo {

    /**
     * camera_id and endtime are long, while channel and the cloud fields are int. Every primitive
     * defaults to 0 when a value is never set.
     */
    private long camera_id;
    private int channel;
    private String name;
    private String remark;
    /**
     * eseeid, tutkid, verify and port share their names with fields on DeviceInfo but are stored
     * separately, so changing one object does not update the other.
     */
    private String eseeid;
    private String tutkid;
    private String verify;
    /**
     * port is a String, not an int, so any parsing and range check is left to the caller.
     */
    private String port;
    private int cloud_id;
    private int cloud_status;
    private long endtime;
    private int type_video;

    public long getCamera_id() {
        return camera_id;
    }

    public void setCamera_id(long camera_id) {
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

    public String getEseeid() {
        return eseeid;
    }

    public void setEseeid(String eseeid) {
        this.eseeid = eseeid;
    }

    public String getTutkid() {
        return tutkid;
    }

    public void setTutkid(String tutkid) {
        this.tutkid = tutkid;
    }

    public String getVerify() {
        return verify;
    }

    public void setVerify(String verify) {
        this.verify = verify;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public int getCloud_id() {
        return cloud_id;
    }

    public void setCloud_id(int cloud_id) {
        this.cloud_id = cloud_id;
    }

    public int getCloud_status() {
        return cloud_status;
    }

    public void setCloud_status(int cloud_status) {
        this.cloud_status = cloud_status;
    }

    public long getEndtime() {
        return endtime;
    }

    public void setEndtime(long endtime) {
        this.endtime = endtime;
    }

    public int getType_video() {
        return type_video;
    }

    public void setType_video(int type_video) {
        this.type_video = type_video;
    }
}
