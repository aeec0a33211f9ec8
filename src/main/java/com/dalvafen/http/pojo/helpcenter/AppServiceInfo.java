/*
 * Response listing app service entries for the help centre. ack and msg give the outcome, and each
 * DataBean names a platform type and source, with a PlatformConfig holding orgId, appId and
 * reqUrl. Callers pick an entry by comparing the int codes and then read its config. Every level
 * is plain data, so a missing list or config stays null.
 */
package com.dalvafen.http.pojo.helpcenter;

import com.dalvafen.http.pojo.base.BaseInfo;
import java.io.Serializable;
import java.util.List;

/**
 * 公司提供的 App 服务（帮助中心入口）。
 */
public class AppServiceInfo extends BaseInfo {

    private String ack;
    private String msg;
    private List<AppServiceInfo.DataBean> data;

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

    public List<AppServiceInfo.DataBean> getData() {
        return data;
    }

    public void setData(List<AppServiceInfo.DataBean> data) {
        this.data = data;
    }

    /**
     * platform_type 1 为客服 SDK；platform_source 1 KF5，2 Zendesk。
     */
    public static class DataBean implements Serializable {

        /**
         * Primitive ints, so an absent code reads 0, which is none of the values listed for type
         * or source.
         */
        private int platform_type;
        private int platform_source;
        /**
         * May be null even when the codes are set; check it before reading orgId, appId or reqUrl.
         */
        private AppServiceInfo.DataBean.PlatformConfig platform_config;

        public int getPlatform_type() {
            return platform_type;
        }

        public void setPlatform_type(int platform_type) {
            this.platform_type = platform_type;
        }

        public int getPlatform_source() {
            return platform_source;
        }

        public void setPlatform_source(int platform_source) {
            this.platform_source = platform_source;
        }

        public AppServiceInfo.DataBean.PlatformConfig getPlatform_config() {
            return platform_config;
        }

        public void setPlatform_config(AppServiceInfo.DataBean.PlatformConfig platform_config) {
            this.platform_config = platform_config;
        }

        /**
         * Three strings passed through untouched; reqUrl is kept as text and never parsed here.
         */
        public static class PlatformConfig implements Serializable {

            private String orgId;
            private String appId;
            private String reqUrl;

            public String getOrgId() {
                return orgId;
            }

            public void setOrgId(String orgId) {
                this.orgId = orgId;
            }

            public String getAppId() {
                return appId;
            }

            public void setAppId(String appId) {
                this.appId = appId;
            }

            public String getReqUrl() {
                return reqUrl;
            }

            public void setReqUrl(String reqUrl) {
                this.reqUrl = reqUrl;
            }
        }
    }
}
