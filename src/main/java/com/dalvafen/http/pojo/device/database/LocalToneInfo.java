/*
 * Row for one tone entry of the device identified by eseeid. It holds a numeric toneIndex, a
 * textual toneId, one name per language and a fromRecorder flag.
 */
package com.dalvafen.http.pojo.device.database;

/**
 * 设备的报警提示音。
 */
public class LocalToneInfo {

    private Long _id;
    private String eseeid;
    /**
     * toneIndex (an int) and toneId (a String) are independent; neither is derived from the other.
     */
    private int toneIndex;
    private String toneId;
    /**
     * Two name columns, one per language. Nothing here picks between them, so display code chooses
     * toneNameCN or toneNameEN itself.
     */
    private String toneNameCN;
    private String toneNameEN;
    private boolean fromRecorder;

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getEseeid() {
        return eseeid;
    }

    public void setEseeid(String eseeid) {
        this.eseeid = eseeid;
    }

    public int getToneIndex() {
        return toneIndex;
    }

    public void setToneIndex(int toneIndex) {
        this.toneIndex = toneIndex;
    }

    public String getToneId() {
        return toneId;
    }

    public void setToneId(String toneId) {
        this.toneId = toneId;
    }

    public String getToneNameCN() {
        return toneNameCN;
    }

    public void setToneNameCN(String toneNameCN) {
        this.toneNameCN = toneNameCN;
    }

    public String getToneNameEN() {
        return toneNameEN;
    }

    public void setToneNameEN(String toneNameEN) {
        this.toneNameEN = toneNameEN;
    }

    public boolean getFromRecorder() {
        return fromRecorder;
    }

    public void setFromRecorder(boolean fromRecorder) {
        this.fromRecorder = fromRecorder;
    }
}
