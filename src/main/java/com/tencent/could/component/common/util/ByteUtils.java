/*
 * Always decodes as UTF-8, not the platform default. Malformed bytes become replacement characters
 * rather than raising an error.
 */
package com.tencent.could.component.common.util;

import java.nio.charset.StandardCharsets;

/**
 * 字节数组工具
 */
public class ByteUtils {

    /**
     * 以 UTF-8 将字节数组转为字符串；null 得到空字符串
     */
    public static String bytesToString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
