/*
 * Database row of per-device data: connectkey and serial_id next to type, firmware, channel count,
 * push node and a connection flag. It is a plain row object with no relations and no session, so
 * reading a field never triggers a query.
 */
package com.dalvafen.http.pojo.device.database;

/**
 * 设备的全局信息（序列号、固件、推送节点、连接标记）。
 */
public class GlobalDeviceInfo {

    /**
     * Boxed, so it can be null. Every other numeric or flag field is primitive and reads 0 or
     * false when never set.
     */
    private Long _id;
    private String connectkey;
    private String serial_id;
    private String devicetype;
    private String fwversion;
    private int channelCount;
    private String pushNode;
    /**
     * Kept beside pushNode as a long. Its unit is not fixed in this class, so keep it consistent
     * with whatever code writes pushNode.
     */
    private long pnTimestamp;
    private boolean connectedFlag;

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getConnectkey() {
        return connectkey;
    }

    public void setConnectkey(String connectkey) {
        this.connectkey = connectkey;
    }

    public String getSerial_id() {
        return serial_id;
    }

    public void setSerial_id(String serial_id) {
        this.serial_id = serial_id;
    }

    public String getDevicetype() {
        return devicetype;
    }

    public void setDevicetype(String devicetype) {
        this.devicetype = devicetype;
    }

    public String getFwversion() {
        return fwversion;
    }

    public void setFwversion(String fwversion) {
        this.fwversion = fwversion;
    }

    public int getChannelCount() {
        return channelCount;
    }

    public void setChannelCount(int channelCount) {
        this.channelCount = channelCount;
    }

    public String getPushNode() {
        return pushNode;
    }

    public void setPushNode(String pushNode) {
        this.pushNode = pushNode;
    }

    public long getPnTimestamp() {
        return pnTimestamp;
    }

    public void setPnTimestamp(long pnTimestamp) {
        this.pnTimestamp = pnTimestamp;
    }

    public boolean getConnectedFlag() {
        return connectedFlag;
    }

    public void setConnectedFlag(boolean connectedFlag) {
        this.connectedFlag = connectedFlag;
    }
}
