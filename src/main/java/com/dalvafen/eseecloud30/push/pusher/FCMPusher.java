/*
 * Firebase-backed pusher. On register, once the base class accepts the call, a pool thread turns
 * on FCM auto-init, waits 30 seconds and reports any token it can read. Notification payloads
 * arrive as ACTION_PUSH_EXTRA bundles in onRestoreExtra, which rebuilds a RemoteMessage, extracts
 * a target string with handleRestoreContent and sends it to the app's push handler on the main
 * thread after a short delay. unregister cancels shown notifications, deletes the Firebase
 * instance id in the background and then clears the base state.
 */
package com.dalvafen.eseecloud30.push.pusher;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.app.jagles.helper.voice.ThreadPool;
import com.dalvafen.eseecloud30.po.IOTPushInfo;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.dalvafen.bussiness.push.PushCallback;
import com.bravora.commonutils.helper.ApplicationHelper;
import com.bravora.commonutils.utils.AppVersionUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;

public class FCMPusher extends CommonPusher {

    protected FCMPusher(PushConfig config) {
        super(config);
    }

    @Override
    public boolean register(PushCallback pushCallback) {
        if (!super.register(pushCallback)) {
            return false;
        }

        ThreadPool.execute(() -> {
            FirebaseMessaging.getInstance().setAutoInitEnabled(true);
            try {
                // The 30-second sleep blocks the pool thread, not the caller; an interrupt only
                // prints the trace, and the token read still happens.
                Thread.sleep(30 * 1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            String regId = FirebaseInstanceId.getInstance().getToken();
            // An empty token sends no callback from this path, which leaves the state at
            // STATE_REGISTERING unless a matching registration broadcast arrives.
            if(!TextUtils.isEmpty(regId)){
                onTokenAvailable(regId);
            }
        });

        return true;
    }

    @Override
    public void disable() {

    }

    @Override
    public void enable() {

    }

    @Override
    public void unregister() {
        NotificationManager manager = (NotificationManager) getConfig().getContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Runs before super.unregister, so notifications from this session are gone even while the
        // instance id deletion is still pending.
        manager.cancelAll();
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // A failed deletion is silent; the base class clears the cached reg id right
                    // after this is scheduled.
                    FirebaseInstanceId.getInstance().deleteInstanceId();
                } catch (IOException e) {
                }
            }
        });

        super.unregister();
    }

    @Override
    public String getRegId() {

        // Reads Firebase directly, so an empty token passed to onTokenAvailable falls back to
        // whatever token Firebase currently holds.
        return FirebaseInstanceId.getInstance().getToken();
    }

    @Override
    public boolean isPushStopped(Context context) {

        return false;
    }

    @Override
    protected void onRestoreExtra(Bundle extras) {
        super.onRestoreExtra(extras);

        RemoteMessage remoteMessage = new RemoteMessage(extras);
        try {
            // Messages whose collapse key is not this app's package name are ignored; equals is
            // called on the package name, so a null collapse key simply fails the check.
            if(!AppVersionUtil.getAppPackageName(getConfig().getContext())
                    .equals(remoteMessage.getCollapseKey())){
                return;
            }
            final String intentUri = handleRestoreContent(remoteMessage);

            if(!TextUtils.isEmpty(intentUri)){
                final Handler handler = new Handler(Looper.getMainLooper());
                // The target string is delivered 1500 ms later on the main looper, and only when
                // handleRestoreContent returned a non-empty one.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ApplicationHelper.getInstance().sendPushHandleBroadcast(
                                getConfig().getContext(), intentUri);
                    }
                }, 1500);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks exactly one branch by key priority: link, then data, then alert_msg, then the IoT
     * fields. For example, a map with both "link" and "alert_msg" only ever uses "link" and
     * returns null if its decoded value is empty.
     */
    private String handleRestoreContent(RemoteMessage remoteMessage){
        Map<String, String> data = remoteMessage.getData();

        if (data.size() <= 0){
            return null;
        }

        String uri = null;
        if(data.containsKey("link")){
            try {
                // Decodes the link as UTF-8 URL encoding, so "a%3Ab" becomes "a:b".
                uri = URLDecoder.decode(data.get("link"), "UTF-8");
                if(!TextUtils.isEmpty(uri)){
                    return uri;
                }
                //intent链接
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }else if(data.containsKey("data")){
            uri = data.get("data");
            // Accepts a "data" value only when it contains "zd.chat.msg"; any other value yields
            // null.
            if(uri != null && uri.contains("zd.chat.msg")){
                return uri;
            }
            //其他, 包含zd.chat.msg
        }else if(data.containsKey("alert_msg")){
            uri = data.get("alert_msg");
            if(!TextUtils.isEmpty(uri)){
                return uri;
            }
        }else {
            IOTPushInfo iotPushInfo = new IOTPushInfo();
            // Unknown keys fall through the switch; event_type and MSG are stored but not used in
            // the returned string.
            for (String key : data.keySet()){
                switch (key) {
                    case "uid" : {
                        iotPushInfo.setUid(data.get(key));
                    } break;
                    case "alert" : {
                        iotPushInfo.setAlert(data.get(key));
                    } break;
                    case "event_time" : {
                        iotPushInfo.setEvent_time(data.get(key));
                    } break;
                    case "event_type" : {
                        iotPushInfo.setEvent_type(data.get(key));
                    } break;
                    case "MSG" : {
                        iotPushInfo.setMSG(data.get(key));
                    } break;
                }
            }
            // Requires a uid. For uid "A1", alert "motion" and event_time "t", the result is
            // "A1:motion:" + getChannel() + ":t"; no key in the loop sets the channel.
            if(iotPushInfo.getUid() != null){
                return iotPushInfo.getUid() + ":" + iotPushInfo.getAlert()
                        +":" + iotPushInfo.getChannel() + ":" + iotPushInfo.getEvent_time();
            }
        }
        return null;
    }
}
