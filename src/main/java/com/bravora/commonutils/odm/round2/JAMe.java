/*
 * Read-only holder for the "Me" section: display switches, home and store URLs, two int settings
 * and the 32-bit download entry. Booleans and ints read false and 0 when absent, and bit32Download
 * is then null.
 */
package com.bravora.commonutils.odm.round2;

/**
 * ODM“我的”页面配置（odm_config.json 的 "Me" 段）。
 */
public class JAMe {
    private boolean FNKStyle;
    private boolean hideInformationItem;
    private boolean showPicVideo;
    private boolean CChipSupport;
    private boolean forceSetupPSW;
    private String homeUrl;
    private String storeUrl;
    /**
     * Raw ints with no range check; 0 when the key is absent.
     */
    private int horizontalItem;
    private int listItem;
    /** 32 位兼容版本的下载 */
    private Bit32DownloadBean bit32Download;

    public boolean isFNKStyle() {
        return FNKStyle;
    }

    public boolean isHideInformationItem() {
        return hideInformationItem;
    }

    public boolean isShowPicVideo() {
        return showPicVideo;
    }

    /** 添加设备后强制设置设备密码 */
    public boolean isForceSetupPSW() {
        return forceSetupPSW;
    }

    public boolean isCChipSupport() {
        return CChipSupport;
    }

    public String getHomeUrl() {
        return homeUrl;
    }

    public String getStoreUrl() {
        return storeUrl;
    }

    public int getHorizontalItem() {
        return horizontalItem;
    }

    public int getListItem() {
        return listItem;
    }

    public Bit32DownloadBean getBit32Download() {
        return bit32Download;
    }

    /**
     * Both values come straight from the JSON; nothing here links hidden to url.
     */
    public static class Bit32DownloadBean {
        private boolean hidden;
        private String url;

        public boolean isHidden() {
            return hidden;
        }

        public String getUrl() {
            return url;
        }

    }
}
