/*
 * Runs one splash ad request from start to end. It asks the server which ad source to use, builds
 * the matching loader, and reports each show, click and error to the server under one uuid. The
 * request starts in the constructor, so the activity, container and listener must be ready when
 * the object is built. Every loader reports through stateListener, whose error method posts the
 * exception and then starts the spare source with no spare of its own. That makes the spare the
 * last attempt before the app's onFailed.
 */
package com.bravonor.adsdk.Tools;

import android.app.Activity;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bravonor.adsdk.Interface.AdStateListener;
import com.bravonor.adsdk.Interface.KjSplashAdListener;
import com.bravonor.adsdk.JTAd.JtSplashAd;
import com.bravonor.adsdk.KJAdApi.KjApiSplashAd;
import com.bravonor.adsdk.SWAd.SwSplashAd;
import com.bravonor.adsdk.Utils.AdRequestBuilder;
import com.bravonor.adsdk.Utils.DataCodec;
import com.bravonor.adsdk.api.ApiRequest;
import com.bravonor.adsdk.api.Interface.ReqCallBack;
import com.bravonor.adsdk.bean.SwitchData;
import com.bravonor.adsdk.center.AdCenter;
import com.bravonor.adsdk.kuaishou.SplashAdLoader;
import com.bravonor.adsdk.view.roundView;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.UUID;

/**
 * 开屏广告：创建即请求广告源配置（tag 1），再加载配置给出的广告源（api、jt、ks、sw）。
 * 广告源出错时上报，并加载一次备用广告源。展示、点击事件上报到广告接口。
 */
public class KjSplashAd implements ReqCallBack {

    private Activity activity;
    private String codeId;
    private ViewGroup container;
    private KjSplashAdListener listener;
    /**
     * Null until the switch reply parses; the retry path and reportEvent both check it.
     */
    private SwitchData switchData;
    /**
     * Ties together all reports of one splash; it comes from the switch reply, or from a random
     * UUID with its dashes removed.
     */
    private String uuid;
    /**
     * The skip view handed to the loaders, sized 64 by 30 dp and pinned top-right with a 16 dp
     * margin; these RelativeLayout rules apply only if a loader adds it to a RelativeLayout.
     */
    private roundView skip;
    /**
     * The attempt number: 1 for the configured source and 2 once the spare starts. Show and click
     * reports send it as the request number.
     */
    private int retryCount = 1;

    private AdStateListener stateListener = new AdStateListener() {
        @Override
        public void show(String source, String codeZoneId, String adType) {
            reportEvent("show", source, retryCount, codeZoneId);
        }

        @Override
        public void click(String source, String codeZoneId, String adType) {
            reportEvent("click", source, retryCount, codeZoneId);
        }

        @Override
        public void error(String source, String errorMsg, String nextSource, String nextAppId, String nextCodeId, int requestNum) {
            String params = AdRequestBuilder.buildExceptionParams(activity, "exception", codeId, source, errorMsg, nextAppId, nextCodeId, uuid, requestNum);
            // The exception is posted before any retry, with the count the caller gave, so the
            // server sees every failed attempt.
            ApiRequest.postParamsType6(activity, DataCodec.encode(params), KjSplashAd.this);
            //请求备用广告源一次
            if (switchData != null && nextSource != null && !"".equals(nextSource) && !nextSource.equals(source)) {
                // The spare is skipped when it is empty or names the failing source, so a source
                // never retries itself. It is loaded with an empty spare type, so its own failure
                // goes to onFailed. For example, if source jt fails with errorTime 1 and the spare
                // is ks, ks is loaded with errorTime 2.
                retryCount++;
                loadSplash(nextSource, source, "", switchData.getSpareAppID(), switchData.getSpareCodeZoneId(), requestNum + 1);
            }
        }
    };

