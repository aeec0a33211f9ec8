package com.ab.ads.abadinterface.listener;

import android.view.View;

import com.ab.ads.abadinterface.ABNativeAd;
import com.ab.ads.abadinterface.entity.ABAdNativeData;

/**
 * 广告展示、点击，以及下载类广告的文件下载结果。
 */
public interface ABAdDownloadInteractionListener {
    void onAdShow(ABNativeAd ad);

    void onAdClicked(View view, ABAdNativeData data);

    void onAdDismiss();

    void onAdExposure();

    void loadFileSuccessed();

    void loadFileFailed(int percent, String fileName);
}
