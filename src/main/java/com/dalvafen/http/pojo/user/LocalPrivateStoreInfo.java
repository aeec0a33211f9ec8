package com.dalvafen.http.pojo.user;

/**
 * 本地模式的私有存储（单行 JSON）。
 */
public class LocalPrivateStoreInfo {

    private Long _id;
    private String data;

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
