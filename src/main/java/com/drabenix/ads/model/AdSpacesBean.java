/*
 * Groups the placement config types. Their fields have only getters here, so this code reads the
 * values and never sets them.
 */
package com.drabenix.ads.model;

/**
 * 广告位配置：买方（渠道）、兜底和广告尺寸
 */
public class AdSpacesBean {

    /**
     * One buyer, that is, one channel entry: its id (mapped through ChannelMapper), the channel
     * app id, the channel slot id, the download mode and the ad size.
     */
    public static class BuyerBean {
        private String id;
        private String appId;
        private String spaceId;
        /**
         * DownloadFlags treats exactly 1 as direct download and any other value as not direct.
         */
        private int directDownload;
        private AdSizeBean adSize;

        public String getId() {
            return id;
        }

        public String getAppId() {
            return appId;
        }

        public String getSpaceId() {
            return spaceId;
        }

        public int getDirectDownload() {
            return directDownload;
        }

        public AdSizeBean getAdSize() {
            return adSize;
        }
    }

    /**
     * Has no fields or methods.
     */
    public static class ForwardBean {
    }

    /** 宽高为像素数或屏幕百分比（如 "80%"） */
    public static class AdSizeBean {
        private String width;
        private String height;

        public String getWidth() {
            return width;
        }

        public String getHeight() {
            return height;
        }
    }
}
