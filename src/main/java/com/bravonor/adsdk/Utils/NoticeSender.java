/*
 * Hands a batch of tracking URLs to ApiRequest.postBravonorApiList with one shared callback, LOG.
 * LOG keeps no state and only writes one log line per result, tagged with the request type so
 * entries can be told apart.
 */
package com.bravonor.adsdk.Utils;

import android.content.Context;
import android.util.Log;

import com.bravonor.adsdk.api.ApiRequest;
import com.bravonor.adsdk.api.Interface.ReqCallBack;

/**
 * 发送广告的曝光、点击监测链接；结果只记日志
 */
public class NoticeSender {
    private static final ReqCallBack<String> LOG = new ReqCallBack<String>() {
        @Override
        public void onReqSuccess(int reqType, String result) {
            Log.d("bravonor", "notice sent, type " + reqType);
        }

        @Override
        public void onReqFailed(int reqType, String errorMsg) {
            Log.w("bravonor", "notice failed, type " + reqType + ": " + errorMsg);
        }
    };

    public static void sendUrls(Context context, String[] urls, int reqType) {
        ApiRequest.postBravonorApiList(context, urls, reqType, LOG);
    }
}
