/*
 * Any value other than exactly 1, such as 0 or 2, counts as not direct download.
 */
package com.drabenix.ads.utils;

/**
 * 买方下载方式：1 为直接下载
 */
public class DownloadFlags {
    public static boolean isDirectDownload(int directDownload) {
        return directDownload == 1;
    }
}
