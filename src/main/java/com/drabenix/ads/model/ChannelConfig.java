/*
 * Holds the channel SDK version info a dispatcher carries. Each AdDispatcher builds its own
 * instance.
 */
package com.drabenix.ads.model;

/**
 * 调度器的渠道配置，记录接入的渠道 SDK 版本
 */
public class ChannelConfig {
    /**
     * Starts with an empty SdkInfo, so getSdkInfo is non-null until setSdkInfo replaces it.
     */
    private SdkInfo sdkInfo = new SdkInfo();

    public SdkInfo getSdkInfo() {
        return sdkInfo;
    }

    /**
     * A null argument is stored as is, and getSdkInfo then returns null.
     */
    public void setSdkInfo(SdkInfo sdkInfo) {
        this.sdkInfo = sdkInfo;
    }

    public static class SdkInfo {
        private String gdtSdkVersion;
        private String csjSdkVersion;

        public void setGdtSdkVersion(String gdtSdkVersion) {
            this.gdtSdkVersion = gdtSdkVersion;
        }

        public void setCsjSdkVersion(String csjSdkVersion) {
            this.csjSdkVersion = csjSdkVersion;
        }

        @Override
        public String toString() {
            // A version that was never set prints as "null", for example "gdt=null, csj=5.0".
            return "gdt=" + gdtSdkVersion + ", csj=" + csjSdkVersion;
        }
    }
}
