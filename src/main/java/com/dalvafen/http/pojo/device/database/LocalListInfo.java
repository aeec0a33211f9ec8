/*
 * Row of cached list payloads stored as text, one String per kind: deviceList, deviceListV3,
 * groupList, privateStore and demoList. The class does no parsing, so each column is written and
 * read as an opaque string, and a null column holds nothing for that kind.
 */
package com.dalvafen.http.pojo.device.database;

/**
 * 接口结果的本地缓存（单行），按 token 的 MD5 归属。
 */
public class LocalListInfo {

    private Long _id;
    /**
     * Holds the MD5 of a token rather than the raw token, so a row written under one token does
     * not match another token's digest.
     */
    private String tokenMD5;
    private String deviceList;
    private String deviceListV3;
    private String groupList;
    private String privateStore;
    private String demoList;

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getTokenMD5() {
        return tokenMD5;
    }

    public void setTokenMD5(String tokenMD5) {
        this.tokenMD5 = tokenMD5;
    }

    public String getDeviceList() {
        return deviceList;
    }

    public void setDeviceList(String deviceList) {
        this.deviceList = deviceList;
    }

    public String getDeviceListV3() {
        return deviceListV3;
    }

    public void setDeviceListV3(String deviceListV3) {
        this.deviceListV3 = deviceListV3;
    }

    public String getGroupList() {
        return groupList;
    }

    public void setGroupList(String groupList) {
        this.groupList = groupList;
    }

    public String getPrivateStore() {
        return privateStore;
    }

    public void setPrivateStore(String privateStore) {
        this.privateStore = privateStore;
    }

    public String getDemoList() {
        return demoList;
    }

    public void setDemoList(String demoList) {
        this.demoList = demoList;
    }
}
