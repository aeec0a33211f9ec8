/*
 * Serializable, mutable record of one device during connection flows. It holds identity and
 * credentials, type and channel data, where the device was found, its connection state and its
 * cameras. offlineTime drives isNeedPreConnect: it is 0 until refreshOfflineTime stamps the
 * current time, and after that the device no longer needs a pre-connect. The whole object,
 * cameraList included, travels through Java serialization. Each CameraInfo's parent link is
 * transient, though, and is lost on the way.
 */
package com.bravora.commonutils.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 配网、摇一摇等流程中正在连接的设备
 */
public class DeviceInfo implements Serializable {

    /** 设备形态 */
    public enum BaseDeviceType {
        Single, NVR
    }

    /** 设备信息的来源 */
    public enum FromType {
        ShakeList, LanList, CloudList
    }

    private String deviceEseeId;
    private String deviceConnectKey;
    private String deviceName;
    private String deviceUser;
    private String devicePwd;
    private String verify;
    private String detail;
    private String serialID;
    private int deviceType;
    private int channelCount;
    private int currentChannel;
    /**
     * baseDeviceType and fromType are null until their setters are called.
     */
    private BaseDeviceType baseDeviceType;
    private FromType fromType;
    /** 连接状态值与其描述 */
    private int connectParameter;
    private String connectDescription;
    /** 最近一次在线的时间（毫秒） */
    private long offlineTime;
    /**
     * Stored by reference: setCameraList keeps the caller's list, so later changes to that list
     * show here.
     */
    private List<CameraInfo> cameraList;

    public String getDeviceEseeId() {
        return deviceEseeId;
    }

    public void setDeviceEseeId(String deviceEseeId) {
        this.deviceEseeId = deviceEseeId;
    }

    public String getDeviceConnectKey() {
        return deviceConnectKey;
    }

    public void setDeviceConnectKey(String deviceConnectKey) {
        this.deviceConnectKey = deviceConnectKey;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceUser() {
        return deviceUser;
    }

    public void setDeviceUser(String deviceUser) {
        this.deviceUser = deviceUser;
    }

    public String getDevicePwd() {
        return devicePwd;
    }

    public void setDevicePwd(String devicePwd) {
        this.devicePwd = devicePwd;
    }

    public String getVerify() {
        return verify;
    }

    public void setVerify(String verify) {
        this.verify = verify;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setSerialID(String serialID) {
        this.serialID = serialID;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public int getChannelCount() {
        return channelCount;
    }

    public void setChannelCount(int channelCount) {
        this.channelCount = channelCount;
    }

    public int getCurrentChannel() {
        return currentChannel;
    }

    public void setBaseDeviceType(BaseDeviceType baseDeviceType) {
        this.baseDeviceType = baseDeviceType;
    }

    public void setFromType(FromType fromType) {
        this.fromType = fromType;
    }

    public int getConnectParameter() {
        return connectParameter;
    }

    public void setConnectParameter(int connectParameter) {
        this.connectParameter = connectParameter;
    }

    public void setConnectDescription(String connectDescription) {
        this.connectDescription = connectDescription;
    }

    /**
     * 记下设备在线的时间
     */
    public void refreshOfflineTime() {
        // Stores wall-clock milliseconds, so the value is non-zero after any call.
        offlineTime = System.currentTimeMillis();
    }

    /**
     * 设备需要先建立连接（尚未连接成功过）
     */
    public boolean isNeedPreConnect() {
        // A new object has offlineTime 0 and returns true. Once refreshOfflineTime has stored a
        // positive millisecond count, it returns false, and nothing here sets the field back to 0.
        // Because offlineTime is not transient, a serialized copy keeps the same answer.
        return offlineTime == 0;
    }

    public void setCameraList(List<CameraInfo> cameraList) {
        this.cameraList = cameraList;
    }
}
