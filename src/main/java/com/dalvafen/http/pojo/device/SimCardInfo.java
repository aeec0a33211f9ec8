/*
 * Models a reply about one SIM card: an ack code, a message and a DataBean payload with the card's
 * status, traffic figures, validity window, numbers, recharge link and capability flags. The three
 * classes are plain holders with getters, setters and toString. None of them checks or derives
 * anything, so each value reads back exactly as it was set, or keeps its Java default (0, 0.0,
 * null) or the -1 given in its declaration.
 */
package com.dalvafen.http.pojo.device;

import com.dalvafen.http.pojo.base.BaseInfo;

import java.io.Serializable;

/**
 * All three classes implement Serializable, so the whole reply serializes as one object graph. A
 * new field of a non-serializable type would make serialization throw NotSerializableException.
 */
public class SimCardInfo extends BaseInfo implements Serializable {

    private String ack;
    private String msg;
    /**
     * getData returns this exactly as stored, so it is null until setData is called.
     */
    private DataBean data;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Prints data through DataBean.toString, which in turn prints the recharge link through
        // ReChargeBean.toString, giving one nested string.
        return "SimCardInfo{" +
                "ack='" + ack + '\'' +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * Static nested, so it can be created and serialized without an enclosing SimCardInfo.
     */
    public static class DataBean implements Serializable{
        /**
         * An unset value keeps the int default 0, which reads the same as a card in use.
         */
        private int cardStatus; //卡状态 0 使用中 1 已销卡 3 已停卡 5 未使用
        /**
         * No code ties usedFlow plus notUsedFlow to totalFlow. Each float holds whatever was set,
         * and 0.0 when absent.
         */
        private float usedFlow; //已使用流量
        private float notUsedFlow;//未使用的流量
        private float totalFlow; //总流量

        private String packageId; //套餐Id
        /**
         * Neither time is compared or converted here, and both stay 0 when absent.
         */
        private long startTime; //有限期起始
        private long stopTime; //失效期截至
        private int channelType;//渠道号
        private String phoneNum;//电话号码
        private String iccid; //物联网卡号
        /**
         * Left unset, it stays 0, which means not rechargeable.
         */
        private int canRecharge; //是否可以冲值 0 不可以,1 可以
        /**
         * Its accessors are named getReChargeBean and setReChargeBean, so the bean property seen
         * through them is reChargeBean while the field itself is rechargeType. Mapping by field
         * and mapping by accessor therefore use different names.
         */
        private ReChargeBean rechargeType;//充值链接
        /**
         * Defaults to 0, so an unset card reads as offline.
         */
        private int isOnLine;//在线状态，0离线，1在线
        /**
         * Starts at -1 rather than 0, so a value never set stays distinct from an explicit 0 or 1.
         * isAuthCard below follows the same rule.
         */
        private int allowExternalCards = -1; //是否允许接入外部卡
        private int isAuthCard = -1;//是否是授权卡
        /**
         * Defaults to 0, so unset means limited traffic.
         */
        private int isUnlimited;//是否不限流量，0否，1是

        public ReChargeBean getReChargeBean() {
            return rechargeType;
        }

        public void setReChargeBean(ReChargeBean reChargeBean) {
            this.rechargeType = reChargeBean;
        }

        public int getCanRecharge() {
            return canRecharge;
        }

        public void setCanRecharge(int canRecharge) {
            this.canRecharge = canRecharge;
        }

        public int getChannelType() {
            return channelType;
        }

        public void setChannelType(int channelType) {
            this.channelType = channelType;
        }

        public String getPhoneNum() {
            return phoneNum;
        }

        public void setPhoneNum(String phoneNum) {
            this.phoneNum = phoneNum;
        }

        public String getIccid() {
            return iccid;
        }

        public void setIccid(String iccid) {
            this.iccid = iccid;
        }

        public int getCardStatus() {
            return cardStatus;
        }

        public void setCardStatus(int cardStatus) {
            this.cardStatus = cardStatus;
        }

        public float getUsedFlow() {
            return usedFlow;
        }

        public void setUsedFlow(float usedFlow) {
            this.usedFlow = usedFlow;
        }

        public float getNotUsedFlow() {
            return notUsedFlow;
        }

        public void setNotUsedFlow(float notUsedFlow) {
            this.notUsedFlow = notUsedFlow;
        }

        public float getTotalFlow() {
            return totalFlow;
        }

        public void setTotalFlow(float totalFlow) {
            this.totalFlow = totalFlow;
        }

        public String getPackageId() {
            return packageId;
        }

        public void setPackageId(String packageId) {
            this.packageId = packageId;
        }

        public long getStartTime() {
            return startTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public long getStopTime() {
            return stopTime;
        }

        public void setStopTime(long stopTime) {
            this.stopTime = stopTime;
        }

        public int getIsOnLine() {
            return isOnLine;
        }

        public void setIsOnLine(int isOnLine) {
            this.isOnLine = isOnLine;
        }

        public int getAllowExternalCards() {
            return allowExternalCards;
        }

        public void setAllowExternalCards(int allowExternalCards) {
            this.allowExternalCards = allowExternalCards;
        }

        public int getIsAuthCard() {
            return isAuthCard;
        }

        public void setIsAuthCard(int isAuthCard) {
            this.isAuthCard = isAuthCard;
        }

        public int getIsUnlimited() {
            return isUnlimited;
        }

        public void setIsUnlimited(int isUnlimited) {
            this.isUnlimited = isUnlimited;
        }

        @Override
        public String toString() {
            // Prints rechargeType through ReChargeBean.toString, or the text null when no link is
            // set.
            return "DataBean{" +
                    "cardStatus=" + cardStatus +
                    ", usedFlow=" + usedFlow +
                    ", notUsedFlow=" + notUsedFlow +
                    ", totalFlow=" + totalFlow +
                    ", packageId='" + packageId + '\'' +
                    ", startTime=" + startTime +
                    ", stopTime=" + stopTime +
                    ", channelType=" + channelType +
                    ", phoneNum='" + phoneNum + '\'' +
                    ", iccid='" + iccid + '\'' +
                    ", canRecharge=" + canRecharge +
                    ", isOnLine=" + isOnLine +
                    ", isAuthCard=" + isAuthCard +
                    ", rechargeType=" + rechargeType +
                    ", allowExternalCards=" + allowExternalCards +
                    '}';
        }


        /**
         * Static nested inside DataBean. type and goTo are read and written only through the plain
         * accessors below.
         */
        public static class ReChargeBean implements Serializable
        {
            private int type; //类型
            private String goTo;//流量充值跳转地址

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getGoTo() {
                return goTo;
            }

            public void setGoTo(String goTo) {
                this.goTo = goTo;
            }

            @Override
            public String toString() {
                return "ReChargeBean{" +
                        "type=" + type +
                        ", goTo=" + goTo +
                        '}';
            }
        }
    }

}