    public KjSplashAd(Activity activity, String codeId, ViewGroup container, KjSplashAdListener listener) {
        this.activity = activity;
        this.codeId = codeId;
        this.container = container;
        this.listener = listener;
        skip = new roundView(activity);
        // Converts dp to pixels for the current screen density.
        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 64, activity.getResources().getDisplayMetrics());
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, activity.getResources().getDisplayMetrics());
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, activity.getResources().getDisplayMetrics());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.setMargins(0, margin, margin, 0);
        skip.setLayoutParams(params);
        // Results arrive in onReqSuccess or onReqFailed with tag 1.
        load();
    }

    private void load() {
        // Reset so that a new chain starts counting from the first attempt.
        retryCount = 1;
        String params = AdRequestBuilder.buildSwitchParams(activity, "switch", codeId, "splash");
        ApiRequest.postParamsType1(activity, DataCodec.encode(params), this);
    }

    @Override
    public void onReqFailed(int tag, String s) {
        if (tag == 1) {
            // With no switch reply there is no server uuid, so a new one is made for the error
            // report. The empty spare means no retry, and the app is told at once.
            uuid = UUID.randomUUID().toString().replaceAll("-", "");
            stateListener.error("switch", s, "", "", "", retryCount);
            listener.onFailed(s);
        }
    }

    @Override
    public void onReqSuccess(int tag, Object o) {
        // This object is also the callback of the report posts, so any tag other than 1 returns
        // here.
        if (tag != 1) {
            return;
        }
        try {
            // Only JsonParseException is caught; the parse failure becomes null and takes the same
            // path as an empty reply.
            switchData = new Gson().fromJson(DataCodec.decode(o.toString()), SwitchData.class);
        } catch (JsonParseException e) {
            switchData = null;
        }
        if (switchData == null) {
            uuid = UUID.randomUUID().toString().replaceAll("-", "");
            stateListener.error("switch", "广告源配置解析失败", "", "", "", retryCount);
            listener.onFailed("广告源配置解析失败");
            return;
        }
        // A missing or empty server uuid is replaced by a random one, so every later report has a
        // value.
        uuid = switchData.getUuid() == null || "".equals(switchData.getUuid())
                ? UUID.randomUUID().toString().replaceAll("-", "") : switchData.getUuid();
        // Only code "200" loads the main source, with no previous source and with the server's
        // spare type.
        if ("200".equals(switchData.getCode())) {
            loadSplash(switchData.getSource(), "", switchData.getSpareType() == null ? "" : switchData.getSpareType(),
                    switchData.getAppID(), switchData.getCodeZoneId(), retryCount);
        } else {
            // For any other code, missing text falls back to defaults. With no spare, the app
            // fails now, and the report below does not retry. With a spare, the report below names
            // it and starts it, with the reply code in the position of the spare code id.
            String message = switchData.getMsg() != null ? switchData.getMsg() : "未知错误";
            String code = switchData.getCode() != null ? switchData.getCode() : "0";
            String nextSource = switchData.getSpareType() != null ? switchData.getSpareType() : "";
            if ("".equals(nextSource)) {
                listener.onFailed(message);
            }
            stateListener.error("switch", message, nextSource, "", code, retryCount);
        }
    }

    /**
     * 加载一个广告源。spareType 为空表示没有备用，此时失败才回调给媒体。
     */
    private void loadSplash(String source, String lastSource, String spareType, String appId, String codeZoneId, int errorTime) {
        // Each loader receives stateListener for reports and the app listener for its own events,
        // plus the spare type and the attempt number.
        if ("api".equals(source)) {
            new KjApiSplashAd(activity, container, skip, stateListener, listener, codeId, codeZoneId, spareType, source, errorTime);
        } else if ("jt".equals(source)) {
            new JtSplashAd(activity, codeZoneId, spareType, listener, container, stateListener, skip, errorTime);
        } else if ("ks".equals(source)) {
            new SplashAdLoader(activity, codeZoneId, listener, stateListener, container, spareType, errorTime, skip);
        } else if ("sw".equals(source)) {
            // The sw SDK is initialised with this attempt's app id unless the previous attempt was
            // also sw.
            if (!"sw".equals(lastSource)) {
                AdCenter.getInstance(activity).initSWSDK(activity, appId);
            }
            new SwSplashAd(activity, codeZoneId, spareType, listener, container, stateListener, 5000, errorTime);
        } else if ("".equals(spareType) || spareType.equals(source)) {
            listener.onFailed("不支持的广告源: " + source);
        } else {
            stateListener.error(source, "不支持的广告源: " + source, spareType,
                    switchData.getSpareAppID(), switchData.getSpareCodeZoneId(), errorTime);
        }
    }

    //展示、点击事件上报
    private void reportEvent(String event, String source, int requestNum, String unionCodeId) {
        // The app id is the main one from the switch reply, or empty before the reply parses, even
        // when the spare is running.
        String params = AdRequestBuilder.buildEventParams(activity, event, codeId, requestNum, uuid, source, "",
                switchData == null ? "" : switchData.getAppID(), unionCodeId, "");
        ApiRequest.postParamsType4(activity, DataCodec.encode(params), this);
    }
}
