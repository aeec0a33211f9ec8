/*
 * Result of asking whether a device may be bound and how: ack and msg at the top, with appMode,
 * addMode and allowed in the nested Data.
 */
package com.dalvafen.http.pojo.device;

import com.dalvafen.http.pojo.base.BaseInfo;
import java.io.Serializable;

/**
 * 设备能否被添加及添加方式。
 */
public class BindModeInfo extends BaseInfo {

    private String ack;
    private String msg;
    /**
     * Null until set, so check it before reading any nested value.
     */
    private BindModeInfo.Data data;

    public String getAck() {
        return ack;
    }

    public void setAck(String ack) {
        this.ack = ack;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public BindModeInfo.Data getData() {
        return data;
    }

    public void setData(BindModeInfo.Data data) {
        this.data = data;
    }

    public static class Data implements Serializable {

        /**
         * These are boxed Integers, so an absent value stays null instead of 0, and unboxing one
         * into an int without a null check throws NullPointerException.
         */
        private Integer appMode;
        private Integer addMode;
        private Integer allowed;

        public Integer getAppMode() {
            return appMode;
        }

        public void setAppMode(Integer appMode) {
            this.appMode = appMode;
        }

        public Integer getAddMode() {
            return addMode;
        }

        public void setAddMode(Integer addMode) {
            this.addMode = addMode;
        }

        public Integer getAllowed() {
            return allowed;
        }

        public void setAllowed(Integer allowed) {
            this.allowed = allowed;
        }
    }
}
