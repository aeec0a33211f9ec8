/*
 * Serializable pair mapping one eseeid to an svr string. DeviceServerListInfo holds a list of
 * these, and neither field is checked.
 */
package com.dalvafen.http.pojo.device;

import java.io.Serializable;

public class DeviceServerInfo implements Serializable {

    private String eseeid;
    private String svr;

    public String getEseeid() {
        return eseeid;
    }

    public void setEseeid(String eseeid) {
        this.eseeid = eseeid;
    }

    public String getSvr() {
        return svr;
    }

    public void setSvr(String svr) {
        this.svr = svr;
    }
}
