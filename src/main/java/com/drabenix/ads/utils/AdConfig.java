/*
 * Mutable global fields that any class may assign. confirmDownload starts false and the listener
 * starts null.
 */
package com.drabenix.ads.utils;

import com.qq.e.comm.compliance.DownloadConfirmListener;

/**
 * 全局下载配置：非直接下载的买方在下载前要用户确认
 */
public class AdConfig {
    public static boolean confirmDownload;
    public static DownloadConfirmListener downloadConfirmListener;
}
