/*
 * Holds a list of per-device sign entries, each pairing a device id with a boolean flag.
 */
package com.dalvafen.http.pojo.user;

import java.io.Serializable;
import java.util.List;

public class SignLvInfo implements Serializable {

    /**
     * Null until setSignInfoDetailList is called. The list is stored and returned as the same
     * reference.
     */
    private List<SignInfoDetail> mSignInfoDetailList;

    public List<SignInfoDetail> getSignInfoDetailList() {
        return mSignInfoDetailList;
    }

    public void setSignInfoDetailList(List<SignInfoDetail> signInfoDetailList) {
        mSignInfoDetailList = signInfoDetailList;
    }

    public static class SignInfoDetail implements Serializable {
        private String deviceId; //设备编号
        private boolean isSign; //是否签名

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        /**
         * Defaults to false. The accessors isSign and setSign expose it as a property named sign.
         */
        public boolean isSign() {
            return isSign;
        }

        public void setSign(boolean sign) {
            isSign = sign;
        }
    }

}
