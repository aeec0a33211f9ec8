/*
 * Holds shared settings as public static fields that are not final, so any code can reassign them
 * and every later reader sees the new value. It keeps dotted status code strings, a fallback for a
 * missing optimizBility value, two preset strings and two durations in milliseconds.
 */
package com.xyz.newad.hudong.config;

public final class AdConfig {
    // status code strings
    public static String errorCode600200 = "600.200";
    public static String errorCode600500 = "600.500";
    public static String errorCode601200 = "601.200";

    /**
     * Each code string has the same form: three digits, a dot, then three more digits.
     */
    public static String errorCode000000 = "000.000";
    public static String errorCode000200 = "000.200";
    public static String errorCode000501 = "000.501";
    public static String errorCode100000 = "100.000";
    public static String errorCode100200 = "100.200";
    public static String errorCode200000 = "200.000";
    public static String errorCode200200 = "200.200";
    public static String errorCode200501 = "200.501";
    public static String errorCode300000 = "300.000";
    public static String errorCode300200 = "300.200";
    public static String errorCode300501 = "300.501";
    public static String errorCode400000 = "400.000";
    public static String errorCode400200 = "400.200";
    public static String errorCode400300 = "400.300";
    public static String errorCode400400 = "400.400";
    public static String errorCode400500 = "400.500";
    public static String errorCode400501 = "400.501";
    public static String errorCode500300 = "500.300";
    public static String errorCode500301 = "500.301";
    public static String errorCode500400 = "500.400";
    public static String errorCode500401 = "500.401";
    public static String errorCode400001 = "400.001";
    public static String errorCode400201 = "400.201";
    public static String errorCode400301 = "400.301";
    public static String errorCode400401 = "400.401";

    // used when the ad data carries no optimizBility value
    public static int defaultOptimizBility = -1;
    public static String emptyValueA = "";
    public static String emptyValueB = "";

    /**
     * 20 * 1000 = 20000 milliseconds, which is twenty seconds.
     */
    public static int requestTimeout = 20 * 1000;
    /**
     * 300 * 1000 = 300000 milliseconds, which is five minutes.
     */
    public static int cacheExpireTime = 300 * 1000;

}
