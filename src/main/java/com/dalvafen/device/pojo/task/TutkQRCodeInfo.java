/*
 * Serializable value holder for five fields, DUID, chNum, model, VER and PT, filled and read
 * through plain getters and setters, with a check for whether anything has been set.
 */
package com.dalvafen.device.pojo.task;

import java.io.Serializable;

/**
 * 解析tutk二维码
 */

public class TutkQRCodeInfo implements Serializable {
    private String DUID;
    private int chNum;
    private String model;
    private String VER;
    private String PT;

    public String getDUID() {
        return DUID;
    }

    public void setDUID(String DUID) {
        this.DUID = DUID;
    }

    public int getChNum() {
        return chNum;
    }

    public void setChNum(int chNum) {
        this.chNum = chNum;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getVER() {
        return VER;
    }

    public void setVER(String VER) {
        this.VER = VER;
    }

    public String getPT() {
        return PT;
    }

    public void setPT(String PT) {
        this.PT = PT;
    }

    /**
     * True only in the state of a fresh instance, where all four strings are still null and chNum
     * is 0. A field set to an empty string makes it false, while a chNum set back to 0 cannot be
     * told apart from an unset one.
     */
    public boolean isEmpty() {
        return DUID == null && chNum ==0 && model == null && VER == null && PT == null;
    }
}
