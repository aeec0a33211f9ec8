/*
 * Query result with a success flag and an eseeid. success is a primitive boolean, so a missing
 * value reads as false, while eseeid stays null.
 */
package com.dalvafen.http.pojo.device;

import com.dalvafen.http.pojo.base.BaseInfo;

public class DeviceQueryInfo extends BaseInfo {

    private boolean success;
    private String eseeid;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getEseeid() {
        return eseeid;
    }

    public void setEseeid(String eseeid) {
        this.eseeid = eseeid;
    }
}
