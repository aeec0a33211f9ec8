/*
 * Row marking a device as pinned for a user. connectKey and userName name the pair, isLocal
 * separates local-mode devices, and settingTopPriority carries an ordering value.
 */
package com.dalvafen.http.pojo.device.database;

/**
 * 置顶设备。
 */
public class SettingTopInfo {

    private Long _id;
    private String connectKey;
    private String userName;
    private boolean isLocal;
    /**
     * Primitive int, so an unset priority reads 0. No ordering direction or tie-breaking is
     * applied here.
     */
    private int settingTopPriority;

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getConnectKey() {
        return connectKey;
    }

    public void setConnectKey(String connectKey) {
        this.connectKey = connectKey;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public boolean getIsLocal() {
        return isLocal;
    }

    public void setIsLocal(boolean isLocal) {
        this.isLocal = isLocal;
    }

    public int getSettingTopPriority() {
        return settingTopPriority;
    }

    public void setSettingTopPriority(int settingTopPriority) {
        this.settingTopPriority = settingTopPriority;
    }
}
