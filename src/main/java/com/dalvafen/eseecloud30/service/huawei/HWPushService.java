/*
 * Receives push tokens from the HMS push SDK. It republishes each non-empty token as the same
 * "action_push_registered" local broadcast that the FCM service sends, tagged with HWConfig's
 * name. Incoming messages and send errors are ignored, and token errors go only to the superclass.
 */
package com.dalvafen.eseecloud30.service.huawei;

import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;
import com.dalvafen.eseecloud30.push.pusher.HWConfig;

public class HWPushService extends HmsMessageService {
    private static final String TAG = "HWPushService";

    /**
     * 获取token，
     * 成功获取Push Token时调用。
     *
     * @param s 刷新后的Push Token。
     */
    @Override
    public void onNewToken(String s) {
        if (!TextUtils.isEmpty(s)) {
            Intent intent = new Intent("action_push_registered");
            intent.putExtra("extra_config_name", HWConfig.name());
            intent.putExtra("extra_reg_id", s);
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
    }

    /**
     * 当消息未成功上报时调用。
     *
     * @param msgId 消息号。
     * @param exception 异常信息。
     */
    @Override
    public void onSendError(String msgId, Exception exception) {
    }

    /**
     * 获取token错误回调
     * @param e 错误信息
     */
    @Override
    public void onTokenError(Exception e) {
        super.onTokenError(e);
    }
}
