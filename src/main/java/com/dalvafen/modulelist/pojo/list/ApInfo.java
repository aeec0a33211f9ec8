/*
 * Plain data holder for a device hotspot, filled by JSON parsing in ApHelper. ApHelper treats a
 * record without an ssid as absent.
 */
package com.dalvafen.modulelist.pojo.list;

/**
 * 设备热点：设备 id、热点名与密码。
 */
public class ApInfo {

    private String eseeid;
    private String ssid;
    private String pwd;

    public String getEseeid() {
        return eseeid;
    }

    public void setEseeid(String eseeid) {
        this.eseeid = eseeid;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }
}
