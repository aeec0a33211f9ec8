package com.dalvafen.modulelist.cache.helpcenter.entity;

import java.io.Serializable;

/**
 * 帮助中心：公司在某地区提供的 App 服务（JSON），按用户缓存。
 */
public class AppServicesInfoDataEntity implements Serializable {

    private long _id;
    private String userId;
    private String companyId;
    private String area;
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

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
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
