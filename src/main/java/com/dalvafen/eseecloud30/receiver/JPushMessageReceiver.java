/*
 * Handles JPush broadcasts by action. A registration broadcast is relayed as a local
 * "action_push_registered" broadcast carrying the JPush config name and registration id. A custom
 * message is parsed from its extra JSON into an IOTPushInfo and shown as a notification. An opened
 * notification has the "alert_msg" field of its extra handed to ApplicationHelper's push-handle
 * broadcast. Intents that are null or carry no extras are ignored.
 */
package com.dalvafen.eseecloud30.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dalvafen.eseecloud30.po.IOTPushInfo;
import com.google.gson.JsonSyntaxException;
import com.dalvafen.eseecloud30.push.pusher.JConfig;
import com.dalvafen.eseecloud30.push.pusher.PushNotificationManager;
import com.bravora.commonutils.helper.ApplicationHelper;
import com.bravora.commonutils.utils.JAGson;
import com.bravora.commonutils.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class JPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (null == intent) {
            return;
        }
        Bundle bundle = intent.getExtras();
        if (null == bundle) {
            return;
        }
        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            // 注册成功
            LogUtil.d("JPushMessageReceiver.onReceive() # regid-->" + bundle.getString("cn.jpush.android.REGISTRATION_ID"));
            // Uses the same action and extra keys as MEIZUPushReceiver, so one local listener can
            // collect registration ids from either channel by checking extra_config_name.
            Intent config = new Intent("action_push_registered");
            config.putExtra("extra_config_name", JConfig.name());
            config.putExtra("extra_reg_id", bundle.getString("cn.jpush.android.REGISTRATION_ID"));
            LocalBroadcastManager.getInstance(context).sendBroadcast(config);

        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            // 接收到推送下来的自定义消息
            sendNotification(context,
                    bundle.getString("cn.jpush.android.MESSAGE"),
                    bundle.getString("cn.jpush.android.EXTRA"));

        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {

            Bundle parmaBundle = intent.getExtras();
            if (parmaBundle != null){
                String extra = parmaBundle.getString("cn.jpush.android.EXTRA");
                // The length check skips null and near-empty strings such as "{}". If parsing
                // fails, extra keeps its raw text. If the JSON lacks "alert_msg", optString yields
                // an empty string, which the check below then drops.
                if (extra != null && extra.length() > 2){
                    try {
                        JSONObject json = new JSONObject(extra);
                        extra = json.optString("alert_msg");
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                }

                if (extra != null && extra.length() > 2){
                    if (!TextUtils.isEmpty(extra)) {
                        if (context != null) {
                            ApplicationHelper.getInstance().sendPushHandleBroadcast(context, extra);
                        }
                    }
                }
            }
        }
    }

    /**
     * title is the JPush message text and content is the extra JSON. Malformed JSON is swallowed,
     * and a null parse result returns without a notification. Example: uid "A1", title "motion",
     * channel 2 and event time "t" give showInfo "A1:motion:2" and key "A1:motion:2:t", so the
     * same event at different times gets a distinct key.
     */
    private void sendNotification(Context context, String title, String content) {
        IOTPushInfo m = null;
        try {
            m = JAGson.getInstance().fromJson(content, IOTPushInfo.class);
        } catch (JsonSyntaxException ex) {
        }
        if (null == m) return;
        String time = m.getEvent_time();
        String showInfo = m.getUid() + ":" + title + ":" + m.getChannel();
        String japushKey = showInfo + ":" + time;
        PushNotificationManager.getInstance().showNotification(context.getApplicationContext(), showInfo, japushKey, m.getUid());
    }
}
