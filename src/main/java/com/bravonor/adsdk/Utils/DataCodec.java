/*
 * Converts strings to and from single-line Base64 of their UTF-8 bytes. decode(encode(s)) returns
 * s for any non-null s, and null input gives an empty string both ways.
 */
package com.bravonor.adsdk.Utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * 广告接口的请求体与响应体编码（Base64）
 */
public class DataCodec {
    public static String encode(String s) {
        if (s == null) {
            return "";
        }
        return Base64.encodeToString(s.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /** 不是合法编码时返回空串 */
    public static String decode(String s) {
        if (s == null) {
            return "";
        }
        try {
            return new String(Base64.decode(s, Base64.NO_WRAP), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }
}
