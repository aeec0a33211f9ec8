/*
 * Holds the base server URL as mutable static state, plus the string keys used with
 * SharedPreferences. The base URL is null until setBaseUrl runs, and RequestParams.join treats a
 * null base as an empty string.
 */
package com.bellalor.commonlib.utils;

/**
 * SDK 常量
 */
public class ABConstants {
    /** 下载文件保存的目录名 */
    public static final String DOWNLOAD_FILE_NAME = "ab_download";

    private static String sBaseUrl;

    /**
     * A later call changes every URL built afterwards; URLs that were already built are not
     * rebuilt.
     */
    public static void setBaseUrl(String baseUrl) {
        sBaseUrl = baseUrl;
    }

    public static String getBaseUrl() {
        return sBaseUrl;
    }

    /** SharedPreferences 的键 */
    public static class AB_SP_KEY {
        /**
         * These values are the stored preference names, so changing one loses access to anything
         * saved under the old name. Every key must stay unique, or two settings would share the
         * same storage.
         */
        public static final String APP_ID_S = "app_id_s";
        public static final String APP_VERSION = "app_version";
        public static final String APP_INIT_JSON = "app_init_json";
        public static final String UUID_S = "uuid_s";
        public static final String IMEI = "imei";
        public static final String USER_AGENT = "user_agent";
        public static final String AB_IMEI = "ab_imei";
        public static final String AB_HARD_DISK_SIZE = "ab_hard_disk_size";
        public static final String AB_BOOT_TIME = "ab_boot_time";
        public static final String AB_USER_NAME = "ab_user_name";
        public static final String AB_DEVICE_USER_NAME = "ab_device_user_name";
        public static final String AB_MEMORY_SIZE = "ab_memory_size";
        public static final String AB_LOCATION_COUNTRY = "ab_location_country";
        public static final String AB_LOCATION_STATE = "ab_location_state";
        public static final String AB_LOCATION_CITY = "ab_location_city";
        public static final String AB_LOCATION_SUBLOCALITY = "ab_location_sublocality";
        public static final String AB_LOCATION_STREET = "ab_location_street";
        public static final String AB_LOCATION_LATITUDE = "ab_location_latitude";
        public static final String AB_LOCATION_LONGITUDE = "ab_location_longitude";
        public static final String AB_LOCATION_COODINATETIME = "ab_location_coodinatetime";
        public static final String AB_LOCATION_LOCATIONACCURACY = "ab_location_locationaccuracy";
        public static final String AB_SCHEME_URL = "ab_scheme_url";
        public static final String AUTO_ECPM = "auto_ecpm";
        public static final String CACHE_AD_MAP = "cache_ad_map";
        public static final String DOWNLOAD_STATUS = "download_status";
        public static final String LAST_CLEAR_VIDEO_TIME = "last_clear_video_time";
        public static final String REJECT_RULE = "reject_rule";
        /**
         * Read by RequestParams.buildReportUrl; an empty or missing value makes report URLs fall
         * back to the base URL.
         */
        public static final String REPORT_DOMAIN = "report_domain";
        public static final String REVIEW_REJECT_UNION = "review_reject_union";
    }
}
