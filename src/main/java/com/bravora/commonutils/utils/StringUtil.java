/*
 * Formats a megabyte amount with two decimals and a dot separator, e.g. 512 gives "512.00MB" and
 * 1536 gives "1.50GB".
 */
package com.bravora.commonutils.utils;

import java.util.Locale;

/**
 * 字符串格式化
 */
public class StringUtil {

    /**
     * 流量（MB）格式化：不足 1024MB 显示 MB，否则显示 GB，保留两位小数
     */
    public static String formatFlow(float flowMB) {
        if (flowMB < 1024) {
            return String.format(Locale.US, "%.2fMB", flowMB);
        }
        return String.format(Locale.US, "%.2fGB", flowMB / 1024f);
    }
}
