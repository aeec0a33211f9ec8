/*
 * Static holder for the cloud base URL and app-wide strings; every host getter returns the same
 * base URL, read at class load from a system property with a built-in fallback and replaceable at
 * runtime.
 */
package com.dalvafen.http.api;

/**
 * 云端接口地址与应用标识。
 * <p>
 * 所有云端主机都从一个设置读取：{@link #getBaseUrl()}。默认指向本机回环地址
 * {@value #DEFAULT_BASE_URL}，可用系统属性 {@value #BASE_URL_PROPERTY} 或 {@link #setBaseUrl(String)}
 * 改写（测试与启动器把它指向本机上的替代服务器）。
 */
public class VRCamOpenApi {

    public static final String DEFAULT_BASE_URL = "http://127.0.0.1:8880";
    public static final String BASE_URL_PROPERTY = "vrcam.api.base";

    /**
     * Volatile so the getters, which take no lock, see the latest value written by setBaseUrl.
     */
    private static volatile String sBaseUrl;

    /**
     * 应用标识，启动时由 ODM 配置覆盖。
     */
    public static String APP_BUNDLE = "";
    public static String REAL_APP_BUNDLE = "";

    public static boolean USE_BETA_HOST = false;

    public static String TEACHING_VIDEO_EN = "";
    public static String TEACHING_VIDEO_ZH = "";

    /**
     * “关于”页面地址，与用户协议、隐私政策页面同在一处。
     */
    public static String ODM_company_zh = "http://download.vendor.example/apk/app/Company_zh.html";
    public static String ODM_company_de = "http://download.vendor.example/apk/app/Company_de.html";

    /**
     * 检查 App 升级的完整地址，随服务器地址一起更新。
     */
    public static String getAppUpdate;

    private static final String CLIENT_SECURET = "YOUR_CLIENT_SECURET";

    static {
        // Runs once at class load, so the property must be set before the class is first used;
        // later changes need setBaseUrl.
        setBaseUrl(System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL));
    }

    /**
     * 改写服务器地址，例如 "http://127.0.0.1:39211"。末尾的 '/' 会去掉。
     */
    public static synchronized void setBaseUrl(String baseUrl) {
        String url = baseUrl;
        // Removes every trailing slash, not just one, so a base ending in "//" loses both before
        // "/app/update" is appended; a null argument throws here.
        while (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }
        sBaseUrl = url;
        getAppUpdate = url + "/app/update";
    }

    public static String getBaseUrl() {
        return sBaseUrl;
    }

    /**
     * 主接口主机。测试服（USE_BETA_HOST）也由同一设置给出。
     */
    public static String getHostName() {
        // Returns the base URL unchanged, as do all the host getters below.
        return sBaseUrl;
    }

    /**
     * 4G 流量卡与第三方 IoT 通道接口主机。
     */
    public static String get4GTrafficBalanceHost() {
        return sBaseUrl;
    }

    /**
     * 个人消息接口主机。
     */
    public static String getAlarmHostName() {
        return sBaseUrl;
    }

    /**
     * OneNet 平台接口主机（设备在线状态、云台命令、录像播放地址）。
     */
    public static String getOneNetHostName() {
        return sBaseUrl;
    }

    /**
     * 微信开放平台接口主机（用户资料）。
     */
    public static String getWeChatHostName() {
        return sBaseUrl;
    }

    /**
     * 设备在线状态网关主机（设备所在的服务器，再由它给出设备在线状态）。
     */
    public static String getStatusGatewayHostName() {
        return sBaseUrl;
    }

    /**
     * NVR 固件修复服务主机（nonce、是否需要修复、修复）。
     */
    public static String getNvrFixHostName() {
        return sBaseUrl;
    }

    /**
     * 设备固件升级检查主机。
     */
    public static String getFirmwareCheckHostName() {
        return sBaseUrl;
    }

    /**
     * 日志服务临时凭证的发放主机。
     */
    public static String getLogTokenHostName() {
        return sBaseUrl;
    }

    public static String getClientSecuret() {
        return CLIENT_SECURET;
    }
}
