package com.dalvafen.http.pojo.user;

import java.io.Serializable;

public class DeviceVersionInfo implements Serializable {

    private String eseeid;
    private String fwversion;
    private int ch_count;

    public String getEseeid() {
        return eseeid;
    }

    public void setEseeid(String eseeid) {
        this.eseeid = eseeid;
    }

    public String getFwversion() {
        return fwversion;
    }

    public void setFwversion(String fwversion) {
        this.fwversion = fwversion;
    }

    public int getCh_count() {
        return ch_count;
    }

    public void setCh_count(int ch_count) {
        this.ch_count = ch_count;
    }
}
