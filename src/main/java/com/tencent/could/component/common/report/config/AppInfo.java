/*
 * Holds the host app's channel, app id, report token and version, built through Builder with every
 * field empty by default. SdkConfig2 stores one instance. ErrorReporter reads it to fill reports
 * and uses the token as the request URL.
 */
package com.tencent.could.component.common.report.config;

public class AppInfo {
    /**
     * Shared default for unset text fields in the AppInfo, DeviceInfo2 and HttpRequest builders.
     */
    public static String EMPTY = "";

    /**
     * 获取应用信息
     * @return Builder 应用信息容器
     */
    public static Builder newBuilder() {
        return new Builder();
    }


    private String channel; // 渠道号
    private String appId; // 业务 id
    private String token; // 上报地址
    private String appVersion; // 应用版本


    public String getAppVersion() {
        return appVersion;
    }

    public String getChannel() {
        return channel;
    }


    public String getAppId() {
        return appId;
    }

    public String getToken() {
        return token;
    }

    /**
     * Copies the builder values as they are; a null passed to a with method replaces the empty
     * default with null.
     */
    private AppInfo(Builder builder) {
        this.appId = builder.appId;
        this.appVersion = builder.appVersion;
        this.channel = builder.channel;
        String deviceInfo = builder.deviceInfo;
        this.token = builder.token;
    }

    public static class Builder {
        private String channel = EMPTY; // 渠道号
        private String appId = EMPTY; // 业务 id
        private String deviceInfo = EMPTY; // 移动设备信息
        private String token = EMPTY; // 上报地址
        private String appVersion = EMPTY; // 应用版本

        /**
         * Private, so builders come only from newBuilder.
         */
        private Builder() {

        }

        public AppInfo build() {
            return new AppInfo(this);
        }

        public Builder withDeviceInfo(String deviceInfo) {
            this.deviceInfo = deviceInfo;
            return this;
        }


        public Builder withToken(String token) {
            this.token = token;
            return this;
        }


        public Builder withAppVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }


        public Builder withChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder withAppId(String appId) {
            this.appId = appId;
            return this;
        }

    }
}
