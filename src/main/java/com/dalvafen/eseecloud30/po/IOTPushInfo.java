/*
 * Holds one push message body as plain strings filled through setters, and on request derives a
 * channel number from the first two characters of MSG.
 */
package com.dalvafen.eseecloud30.po;

/**
 * 消息推送 消息体
 */
public class IOTPushInfo {
    private String MSG;
    private String alert;
    private String dev_type;
    private String event_time;
    private String event_type;
    private String uid;

    public String getMSG() {
        return MSG;
    }

    public void setMSG(String MSG) {
        this.MSG = MSG;
    }

    public String getAlert() {
        return alert;
    }

    public void setAlert(String alert) {
        this.alert = alert;
    }

    public String getDev_type() {
        return dev_type;
    }

    public void setDev_type(String dev_type) {
        this.dev_type = dev_type;
    }

    public String getEvent_time() {
        return event_time;
    }

    public void setEvent_time(String event_time) {
        this.event_time = event_time;
    }

    public String getEvent_type() {
        return event_type;
    }

    public void setEvent_type(String event_type) {
        this.event_type = event_type;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getChannel(){
        // MSG 的前两位为通道序号，返回值为序号+1；没有或无法解析时返回 0
        if(MSG!=null && MSG.length()>1){
            String channel = MSG.substring(0,2);
            int chanNum;
            try {
                chanNum = Integer.parseInt(channel);
            }catch (NumberFormatException e){
                return 0;
            }
            // Example: MSG "05abc" gives "05", which parses to 5, so 6 is returned; "-1x" parses
            // to -1 and also yields 0, the same as no channel.
            return chanNum+1;
        }else
            return 0;
    }
}
