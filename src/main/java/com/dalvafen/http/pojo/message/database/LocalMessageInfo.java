package com.dalvafen.http.pojo.message.database;

/**
 * 报警消息已读数，按设备与日期。
 */
public class LocalMessageInfo {

    private Long _id;
    private String eseeid;
    private String date;
    private int readCount;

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

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getReadCount() {
        return readCount;
    }

    public void setReadCount(int readCount) {
        this.readCount = readCount;
    }
}
