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
    private String version;
    private boolean fromApp;

    public APHotShotInfo() {
    }

    protected APHotShotInfo(Parcel in) {
        ssid = in.readString();
        deviceID = in.readString();
        requestID = in.readInt();
        version = in.readString();
        fromApp = in.readByte() != 0;
    }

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
        dest.writeString(version);
        dest.writeByte((byte) (fromApp ? 1 : 0));
    }

    @Override
    public int describeContents() {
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

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public boolean isFromApp() {
        return fromApp;
    }

    public void setFromApp(boolean fromApp) {
        this.fromApp = fromApp;
    }
}
