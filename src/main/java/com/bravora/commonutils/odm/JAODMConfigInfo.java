/*
 * Read-only holder for the "ODMConfig" section: app identifiers, two verification strings, a
 * WeChat id, the theme colour, feature switches, a store URL, and four lists of nested beans.
 * There are no setters, so every value comes from deserialization, and any key the JSON leaves out
 * keeps its field at the Java default (null or false). The list getters return the parsed lists
 * themselves. A change a caller makes to one of them is therefore seen by every other reader of
 * the shared JAODMManager instance.
 */
package com.bravora.commonutils.odm;

import java.util.List;

/**
 * ODM 配置：应用标识、混淆密串、主题色、个人中心开关、推送平台与教学视频（odm_config.json 的 "ODMConfig" 段）。
 */
public class JAODMConfigInfo {
    private String appBundle;
    private String realBundle;
    /**
     * Opaque strings passed on exactly as parsed; nothing in this class reads or checks them.
     */
    private String verifyMixStr;
    private String verifyEseeCloudStr;
    private String wechatId;
    /** 主题色，如 "#1E6FD9" */
    private String themeColor;
    private boolean squareEnable;
    private boolean demoCenter;
    private String storeURL;
    /** 个人中心各项的开关 */
    private List<SettingsBean> settings;
    /** 本地设置开关的默认值 */
    private List<PersonalSettingsBean> personalSettings;
    /** 各推送平台的配置 */
    private List<PushManagerBean> pushManager;
    /** 教学视频 */
    private List<DemoVideoBean> demoVideo;

    public String getAppBundle() {
        return appBundle;
    }

    public String getRealBundle() {
        return realBundle;
    }

    public String getVerifyMixStr() {
        return verifyMixStr;
    }

    public String getVerifyEseeCloudStr() {
        return verifyEseeCloudStr;
    }

    public String getWechatId() {
        return wechatId;
    }

    public String getThemeColor() {
        return themeColor;
    }

    public boolean isSquareEnable() {
        return squareEnable;
    }

    public boolean isDemoCenter() {
        return demoCenter;
    }

    public String getStoreURL() {
        return storeURL;
    }

    public List<SettingsBean> getSettings() {
        return settings;
    }

    public List<PersonalSettingsBean> getPersonalSettings() {
        return personalSettings;
    }

    public List<PushManagerBean> getPushManager() {
        return pushManager;
    }

    public List<DemoVideoBean> getDemoVideo() {
        return demoVideo;
    }

    /**
     * One personal-center switch: type names the item and enable turns it on, so an entry without
     * enable reads as off.
     */
    public static class SettingsBean {
        private String type;
        private boolean enable;

        public String getType() {
            return type;
        }

        public boolean isEnable() {
            return enable;
        }

    }

    /**
     * Default for one local setting; defaultValue is kept as text, so callers must convert it to
     * whatever type the setting needs.
     */
    public static class PersonalSettingsBean {
        private String type;
        private String defaultValue;

        public String getType() {
            return type;
        }

        public String getDefaultValue() {
            return defaultValue;
        }

    }

    /**
     * One push platform's entry: type names the platform, id and key are carried as given, and
     * pushEnable reads false when absent.
     */
    public static class PushManagerBean {
        private String type;
        private String id;
        private String key;
        private boolean pushEnable;

        public String getType() {
            return type;
        }

        public String getId() {
            return id;
        }

        public String getKey() {
            return key;
        }

        public boolean isPushEnable() {
            return pushEnable;
        }

    }

    public static class DemoVideoBean {
        private String language;
        private String url;

        public String getLanguage() {
            return language;
        }

        public String getUrl() {
            return url;
        }

    }
}
