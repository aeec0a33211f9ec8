/*
 * Asks the server whether the added device can take part in a cloud-storage promotion. The access
 * token comes from UserCache rather than the task arguments, and the device is identified by its
 * EseeId. The callback always ends with requestComplete, so a negative answer or a failed request
 * never stops the flow. The HTTP tag is kept so onTaskStop can cancel a pending call.
 */
package com.dalvafen.device.task.http;

import android.content.Context;
import android.text.TextUtils;

import com.bravora.commonutils.cache.UserCache;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.task.TaskStateHelper;
import com.dalvafen.device.task.base.BaseTask;
import com.dalvafen.device.utils.LogcatUtil;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.http.JAHttpManager;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.base.BaseInfo;

import java.io.IOException;

/**
 * 添加成功后询问服务器该设备能否参加云存储推广。能参加时把推广图片地址和通道写入 setupInfo
 * 并以它完成；不能参加或请求失败时以 null 完成（推广是可选的，不影响添加结果）。
 */
public class TaskCanBuyCloud extends BaseTask {
    private static final String TAG = "TaskCanBuyCloud";

    private DeviceSetupInfo mSetupInfo;
    private long mHttpTag;

    public TaskCanBuyCloud(Context context, DeviceSetupTag tag, int timeout) {
        super(context, tag, timeout);
    }

    @Override
    protected boolean onTaskInit(Object... args) {
        // Init fails unless args[0] is a DeviceSetupInfo.
        mSetupInfo = args.length > 0 && args[0] instanceof DeviceSetupInfo ? (DeviceSetupInfo) args[0] : null;
        return mSetupInfo != null;
    }

    @Override
    protected void onTaskStart() {
        mHttpTag = OpenAPIManager.getInstance().getCloudController().deviceCanBuyOssCloud(
                UserCache.getInstance().getAccessToken(), null, mSetupInfo.getEseeId(),
                CloudPromotionInfo.class, new JAResultListener<Integer, CloudPromotionInfo>() {
                    @Override
                    public void onResultBack(Integer result, CloudPromotionInfo info, IOException e) {
                        // The tag is cleared first so onTaskStop does not cancel a call that has
                        // already finished.
                        mHttpTag = 0;
                        if (!mIsRunning) {
                            return;
                        }
                        LogcatUtil.d(TAG, "deviceCanBuyOssCloud: " + result);
                        // Completion with data requires result 1 and a non-empty url. The channel
                        // is copied as received and is 0 when the JSON omits it, because it is a
                        // primitive int.
                        if (result == 1 && info != null && info.data != null && !TextUtils.isEmpty(info.data.url)) {
                            mSetupInfo.setCloudUrl(info.data.url);
                            mSetupInfo.setCloudChannel(info.data.channel);
                            updateState(TaskStateHelper.SEVER.REQUEST_OK_BUT_GOT);
                            requestComplete(mSetupInfo, true);
                        } else {
                            // The state separates a negative answer (result 1 with no usable data)
                            // from a failed request, but both complete with null rather than
                            // calling requestError or requestTimeout.
                            updateState(result == 1 ? TaskStateHelper.SEVER.REQUEST_OK_BUT_NONE
                                    : TaskStateHelper.SEVER.REQUEST_FAILED);
                            requestComplete(null, true);
                        }
                    }
                });
    }

    @Override
    protected void onTaskStop() {
        if (mHttpTag != 0) {
            JAHttpManager.getInstance().removeCall(mHttpTag);
            mHttpTag = 0;
        }
    }

    /**
     * {@code {"ack": "200", "data": {"url": "<推广图片>", "channel": 0}}}，没有 data 或 url 表示不能参加
     */
    public static class CloudPromotionInfo extends BaseInfo {
        String ack;
        Data data;

        static class Data {
            String url;
            int channel;
        }
    }
}
