/*
 * Wraps a list of eseeid strings. The single constructor stores the given list by reference, and
 * there is no no-argument constructor.
 */
package com.dalvafen.http.pojo.device;

import java.io.Serializable;
import java.util.List;

/**
 * 设备 id 列表的请求体：{"eseeids":[...]}。
 */
public class DeviceTempInfo implements Serializable {

    private List<String> eseeids;

    public List<String> getEseeids() {
        return eseeids;
    }

    public void setEseeids(List<String> eseeids) {
        this.eseeids = eseeids;
    }

    public DeviceTempInfo(List<String> eseeids) {
        this.eseeids = eseeids;
    }
}
