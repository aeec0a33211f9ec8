/*
 * Carries one access point reported by a device, together with request and protocol details, so it
 * can be passed between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor must handle the fields in the same order and with the same types, because a Parcel
 * is read back strictly in sequence. CREATOR is the entry point the framework uses to rebuild
 * instances.
 */
package com.dalvafen.device.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 设备通过组播回复的附近 Wi-Fi 热点
 */
public class APHotShotInfo implements Parcelable {
    private String ssid;
    private String deviceID;
    private int requestID;
    private float version;
    private boolean fromApp;
    private String encrypt;
    private boolean encryptFlag;
    private int rssi;

    public APHotShotInfo() {
    }

    /**
     * Reads in write order: two strings, an int, a float, a byte flag, a string, another byte
     * flag, an int. A new field must be added at the same position in both methods.
     */
    protected APHotShotInfo(Parcel in) {
        ssid = in.readString();
        deviceID = in.readString();
        requestID = in.readInt();
        version = in.readFloat();
        fromApp = in.readByte() != 0;
        encrypt = in.readString();
        encryptFlag = in.readByte() != 0;
        rssi = in.readInt();
    }

    /**
     * Android looks up a public static field with exactly this name when unparcelling, and fails
     * at runtime without it.
     */
    public static final Creator<APHotShotInfo> CREATOR = new Creator<APHotShotInfo>() {
        @Override
        public APHotShotInfo createFromParcel(Parcel in) {
            return new APHotShotInfo(in);
        }

        @Override
        public APHotShotInfo[] newArray(int size) {
            return new APHotShotInfo[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ssid);
        dest.writeString(deviceID);
        dest.writeInt(requestID);
        dest.writeFloat(version);
        // Booleans travel as 1 or 0 bytes, and the reader treats any non-zero byte as true.
        dest.writeByte((byte) (fromApp ? 1 : 0));
        dest.writeString(encrypt);
        dest.writeByte((byte) (encryptFlag ? 1 : 0));
        dest.writeInt(rssi);
    }

    @Override
    public int describeContents() {
        // Returns 0 because the object holds no file descriptors.
        return 0;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public int getRequestID() {
        return requestID;
    }

    public void setRequestID(int requestID) {
        this.requestID = requestID;
    }

    /** 设备配网协议版本（0.4 起设备回复 Wi-Fi 列表） */
    public float getVersion() {
        return version;
    }

    public void setVersion(float version) {
        this.version = version;
    }

    public boolean isFromApp() {
        return fromApp;
    }

    public void setFromApp(boolean fromApp) {
        this.fromApp = fromApp;
    }

    /** 加密方式（如 "WPA"），开放网络为空 */
    public String getEncrypt() {
        return encrypt;
    }

    public void setEncrypt(String encrypt) {
        this.encrypt = encrypt;
    }

    /** SSID 是否经 Base64 编码后发给设备 */
    public boolean isEncryptFlag() {
        return encryptFlag;
    }

    public void setEncryptFlag(boolean encryptFlag) {
        this.encryptFlag = encryptFlag;
    }

    /** 信号强度（dBm） */
    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }
}
