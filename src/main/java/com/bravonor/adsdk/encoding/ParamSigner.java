/*
 * Builds signed query strings: sign joins the map's entries in its key order as k=v pairs and
 * appends an MD5 of that text, and encode wraps a whole string as URL-safe Base64. For {a=1,
 * b=null}, sign yields a=1&b= followed by &sign= and the 32-hex digest of a=1&b=.
 */
package com.bravonor.adsdk.encoding;

import android.util.Base64;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.SortedMap;

/**
 * 请求参数签名：按键排序拼成 k=v&amp;...，末尾加 sign（前面内容的 MD5）；encode 把结果编码为一个参数值
 */
public class ParamSigner {

    public static String sign(SortedMap params) {
        StringBuilder query = new StringBuilder();
        for (Object o : params.entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            if (query.length() > 0) {
                query.append('&');
            }
            query.append(entry.getKey()).append('=').append(entry.getValue() == null ? "" : entry.getValue());
        }
        return query + "&sign=" + md5(query.toString());
    }

    /** URL 安全的 Base64 */
    public static String encode(String s) {
        return Base64.encodeToString(s.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }

    private static String md5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            // %032x left-pads with zeros, because BigInteger drops leading zero bytes; on any
            // digest failure the sign value is empty.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            return "";
        }
    }
}
