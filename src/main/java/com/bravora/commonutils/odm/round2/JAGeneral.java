/*
 * Read-only holder for the "General" section. Nested beans cover app identity, ads, build
 * settings, third-party accounts, local setting defaults, video links, push platforms and the qbar
 * pair. Values come only from deserialization: scalars the JSON omits stay false, 0 or null, and
 * nested beans and lists stay null. Callers must therefore null-check getAPPInfo, getBuildConfig,
 * getQbar and the lists. JAODMManager.getJaBuildConfig returns this same object.
 */
package com.bravora.commonutils.odm.round2;

import java.util.List;

/**
 * ODM 通用配置：应用信息、广告、编译配置、第三方账号、本地设置默认值、推送与教学视频（odm_config.json 的 "General" 段）。
 */
public class JAGeneral {
    /**
     * Field names such as APPInfo, ADShowTime and IDPerfix are kept exactly as spelled, since
     * by-name parsing maps each to the key with the same spelling.
     */
    private APPInfoBean APPInfo;
    /** 启动广告的展示时长（秒），0 为不限 */
    private int ADShowTime;
    private BuildConfigBean buildConfig;
    private UserSettingsBean userSettings;
    private PersonSettingBean personSetting;
    /**
     * Same language and url shape as JAODMConfigInfo.DemoVideoBean, one entry per language.
     */
    private List<TemoVideoBean> temoVideo;
    /**
     * Each entry names one push platform in its value string.
     */
    private List<PushInfoBean> pushInfo;
    /**
     * One entry per ad platform; see AdvertBean for the id fields.
     */
    private List<AdvertBean> advert;
    private QbarBean qbar;
    /**
     * These four feature switches are off unless the JSON sets them to true.
     */
    private boolean supportHomeSet;
    private boolean supportOnlineKF;
    private boolean supportFullColorMode;
    private boolean supportGoMessageDisplay;
    /** 云 ID 的前缀 */
    private String IDPerfix;

    public APPInfoBean getAPPInfo() {
        return APPInfo;
    }

    public int getADShowTime() {
        return ADShowTime;
    }

    public BuildConfigBean getBuildConfig() {
        return buildConfig;
    }

    public UserSettingsBean getUserSettings() {
        return userSettings;
    }

    public PersonSettingBean getPersonSetting() {
        return personSetting;
    }

    public List<TemoVideoBean> getTemoVideo() {
        return temoVideo;
    }

    public List<PushInfoBean> getPushInfo() {
        return pushInfo;
    }

    public List<AdvertBean> getAdvert() {
        return advert;
    }

    public QbarBean getQbar() {
        return qbar;
    }

    public boolean isSupportHomeSet() {
        return supportHomeSet;
    }

    public boolean isSupportOnlineKF() {
        return supportOnlineKF;
    }

    public boolean isSupportFullColorMode() {
        return supportFullColorMode;
    }

    public boolean isSupportGoMessageDisplay() {
        return supportGoMessageDisplay;
    }

    /**
     * Returned as stored, possibly null; the prefix is not validated here.
     */
    public String getIDPerfix() {
        return IDPerfix;
    }

    /**
     * appBundle and realBundle also appear in JAODMConfigInfo; this bean adds a Confusing variant
     * of each, stored as given.
     */
    public static class APPInfoBean {
        private String appBundle;
        private String realBundle;
        private String appBundleConfusing;
        private String realBundleConfusing;

        public String getAppBundle() {
            return appBundle;
        }

        public String getRealBundle() {
            return realBundle;
        }

        public String getAppBundleConfusing() {
            return appBundleConfusing;
        }

        public String getRealBundleConfusing() {
            return realBundleConfusing;
        }

    }

    public static class BuildConfigBean {
        private String applicationId;

        public String getApplicationId() {
            return applicationId;
        }

    }

    public static class UserSettingsBean {
        private List<ThirdpartyBean> thirdparty;

        public List<ThirdpartyBean> getThirdparty() {
            return thirdparty;
        }

        /**
         * One third-party account: type is a numeric code and id a string kept as parsed; codes
         * other than the two listed are kept too.
         */
        public static class ThirdpartyBean {
            /** 0 微信，3 Line */
            private int type;
            private String id;

            public int getType() {
                return type;
            }

            public String getId() {
                return id;
            }

        }
    }

    /**
     * Defaults for two local switches; both read false when absent.
     */
    public static class PersonSettingBean {
        private boolean shakeIfOff;
        private boolean findNewDev;

        public boolean isShakeIfOff() {
            return shakeIfOff;
        }

        public boolean isFindNewDev() {
            return findNewDev;
        }

    }

    public static class TemoVideoBean {
        private String language;
        private String url;

        public String getLanguage() {
            return language;
        }

        public String getUrl() {
            return url;
        }

    }

    public static class PushInfoBean {
        /** 推送平台，如 "TUTK" */
        private String value;

        public String getValue() {
            return value;
        }

    }

    /**
     * Ad ids for one ad platform. id, splash, nativeId and interstitialId are the base ids. The
     * _gdt, _ks, _bd and _tt fields are per-suffix variants of those four, plus id_tt_name. enable
     * is a per-entry switch that reads false when absent.
     */
    public static class AdvertBean {
        /** 广告平台类型 */
        private int type;
        private boolean enable;
        private String id;
        private String key;
        private String splash;
        private String nativeId;
        private String interstitialId;
        private String id_gdt;
        private String id_ks;
        private String id_bd;
        private String id_tt;
        private String id_tt_name;
        private String splash_gdt;
        private String splash_ks;
        private String splash_bd;
        private String splash_tt;
        private String nativeId_gdt;
        private String nativeId_ks;
        private String nativeId_bd;
        private String nativeId_tt;
        private String interstitialId_gdt;
        private String interstitialId_ks;
        private String interstitialId_bd;
        private String interstitialId_tt;

        /**
         * Returns the raw code; mapping it to a platform is left to callers.
         */
        public int getType() {
            return type;
        }

        public boolean isEnable() {
            return enable;
        }

        public String getId() {
            return id;
        }

        public String getKey() {
            return key;
        }

        public String getSplash() {
            return splash;
        }

        public String getNativeId() {
            return nativeId;
        }

        public String getInterstitialId() {
            return interstitialId;
        }

        public String getId_gdt() {
            return id_gdt;
        }

        public String getId_ks() {
            return id_ks;
        }

        public String getId_bd() {
            return id_bd;
        }

        public String getId_tt() {
            return id_tt;
        }

        public String getId_tt_name() {
            return id_tt_name;
        }

        public String getSplash_gdt() {
            return splash_gdt;
        }

        public String getSplash_ks() {
            return splash_ks;
        }

        public String getSplash_bd() {
            return splash_bd;
        }

        public String getSplash_tt() {
            return splash_tt;
        }

        public String getNativeId_gdt() {
            return nativeId_gdt;
        }

        public String getNativeId_ks() {
            return nativeId_ks;
        }

        public String getNativeId_bd() {
            return nativeId_bd;
        }

        public String getNativeId_tt() {
            return nativeId_tt;
        }

        public String getInterstitialId_gdt() {
            return interstitialId_gdt;
        }

        public String getInterstitialId_ks() {
            return interstitialId_ks;
        }

        public String getInterstitialId_bd() {
            return interstitialId_bd;
        }

        public String getInterstitialId_tt() {
            return interstitialId_tt;
        }

    }

    /**
     * id and key pair under the qbar key; both are null when absent.
     */
    public static class QbarBean {
        private String id;
        private String key;

        public String getId() {
            return id;
        }

        public String getKey() {
            return key;
        }

    }
}
