/*
 * Holds the parsed reply of the OneNet status query: errno and the error text at the top, then a
 * result with one DeviceStatus per device.
 */
package com.dalvafen.onenet.moduleonenet.pojo;

import java.util.List;

/**
 * OneNet 设备在线状态查询的结果：errno 为 0 表示成功。
 */
public class DeviceStatusResponseBean {

    private int errno;
    private String error;
    /**
     * Both result and its devices list stay null until set, so a reader checks each before
     * iterating.
     */
    private Result result;

    public int getErrno() {
        return errno;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public static class Result {

        private List<DeviceStatus> devices;

        public List<DeviceStatus> getDevices() {
            return devices;
        }

        public void setDevices(List<DeviceStatus> devices) {
            this.devices = devices;
        }
    }

    public static class DeviceStatus {

        /**
         * The device id with its online flag; online is false until set.
         */
        private String id;
        private boolean online;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public boolean isOnline() {
            return online;
        }

        public void setOnline(boolean online) {
            this.online = online;
        }
    }
}
