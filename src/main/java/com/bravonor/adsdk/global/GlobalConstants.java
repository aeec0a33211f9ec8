/*
 * Mutable static values shared across the ad SDK: service addresses, the last aggregated request
 * and its timestamp, the view size for click macros, and the screen size.
 */
package com.bravonor.adsdk.global;

/**
 * SDK 全局值：服务地址、最近一次聚合请求地址与时间戳、点击宏用的视图宽高、屏幕宽高。
 * 服务地址可用系统属性 {@value #HOST_PROPERTY}（如 http://127.0.0.1:8080/）指向别处。
 */
public class GlobalConstants {
    public static final String HOST_PROPERTY = "bravonor.host";

    /** 广告接口的根地址，相对路径（如 "api/"）接在其后 */
    public static String HOSTNAME = System.getProperty(HOST_PROPERTY, "https://bravonor-api.example/");
    /** 聚合广告地址 */
    public static String HOSTNAME_JH = HOSTNAME + "jh";
    /** 最近一次聚合请求的完整地址（签名前的参数） */
    public static String JH_REQUEST_URL = "";
    /** 最近一次监测请求的时间戳（毫秒） */
    public static String JH_TS = "";
    /** 被点击的 API 广告视图宽高（像素），替换点击链接中的宏 */
    public static int KJ_API_WIDTH;
    public static int KJ_API_HEIGHT;
    /** 屏幕宽高（像素），AdCenter.onCreate 时取得 */
    public static int Width;
    public static int Height;
}
