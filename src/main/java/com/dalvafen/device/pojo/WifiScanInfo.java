/*
 * Plain holder for one scan's results, split into device hotspot entries and user network entries;
 * both lists start empty, but the setters store whatever they are given, null included.
 */
package com.dalvafen.device.pojo;

import android.net.wifi.ScanResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Wi-Fi 扫描服务的结果：设备热点与用户 Wi-Fi
 */
public class WifiScanInfo {
    private List<ScanResult> apList = new ArrayList<>();
    private List<ScanResult> userList = new ArrayList<>();

    public List<ScanResult> getApList() {
        return apList;
    }

    public void setApList(List<ScanResult> apList) {
        this.apList = apList;
    }

    public List<ScanResult> getUserList() {
        return userList;
    }

    public void setUserList(List<ScanResult> userList) {
        this.userList = userList;
    }
}
