/*
 * Adds dismiss, exposure and file download success or failure to the base show and click
 * callbacks.
 */
package com.ab.ads.abadinterface.listener;

/**
 * 广告展示、点击，以及下载类广告的文件下载结果。
 */
public interface ABAdDownloadInteractionListener extends ABAdInteractionListener {
    void onAdDismiss();

    void onAdExposure();

    void loadFileSuccessed();

    void loadFileFailed(int percent, String fileName);
}
