/*
 * Holds one API ad response, filled from JSON by field name. Neither class has setters, so
 * renaming a field also changes which JSON key it reads. Any value, including each list and array,
 * stays null when the response omits it.
 */
package com.bravonor.adsdk.bean;

import java.util.List;

/**
 * API 广告请求的响应（Gson 解析）：状态码、消息、请求 id 和广告列表
 */
public class AdKjApiData {
    /**
     * The status code is kept as text, so it must be compared as a string.
     */
    private String code;
    private String msg;
    private String id;
    /**
     * Null when the response has no adms key, and possibly empty.
     */
    private List<AdKjApiItemData> adms;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getId() {
        return id;
    }

    public List<AdKjApiItemData> getAdms() {
        return adms;
    }

    /**
     * 一条广告：素材、落地页或下载地址、曝光与点击的监测链接
     */
    public static class AdKjApiItemData {
        private String adName;
        private String picUrl;
        private String alliedLogo;
        private String clickUrl;
        private String isDownApp;
        private String appName;
        private String targetPack;
        private String isClickDefine;
        /**
         * Tracking URL lists kept as String[], the same shape NoticeSender.sendUrls accepts.
         */
        private String[] callbackNoticeUrls;
        private String[] clickNoticeUrls;

        public String getAdName() {
            return adName;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public String getAlliedLogo() {
            return alliedLogo;
        }

        public String getClickUrl() {
            return clickUrl;
        }

        /** "1" 为下载类广告 */
        public String getIsDownApp() {
            return isDownApp;
        }

        public String getAppName() {
            return appName;
        }

        public String getTargetPack() {
            return targetPack;
        }

        /** "1" 表示点击监测链接带宏，需按视图宽高替换 */
        public String getIsClickDefine() {
            return isClickDefine;
        }

        public String[] getCallbackNoticeUrls() {
            return callbackNoticeUrls;
        }

        public String[] getClickNoticeUrls() {
            return clickNoticeUrls;
        }
    }
}
