package com.dalvafen.http.pojo.user;

import java.io.Serializable;

public class ConvenientStatusInfo implements Serializable {

    private String device_id;
    private int atHomeStatus;

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public int getAtHomeStatus() {
        return atHomeStatus;
    }

    public void setAtHomeStatus(int atHomeStatus) {
        this.atHomeStatus = atHomeStatus;
    }
}
