/*
 * Response bean listing a trial status for each device entry, with each entry a plain Serializable
 * TrialList.
 */
package com.dalvafen.http.pojo.cloud;

import com.dalvafen.http.pojo.base.BaseInfo;
import java.io.Serializable;
import java.util.List;

/**
 * 设备各通道的试用状态。
 */
public class CloudTrialStatusInfo extends BaseInfo {

    private List<CloudTrialStatusInfo.TrialList> list;

    public List<CloudTrialStatusInfo.TrialList> getList() {
        return list;
    }

    public void setList(List<CloudTrialStatusInfo.TrialList> list) {
        this.list = list;
    }

    /**
     * trial_status 0 表示还能试用；is_single 为单通道试用。
     */
    public static class TrialList implements Serializable {

        private String eseeid;
        /**
         * An int absent from the JSON stays 0, which reads as trial still available.
         */
        private int trial_status;
        /**
         * Gson fills this field from the JSON key is_single by field name, so the isIs_single
         * getter name plays no part in parsing.
         */
        private boolean is_single;

        public String getEseeid() {
            return eseeid;
        }

        public void setEseeid(String eseeid) {
            this.eseeid = eseeid;
        }

        public int getTrial_status() {
            return trial_status;
        }

        public void setTrial_status(int trial_status) {
            this.trial_status = trial_status;
        }

        public boolean isIs_single() {
            return is_single;
        }

        public void setIs_single(boolean is_single) {
            this.is_single = is_single;
        }
    }
}
