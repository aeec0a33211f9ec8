/*
 * JPush pusher. A successful base register initialises the SDK and installs a default notification
 * builder that uses the app logo, auto-cancels on tap and plays the default sound. enable and
 * disable resume and stop JPush; unregister clears notifications and stops push before the base
 * class clears state. This class never calls onTokenAvailable, so without a cached id the state
 * changes through the base class's registration broadcast.
 */
package com.dalvafen.eseecloud30.push.pusher;

import android.app.Notification;
import android.content.Context;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.dalvafen.bussiness.push.PushCallback;
import com.dalvafen.eseecloud30.R;

public class JPusher extends CommonPusher {

    private boolean mSupport = true;

    protected JPusher(PushConfig config) {
        super(config);
    }

    @Override
    public boolean register(PushCallback pushCallback) {
        boolean result = super.register(pushCallback);
        if (result) {
            JPushInterface.init(getConfig().getContext());
            BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(getConfig().getContext());
            builder.statusBarDrawable = R.mipmap.icon_logo;
            builder.notificationFlags = Notification.FLAG_AUTO_CANCEL;
            builder.notificationDefaults = Notification.DEFAULT_SOUND;
            JPushInterface.setDefaultPushNotificationBuilder(builder);
        }
        return result;
    }

    @Override
    public void enable() {
        JPushInterface.resumePush(getConfig().getContext());
    }

    @Override
    public void disable() {
        JPushInterface.stopPush(getConfig().getContext());
    }

    @Override
    public void unregister() {
        JPushInterface.clearAllNotifications(getConfig().getContext());
        disable();
        super.unregister();
    }

    @Override
    public String getRegId() {

        // mSupport starts true and nothing in this class changes it, so the registration id is
        // read from JPush on every call.
        return mSupport ? JPushInterface.getRegistrationID(getConfig().getContext()) : null;
    }

    @Override
    public boolean isPushStopped(Context context) {

        return false;
    }
}
