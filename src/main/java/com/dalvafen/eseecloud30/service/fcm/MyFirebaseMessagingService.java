/*
 * Receives Firebase Cloud Messaging tokens and messages and turns them into local notifications
 * through PushNotificationManager. A new token goes out as a local broadcast tagged with
 * FCMConfig's name, so in-process receivers can register it. A data payload is dispatched by key
 * in a fixed priority: a "link" entry wins, then a "data" entry containing "zd.chat.msg", and
 * otherwise the whole map is read as a device alert. The first two branches return early. A
 * notification payload is shown only when the data payload supplied a non-empty "alert_msg", so a
 * message with both payloads can raise two notifications.
 */
package com.dalvafen.eseecloud30.service.fcm;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Job;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.dalvafen.eseecloud30.po.IOTPushInfo;
import com.dalvafen.eseecloud30.push.pusher.FCMConfig;
import com.dalvafen.eseecloud30.push.pusher.PushNotificationManager;
import com.bravora.commonutils.utils.JAJsonParser;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "MyFirebaseMsgService";

    @Override
    public void onCreate() {
        Log.i(TAG, "onCreate: ------>");
        super.onCreate();
    }

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        // Runs on every token refresh; empty tokens are dropped inside sendRegistrationToServer.
        sendRegistrationToServer(s);
    }

    /**
     * 所有推送都在此处
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());
        Log.i(TAG, "onMessageReceived: " + remoteMessage.getCollapseKey() + " ---- " + remoteMessage.getFrom() + "  ---- " + remoteMessage.getMessageId() + " --- " + remoteMessage.getMessageType() + " --- " + remoteMessage.getTo() + " ---- " + remoteMessage.getOriginalPriority() + " --- " + remoteMessage.getOriginalPriority());
        String alertMsg = null;
        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
            for (Map.Entry<String, String> entry : remoteMessage.getData().entrySet()) {
                Log.i(TAG, "onMessageReceived: " + entry.getKey() + ": " + entry.getValue());
            }

            // The link check comes first, so a payload carrying both "link" and "data" is handled
            // only as a link message.
            if (remoteMessage.getData().containsKey("link")) {
                sendTuyaNotification(remoteMessage.getData().get("link"));
                return;
            }

            if (remoteMessage.getData().containsKey("data")) {
                String jsonData = remoteMessage.getData().get("data");
                // Only a string containing the marker "zd.chat.msg" takes the chat path; any other
                // "data" value falls through to the generic alert handling below.
                if (jsonData != null && jsonData.contains("zd.chat.msg")) {
                    sendZendeskChatNotification(jsonData);
                    return;
                }
            }

            // Kept for the notification-payload branch; it stays null when there is no data
            // payload, which makes that branch return without showing anything.
            alertMsg = remoteMessage.getData().get("alert_msg");
            // Runs for every remaining data payload, even one with no device id;
            // sendTutkNotification itself decides whether to show.
            sendTutkNotification(remoteMessage.getData());
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            // The notification body, not its title, becomes the displayed text.
            String title = remoteMessage.getNotification().getBody();
            if (TextUtils.isEmpty(alertMsg)) return;
            sendNotification(title, alertMsg);
        }
    }

    private void scheduleJob() {
        FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(this));

        Job myJob = dispatcher.newJobBuilder()
                .setService(MyJobService.class)
                .setTag("my-job-tag")
                .build();
        dispatcher.schedule(myJob);
    }

    /**
     * Create and show a simple notification containing the received FCMConfig message.
     *
     * @param title     notification body text
     * @param alert_msg alert message in the form id:pushType:channel
     */
    private void sendNotification(String title, String alert_msg) {
        // An empty body shows nothing. The alert must split on ':' into at least three fields; for
        // example "A1:motion:2" gives id "A1", pushType "motion" and channel "2". Only the id is
        // passed on as the notification key, with the full alert string as payload. Strings with
        // fewer fields are dropped silently.
        if (TextUtils.isEmpty(title)) return;
        if (alert_msg.contains(":")) {
            String[] infoArray = alert_msg.split(":");
            if (infoArray.length>=3){
                String id = infoArray[0].trim();
                String pushType = infoArray[1].trim();
                String channel = infoArray[2].trim();
                Log.i(TAG, "sendNotification: ------> id = "+id+"-----> pushType = "+pushType+"----> channel = "+channel);
                PushNotificationManager.getInstance().showNotification(getApplicationContext(), title, alert_msg,id);
            }
        }

    }

    /**
     * Copies the five known keys into an IOTPushInfo and ignores all others. It then builds the
     * title as uid:alert:channel and the payload as that plus ":event_time". For example, uid
     * "X9", alert "2" and event_time "1700" give the title "X9:2:" followed by whatever getChannel
     * returns, because no key here sets the channel. Nothing is shown without a uid.
     */
    private void sendTutkNotification(Map<String, String> jsonResult) {
        IOTPushInfo iotPushInfo = new IOTPushInfo();
        for (String key : jsonResult.keySet()) {
            switch (key) {
                case "uid":
                    iotPushInfo.setUid(jsonResult.get(key));
                    break;
                case "alert":
                    iotPushInfo.setAlert(jsonResult.get(key));
                    break;
                case "event_time":
                    iotPushInfo.setEvent_time(jsonResult.get(key));
                    break;
                case "event_type":
                    iotPushInfo.setEvent_type(jsonResult.get(key));
                    break;
                case "MSG":
                    iotPushInfo.setMSG(jsonResult.get(key));
                    break;
            }
        }
        if (iotPushInfo.getUid() != null) {
            String alert_msg = iotPushInfo.getUid() + ":" + iotPushInfo.getAlert() + ":" + iotPushInfo.getChannel();
            String s_msg = alert_msg+":"+iotPushInfo.getEvent_time();
            PushNotificationManager.getInstance().showNotification(getApplicationContext(), alert_msg, s_msg, iotPushInfo.getUid());
        }
    }

    /**
     * Empty input shows nothing. The link is URL-decoded. If it holds "cc=" followed later by '&',
     * the text between them becomes the title; for example "a?cc=D42&t=1" gives "D42". Without a
     * following '&', the whole decoded string is the title. The notification key is always "fcm".
     */
    private void sendTuyaNotification(String msg) {
        if (!TextUtils.isEmpty(msg)){
            try {
                String deCodeStr = java.net.URLDecoder.decode(msg, "UTF-8");
                String id = deCodeStr;
                if (deCodeStr.contains("cc=")){
                    int startIndex = deCodeStr.indexOf("cc=");
                    int endIndex = deCodeStr.indexOf("&",startIndex);
                    if (endIndex>0){
                        startIndex = startIndex+3;
                        id = deCodeStr.substring(startIndex,endIndex);
                    }
                }
                PushNotificationManager.getInstance().showNotification(getApplicationContext(), id, deCodeStr, "fcm");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    private void sendZendeskChatNotification(String msg){
        // Expects a JSON object with string fields "message" and "author". The notification reads
        // "author: message" under the key "chat" and carries the raw JSON as payload.
        JsonObject jsonObject = JAJsonParser.getInstance().parse(msg).getAsJsonObject();
        String msgContent = jsonObject.get("message").getAsString();
        String author = jsonObject.get("author").getAsString();
        PushNotificationManager.getInstance().showNotification(getApplicationContext(),author+": "+msgContent,msg,"chat");
    }

    private void sendRegistrationToServer(String token) {
        Log.d(TAG, "sendRegistrationToServer: ------>" + token);
        // No network call happens here: the token is handed to in-process receivers of
        // "action_push_registered", together with the provider name so they can tell this source
        // from others.
        if (TextUtils.isEmpty(token)) return;
        Intent intent = new Intent("action_push_registered");
        intent.putExtra("extra_config_name", FCMConfig.name());
        intent.putExtra("extra_reg_id", token);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }
}
