/*
 * Holds one cached device-service record: database id, user id, device id, a JSON payload and an
 * update time, with boxed Long fields that stay null until set. equals and hashCode use only _id,
 * userId and json, so two records that differ only in eseeId or updateTime compare equal and hash
 * alike. toString builds a JSON-like string by plain concatenation.
 */
package com.dalvafen.modulelist.cache.helpcenter.entity;

import java.util.Objects;

public class DevicesServiceEntity {

    private Long _id;//数据库id
    private String userId;//用户id
    private String eseeId;//设备id
    private String json;//服务数据
    private Long updateTime;//更新时间

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getEseeId() {
        return eseeId;
    }

    public void setEseeId(String eseeId) {
        this.eseeId = eseeId;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        DevicesServiceEntity that = (DevicesServiceEntity) o;
        // Example: records with the same _id, userId and json but different update times are
        // equal.
        return Objects.equals(_id, that._id) &&
                Objects.equals(userId, that.userId) &&
                Objects.equals(json, that.json);
    }

    @Override
    public int hashCode() {
        return Objects.hash(_id, userId, json);
    }

    @Override
    public String toString() {
        // Values are inserted as they are, without escaping, so quotes inside json appear in the
        // output as they stand.
        return "{" +
                "\"_id\":" + _id +
                ",\"userId\":\"" + userId + '\"' +
                ",\"json\":\"" + json + '\"' +
                ",\"createTime\":\"" + updateTime +
                "\"}";
    }
}
