/*
 * Gets a rewarded video by first asking the server which ad source to use. load() checks a stored
 * no-ad period and posts an encoded "switch" request. onReqSuccess decodes the reply into
 * switchData and sets uuid, and on code "200" calls loadSwAd, which acts only for source "sw" by
 * creating SwRewardVideo with stateListener. That listener reports show and click events. On error
 * it posts an exception report and, whenever switchData is set, starts another load with the spare
 * app and code ids.
 */
package com.bravonor.adsdk.Tools;

import android.app.Activity;

import com.google.gson.Gson;
import com.bravonor.adsdk.Interface.RewardStateListener;
import com.bravonor.adsdk.Interface.RewardVideoADListener;
import com.bravonor.adsdk.SWAd.SwRewardVideo;
import com.bravonor.adsdk.Utils.TimeUtils;
import com.bravonor.adsdk.Utils.DataCodec;
import com.bravonor.adsdk.Utils.AdRequestBuilder;
import com.bravonor.adsdk.Utils.Prefs;
import com.bravonor.adsdk.api.Interface.ReqCallBack;
import com.bravonor.adsdk.api.ApiRequest;
import com.bravonor.adsdk.bean.SwitchData;
import com.bravonor.adsdk.center.AdCenter;

import java.util.UUID;

public class KjRewardVideoADSw implements ReqCallBack {

    private Activity activity;
    private String codeId;
    private String uuid;
    private SwitchData switchData;
    private String source;
    private RewardVideoADListener listener;
    /**
     * Attempt number sent with reports and loads: load() resets it to 1, and each
     * stateListener.error call with switchData set raises it before the spare load.
     */
    private int retryCount = 1;
    private RewardStateListener stateListener = new RewardStateListener() {
        @Override
        public void readyShow(boolean show, Object adData, String source) {

        }

        @Override
        public void show(String source, String appId, String codeId) {
            // Reports use the outer codeId as the slot and the callback's codeId as the source's
            // own id, tagged with the current uuid.
            reportEvent("show", source, KjRewardVideoADSw.this.codeId, 0, "0", appId, codeId);
        }

        @Override
        public void error(String source, String errorMsg, String nextSource, String nextAppId, String nextCodeId, int requestNum) {
            String params = AdRequestBuilder.buildExceptionParams(activity, "exception", codeId, source, errorMsg, nextAppId, nextCodeId, uuid, requestNum);
            ApiRequest.postParamsType6(activity, DataCodec.encode(params), KjRewardVideoADSw.this);
            //开始第二次请求。
            if (switchData != null) {
                retryCount++;
                // The failed source becomes nextSource, so after a failing "sw" load the spare
                // load skips SDK initialisation; spareType is passed empty and the attempt number
                // is requestNum + 1.
                loadSwAd(nextSource, source, "", switchData.getSpareAppID(),
                        switchData.getSpareCodeZoneId(), requestNum + 1);//请求备用广告平台一次
            }
        }

        @Override
        public void click(String source, String appId, String codeId) {
            reportEvent("click", source, KjRewardVideoADSw.this.codeId, 0, "0", appId, codeId);
        }

    };


    public KjRewardVideoADSw(Activity mActivity, String mCodeId, RewardVideoADListener listener) {

        this.activity = mActivity;
        this.codeId = mCodeId;
        this.listener = listener;
    }

    /**
     * 加载广告：处于免广告时期时返回错误消息，否则请求广告源配置。
     */
    public void load() {
        long lastShowTime = Prefs.getLong(activity, "lastVideoShowTime");
        int noAdTime;
        // A stored value of 0 falls back to 30, and that same number is shown in the failure text.
        if (Prefs.getInt(activity,"noAdTime") == 0){
            noAdTime = 30;
        }else {
            noAdTime = Prefs.getInt(activity,"noAdTime");
        }
        if (TimeUtils.isIntervalPassed(lastShowTime, System.currentTimeMillis(), noAdTime)) {
            retryCount = 1;
            String params = AdRequestBuilder.buildSwitchParams(activity,
                    "switch", codeId, "rewardVideo");
            ApiRequest.postParamsType1(activity, DataCodec.encode(params), this);
        } else {
            listener.videoAdFailed("您已获得"+noAdTime+"分钟免广告权益");
        }
    }


    @Override
    public void onReqFailed(int tag, String s) {
        // Only tag 1 is handled. With no switch reply there is no server uuid, so a fresh
        // 32-character hex id is made for the error report before the developer is told.
        if (tag == 1) {
            uuid = UUID.randomUUID().toString().replaceAll("-", "");
            stateListener.error("switch", s, "", "", "", retryCount);//上报广告源错误数据。
            listener.videoAdFailed(s);//返回给开发者注册的回调接口。
        }

    }

    @Override
    public void onReqSuccess(int tag, Object o) {
        if (tag == 1) {
            Gson gson = new Gson();
            // The reply text is decoded with DataCodec before Gson maps it; switchData stays set
            // so later stateListener.error calls can find the spare ids.
            switchData = gson.fromJson(DataCodec.decode(o.toString()), SwitchData.class);
            String message = "";
            String nextSource = "";
            // This local shadows the uuid field; on a non-200 reply it is reused for the response
            // code, or "0", which error() receives as nextCodeId.
            String uuid = "";
            if (switchData != null) {
                uuid = switchData.getUuid();
                if ("".equals(uuid)) {
                    this.uuid = UUID.randomUUID().toString().replaceAll("-", "");
                } else {
                    this.uuid = switchData.getUuid();
                }
                if ("200".equals(switchData.getCode())) {
                    source = switchData.getSource();
                    loadSwAd(source, "", switchData.getSpareType(), switchData.getAppID(), switchData.getCodeZoneId(), retryCount);//权重配置返回，加载广告。
                } else {
                    message = switchData.getMsg() != null ? switchData.getMsg() : "未知错误";
                    uuid = switchData.getCode() != null ? switchData.getCode() : "0";
                    nextSource = switchData.getSpareType() != null ? switchData.getSpareType() : "";
                    if (!"sw".equals(nextSource)) {
                        listener.videoAdFailed(message);//返回给开发者注册的回调接口。
                    }
                    // switchData is non-null here, so error() also starts the spare load; the
                    // developer is told of the failure only when no spare source will load.
                    stateListener.error("switch", message, nextSource, "", uuid, retryCount);//上报广告源错误数据。

                }
            }
        }
    }

    //展示、点击事件上报
    private void reportEvent(String event, String source, String codeId, int requestNum, String timeOut,
                             String appId, String softCodeId) {
        String params = AdRequestBuilder.buildEventParams(activity, event, codeId,
                requestNum, uuid, source, "", appId, softCodeId, "");
        ApiRequest.postParamsType4(activity, DataCodec.encode(params), this);

    }

    //加载广告
    private void loadSwAd(String source, String nextSource, String nextType, String appId, String codeZoneId, int retryCount) {
        this.source = source;
        //判断广告源，目前只处理网盟。
        if ("sw".equals(source)) {
            // The SDK is initialised with appId unless the previous attempt was already "sw"; any
            // source other than "sw" loads nothing and fires no callback.
            if (!nextSource.equals("sw")) {
                AdCenter.getInstance(activity).initSWSDK(activity, appId);
            }
            new SwRewardVideo(activity, listener, codeZoneId, nextType, stateListener, retryCount);
        }
    }

}
