package com.dalvafen.http.pojo.helpcenter;

import com.dalvafen.http.pojo.base.BaseInfo;
import java.io.Serializable;
import java.util.List;

/**
 * 设备所属公司。
 */
public class SupportCenterInfo extends BaseInfo {

    private String ack;
    private String msg;
    private SupportCenterInfo.DataBean data;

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

    public SupportCenterInfo.DataBean getData() {
        return data;
    }

    public void setData(SupportCenterInfo.DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        private int companyNum;
        private List<SupportCenterInfo.DataBean.DeviceBelongListBean> deviceBelongList;

        public int getCompanyNum() {
            return companyNum;
        }

        public void setCompanyNum(int companyNum) {
            this.companyNum = companyNum;
        }

        public List<SupportCenterInfo.DataBean.DeviceBelongListBean> getDeviceBelongList() {
            return deviceBelongList;
        }

        public void setDeviceBelongList(List<SupportCenterInfo.DataBean.DeviceBelongListBean> deviceBelongList) {
            this.deviceBelongList = deviceBelongList;
        }

        public static class DeviceBelongListBean implements Serializable {

            private String eseeid;
            private String deviceName;
            private int company_id;
            private String company_name;
            private SupportCenterInfo.DataBean.DeviceBelongListBean.CompanyNickName company_nickname;
            private int disable_self_card;

            public String getEseeid() {
                return eseeid;
            }

            public void setEseeid(String eseeid) {
                this.eseeid = eseeid;
            }

            public String getDeviceName() {
                return deviceName;
            }

            public void setDeviceName(String deviceName) {
                this.deviceName = deviceName;
            }

            public int getCompany_id() {
                return company_id;
            }

            public void setCompany_id(int company_id) {
                this.company_id = company_id;
            }

            public String getCompany_name() {
                return company_name;
            }

            public void setCompany_name(String company_name) {
                this.company_name = company_name;
            }

            public SupportCenterInfo.DataBean.DeviceBelongListBean.CompanyNickName getCompany_nickname() {
                return company_nickname;
            }

            public void setCompany_nickname(SupportCenterInfo.DataBean.DeviceBelongListBean.CompanyNickName company_nickname) {
                this.company_nickname = company_nickname;
            }

            public int getDisable_self_card() {
                return disable_self_card;
            }

            public void setDisable_self_card(int disable_self_card) {
                this.disable_self_card = disable_self_card;
            }

            public static class CompanyNickName implements Serializable {

                private String name_cn;
                private String name_tw;
                private String name_en;

                public String getName_cn() {
                    return name_cn;
                }

                public void setName_cn(String name_cn) {
                    this.name_cn = name_cn;
                }

                public String getName_tw() {
                    return name_tw;
                }

                public void setName_tw(String name_tw) {
                    this.name_tw = name_tw;
                }

                public String getName_en() {
                    return name_en;
                }

                public void setName_en(String name_en) {
                    this.name_en = name_en;
                }
            }
        }
    }
}
