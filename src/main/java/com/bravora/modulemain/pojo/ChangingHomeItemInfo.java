/*
 * A plain mutable row model. Each field is read and written only through its getter and setter,
 * and none of them checks or links values. Fields start at 0, false or null, so a title row and a
 * device row simply leave the other kind's fields unset. Which fields an adapter reads follows
 * from itemType.
 */
package com.bravora.modulemain.pojo;

/**
 * One row of the home/away switching list: a title row (item type 1) or a device row (item type
 * 2) with the device's login data and how far its switch has come.
 */
public class ChangingHomeItemInfo {

    /**
     * These are the stages of one device's switch; a new row has procedure null, not Start, until
     * setProcedure runs.
     */
    public enum Procedure {
        Start, ConnectAgain, Success, Fail
    }

    private String title;
    /**
     * Nothing here limits itemType to 1 or 2 or checks it against the fields that are filled.
     */
    private int itemType;
    private int homeType;
    /**
     * Progress is stored as given, with no clamp to any range, and reads 0 until set.
     */
    private int progress;
    /**
     * Both check and hasDoNext start false on a new row.
     */
    private boolean check;
    private boolean hasDoNext;
    /**
     * The connection, id and login strings stay null on a title row unless something sets them.
     */
    private String connectKey;
    private String verify;
    private String deviceEseeId;
    private String deviceTutkId;
    private String deviceUser;
    private String devicePwd;
    private Procedure procedure;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public int getHomeType() {
        return homeType;
    }

    public void setHomeType(int homeType) {
        this.homeType = homeType;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public boolean isHasDoNext() {
        return hasDoNext;
    }

    public void setHasDoNext(boolean hasDoNext) {
        this.hasDoNext = hasDoNext;
    }

    public String getConnectKey() {
        return connectKey;
    }

    public void setConnectKey(String connectKey) {
        this.connectKey = connectKey;
    }

    public String getVerify() {
        return verify;
    }

    public void setVerify(String verify) {
        this.verify = verify;
    }

    public String getDeviceEseeId() {
        return deviceEseeId;
    }

    public void setDeviceEseeId(String deviceEseeId) {
        this.deviceEseeId = deviceEseeId;
    }

    public String getDeviceTutkId() {
        return deviceTutkId;
    }

    public void setDeviceTutkId(String deviceTutkId) {
        this.deviceTutkId = deviceTutkId;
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

    public Procedure getProcedure() {
        return procedure;
    }

    public void setProcedure(Procedure procedure) {
        this.procedure = procedure;
    }
}
