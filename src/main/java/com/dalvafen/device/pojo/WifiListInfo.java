/*
 * Holds Wi-Fi scan results in two lists, split by band, and carries them between screens as a
 * Parcelable. add() sorts each ScanResult by its frequency. getList() joins both lists into a new
 * copy. The Parcel constructor reads the lists back in the same order that writeToParcel writes
 * them.
 */
package com.dalvafen.device.pojo;

import android.net.wifi.ScanResult;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫描到的用户 Wi-Fi（2.4G）与 5G Wi-Fi 列表，在页面间传递
 */
public class WifiListInfo implements Parcelable {
    private List<ScanResult> userWifiList = new ArrayList<>();
    private List<ScanResult> fiveGWifiList = new ArrayList<>();

    public WifiListInfo() {
    }

    /**
     * Must read the two lists in the same order writeToParcel writes them, user list first;
     * changing the order on either side would swap the bands after unparceling.
     */
    protected WifiListInfo(Parcel in) {
        userWifiList = in.createTypedArrayList(ScanResult.CREATOR);
        fiveGWifiList = in.createTypedArrayList(ScanResult.CREATOR);
    }

    public static final Creator<WifiListInfo> CREATOR = new Creator<WifiListInfo>() {
        @Override
        public WifiListInfo createFromParcel(Parcel in) {
            return new WifiListInfo(in);
        }

        @Override
        public WifiListInfo[] newArray(int size) {
            return new WifiListInfo[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(userWifiList);
        dest.writeTypedList(fiveGWifiList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public List<ScanResult> getUserWifiList() {
        return userWifiList;
    }

    public void setUserWifiList(List<ScanResult> userWifiList) {
        // A null argument is replaced by an empty list, so add() and getList() never meet a null
        // user list.
        this.userWifiList = userWifiList == null ? new ArrayList<ScanResult>() : userWifiList;
    }

    public List<ScanResult> getFiveGWifiList() {
        return fiveGWifiList;
    }

    /**
     * 所有扫描结果
     */
    public List<ScanResult> getList() {
        // Returns a new list, user results first and then 5G, so changes to it never touch the
        // stored lists.
        List<ScanResult> list = new ArrayList<>(userWifiList);
        list.addAll(fiveGWifiList);
        return list;
    }

    /**
     * 按频段加入列表
     */
    public void add(ScanResult result) {
        // Frequency is in MHz. For example, 2437 goes to the user list and 5180 to the 5G list, so
        // anything at 5000 or above counts as 5G.
        if (result.frequency < 5000) {
            userWifiList.add(result);
        } else {
            fiveGWifiList.add(result);
        }
    }
}
