package com.dalvafen.modulelist.cache.helpcenter.entity;

import java.io.Serializable;

/**
 * 帮助中心：公司在某地区的客服配置（JSON）。
 */
public class ServiceConfigEntity implements Serializable {

    private Long _id;
    private String companyId;
    private String area;
    private String json;
    private long updateTime;

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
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
