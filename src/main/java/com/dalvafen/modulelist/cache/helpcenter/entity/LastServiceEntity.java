package com.dalvafen.modulelist.cache.helpcenter.entity;

import java.io.Serializable;

/**
 * 帮助中心：用户最后一次使用的客服，按用户与 SDK 类型。
 */
public class LastServiceEntity implements Serializable {

    private long _id;
    private String userId;
    private String serviceId;
    private String serviceName;
    private int supportSdk;
    private String json;
    private long updateTime;

    public long get_id() {
        return _id;
    }

    public void set_id(long _id) {
        this._id = _id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public int getSupportSdk() {
        return supportSdk;
    }

    public void setSupportSdk(int supportSdk) {
        this.supportSdk = supportSdk;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
