/*
 * Maps the alarm list reply, which holds a total count and the alarms. Each alarm has a device id,
 * name, channel, type and time. No field has a setter, so code outside these classes can only read
 * them.
 */
package com.bradelor.moduleperson.pojo;

import com.dalvafen.http.pojo.base.BaseInfo;

import java.util.List;

/**
 * 报警消息列表 {error, count, list:[{eseeid, name, channel, type, time}]}
 */
public class AlertMessageListInfo extends BaseInfo {

    /**
     * Taken from the reply as sent; nothing here checks it against the size of the list.
     */
    private int count;
    private List<AlarmBean> list;

    public int getCount() {
        return count;
    }

    public List<AlarmBean> getList() {
        return list;
    }

    /**
     * 一条报警；time 为服务器时间（秒）
     */
    public static class AlarmBean {
        private String eseeid;
        private String name;
        private int channel;
        private String type;
        private long time;

        /**
         * This constructor leaves name null and channel at 0.
         */
        public AlarmBean(String eseeid, String type, long time) {
            this.eseeid = eseeid;
            this.type = type;
            this.time = time;
        }

        public String getEseeid() {
            return eseeid;
        }

        public String getName() {
            return name;
        }

        public int getChannel() {
            return channel;
        }

        public String getType() {
            return type;
        }

        public long getTime() {
            return time;
        }
    }
}
