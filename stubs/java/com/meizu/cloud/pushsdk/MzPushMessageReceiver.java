package com.meizu.cloud.pushsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

/** Stand-in (see PushManager): turns the SDK's broadcasts into the receiver's callbacks. */
public abstract class MzPushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_REGISTER_STATUS = "com.meizu.cloud.pushsdk.REGISTER_STATUS";
    public static final String ACTION_UNREGISTER_STATUS = "com.meizu.cloud.pushsdk.UNREGISTER_STATUS";
    static final String EXTRA_PUSH_ID = "push_id";

    /**
     * Only these two broadcasts reach callbacks; the real receiver also delivers messages,
     * notification clicks, push-switch, tag and alias results.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_REGISTER_STATUS.equals(intent.getAction())) {
            onRegisterStatus(context, new RegisterStatus(intent.getStringExtra(EXTRA_PUSH_ID)));
        } else if (ACTION_UNREGISTER_STATUS.equals(intent.getAction())) {
            // Carries no outcome; the real status reports success.
            onUnRegisterStatus(context, new UnRegisterStatus());
        }
    }

    public abstract void onRegister(Context context, String pushId);

    public abstract void onUnRegister(Context context, boolean success);

    public abstract void onPushStatus(Context context, PushSwitchStatus status);

    public abstract void onRegisterStatus(Context context, RegisterStatus status);

    public abstract void onUnRegisterStatus(Context context, UnRegisterStatus status);

    public abstract void onSubTagsStatus(Context context, SubTagsStatus status);

    public abstract void onSubAliasStatus(Context context, SubAliasStatus status);

    public void onNotificationClicked(Context context, MzPushMessage message) {
    }
}
