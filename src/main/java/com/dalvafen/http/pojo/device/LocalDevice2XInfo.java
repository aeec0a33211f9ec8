/*
 * Serializable device record with a long device_id, eseeid and devid, nickname, login user and
 * pwd, port, verify, type, channel count and atHomeStatus. It matches IPDeviceInfo field by field
 * except that device_id is a long and devid and atHomeStatus are added, so copying device_id into
 * IPDeviceInfo means turning the long into a String.
 */
package com.dalvafen.http.pojo.device;

import java.io.Serializable;

/**
 * 旧版 App 的本地设备记录。
 */
public class LocalDevice2XInfo implements Serializable {

    /**
     * A primitive long, so an unset id reads as 0 and cannot be told apart from a real id of 0.
     */
    private long device_id;
    private String eseeid;
    private String devid;
    private String nickname;
    private String user;
    private String pwd;
    private String port;
    private String verify;
    private int devicetype;
    private int channel_count;
    /**
     * An int that defaults to 0, and this class places no limit on its values.
     */
    private int atHomeStatus;

    public long getDevice_id() {
        return device_id;
    }

    public void setDevice_id(long device_id) {
        this.device_id = device_id;
    }

    public String getEseeid() {
        return eseeid;
    }

    public void setEseeid(String eseeid) {
        this.eseeid = eseeid;
    }

    public String getDevid() {
        return devid;
    }

    public void setDevid(String devid) {
        this.devid = devid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public String getVerify() {
        return verify;
    }

    public void setVerify(String verify) {
        this.verify = verify;
    }

    public int getDevicetype() {
        return devicetype;
    }

    public void setDevicetype(int devicetype) {
        this.devicetype = devicetype;
    }

    public int getChannel_count() {
        return channel_count;
    }

    public void setChannel_count(int channel_count) {
        this.channel_count = channel_count;
    }

    public int getAtHomeStatus() {
        return atHomeStatus;
    }

    public void setAtHomeStatus(int atHomeStatus) {
        this.atHomeStatus = atHomeStatus;
    }
}
