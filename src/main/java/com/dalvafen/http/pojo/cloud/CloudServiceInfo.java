/*
 * Bean for one cloud service tied to a device and channel, with start and end times, a length in
 * days, a kind, a video type and a nested bind status. It extends BaseInfo, so parsed instances
 * also carry error fields and the raw-JSON toString.
 */
package com.dalvafen.http.pojo.cloud;

import com.dalvafen.http.pojo.base.BaseInfo;
import java.io.Serializable;

/**
 * 账号下的一条云存储服务。时间为秒。
 */
public class CloudServiceInfo extends BaseInfo {

    private int cloud_id;
    private String cloud_name;
    /**
     * Named esee_id here but eseeid in BindStatus; Gson matches JSON keys to these exact field
     * names.
     */
    private String esee_id;
    private int channel;
    /**
     * Start and end are stored as separate values; cloud_days is stored on its own and is not
     * derived from them here.
     */
    private long cloud_starttime;
    private long cloud_endtime;
    private int cloud_days;
    private int type_kind;
    private int cloud_video;
    /**
     * Nested object that is null when the JSON omits bind_status.
     */
    private CloudServiceInfo.BindStatus bind_status;

    public int getCloud_id() {
        return cloud_id;
    }

    public void setCloud_id(int cloud_id) {
        this.cloud_id = cloud_id;
    }

    public String getCloud_name() {
        return cloud_name;
    }

    public void setCloud_name(String cloud_name) {
        this.cloud_name = cloud_name;
    }

    public String getEsee_id() {
        return esee_id;
    }

    public void setEsee_id(String esee_id) {
        this.esee_id = esee_id;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public long getCloud_starttime() {
        return cloud_starttime;
    }

    public void setCloud_starttime(long cloud_starttime) {
        this.cloud_starttime = cloud_starttime;
    }

    public long getCloud_endtime() {
        return cloud_endtime;
    }

    public void setCloud_endtime(long cloud_endtime) {
        this.cloud_endtime = cloud_endtime;
    }

    public int getCloud_days() {
        return cloud_days;
    }

    public void setCloud_days(int cloud_days) {
        this.cloud_days = cloud_days;
    }

    public int getType_kind() {
        return type_kind;
    }

    public void setType_kind(int type_kind) {
        this.type_kind = type_kind;
    }

    public int getCloud_video() {
        return cloud_video;
    }

    public void setCloud_video(int cloud_video) {
        this.cloud_video = cloud_video;
    }

    public CloudServiceInfo.BindStatus getBind_status() {
        return bind_status;
    }

    public void setBind_status(CloudServiceInfo.BindStatus bind_status) {
        this.bind_status = bind_status;
    }

    /**
     * A plain Serializable holder rather than a BaseInfo, so it has no error fields. Its eseeid
     * and channel are separate from the outer esee_id and channel and are not compared with them
     * here.
     */
    public static class BindStatus implements Serializable {

        private int state;
        private String eseeid;
        private int channel;

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public String getEseeid() {
            return eseeid;
        }

        public void setEseeid(String eseeid) {
            this.eseeid = eseeid;
        }

        public int getChannel() {
            return channel;
        }

        public void setChannel(int channel) {
            this.channel = channel;
        }
    }
}
