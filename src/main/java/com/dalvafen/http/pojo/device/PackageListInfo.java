/*
 * Response body for purchased 4G card packages: ack and msg report the outcome, and data carries
 * one DataBean per package. Every accessor reads or writes its field directly, so a list that was
 * never set stays null and must be checked before iterating.
 */
package com.dalvafen.http.pojo.device;

import com.dalvafen.http.pojo.base.BaseInfo;
import java.io.Serializable;
import java.util.List;

/**
 * 4G 卡已购套餐。
 */
public class PackageListInfo extends BaseInfo {

    private String ack;
    private String msg;
    private List<PackageListInfo.DataBean> data;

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

    public List<PackageListInfo.DataBean> getData() {
        return data;
    }

    public void setData(List<PackageListInfo.DataBean> data) {
        this.data = data;
    }

    /**
     * One purchased package. The numeric fields are primitives, so any that are never set read 0.
     * startTime is text while stopTime is a number, so the two ends of the period need different
     * handling.
     */
    public static class DataBean implements Serializable {

        private String packageId;
        private String packageName;
        private int status;
        /**
         * No remaining amount is stored. A caller subtracting usedFlow from totalFlow gets a
         * float, for example 10.0 − 2.5 = 7.5, and this class never checks that result for being
         * negative.
         */
        private float totalFlow;
        private float usedFlow;
        private String startTime;
        /** 套餐到期时间（秒） */
        private long stopTime;

        public String getPackageId() {
            return packageId;
        }

        public void setPackageId(String packageId) {
            this.packageId = packageId;
        }

        public String getPackageName() {
            return packageName;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public float getTotalFlow() {
            return totalFlow;
        }

        public void setTotalFlow(float totalFlow) {
            this.totalFlow = totalFlow;
        }

        public float getUsedFlow() {
            return usedFlow;
        }

        public void setUsedFlow(float usedFlow) {
            this.usedFlow = usedFlow;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        /**
         * Returned exactly as stored. Multiply by 1000 before comparing it with a millisecond
         * clock: for example, 3,600 becomes 3,600,000 ms.
         */
        public long getStopTime() {
            return stopTime;
        }

        public void setStopTime(long stopTime) {
            this.stopTime = stopTime;
        }
    }
}
