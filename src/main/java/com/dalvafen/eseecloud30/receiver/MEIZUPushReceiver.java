/*
 * Receives Meizu push SDK callbacks. Both the register and register-status callbacks relay the
 * push id as a local "action_push_registered" broadcast tagged with the Meizu config name. A
 * clicked notification passes its self-defined content string to ApplicationHelper's push-handle
 * broadcast. Unregister, switch, tag and alias status callbacks are deliberately empty.
 */
package com.dalvafen.eseecloud30.receiver;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dalvafen.eseecloud30.push.pusher.MeizuConfig;
import com.meizu.cloud.pushsdk.MzPushMessageReceiver;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;
import com.bravora.commonutils.helper.ApplicationHelper;

public class MEIZUPushReceiver extends MzPushMessageReceiver {

    @Override
    public void onRegister(Context context, String pushid) {
        // This callback and onRegisterStatus send identical broadcasts, so if the SDK fires both,
        // listeners receive the id twice and should tolerate duplicates.
        Intent config = new Intent("action_push_registered");
        config.putExtra("extra_config_name", MeizuConfig.name());
        config.putExtra("extra_reg_id", pushid);
        LocalBroadcastManager.getInstance(context).sendBroadcast(config);
    }

    @Override
    public void onUnRegister(Context context, boolean b) {
    }

    @Override
    public void onPushStatus(Context context, PushSwitchStatus pushSwitchStatus) {
    }

    @Override
    public void onRegisterStatus(Context context, RegisterStatus registerStatus) {
        // The push id is read from the status object without a null or empty check, so an empty id
        // is broadcast as is.
        Intent config = new Intent("action_push_registered");
        config.putExtra("extra_config_name", MeizuConfig.name());
        config.putExtra("extra_reg_id", registerStatus.getPushId());
        LocalBroadcastManager.getInstance(context).sendBroadcast(config);
    }

    @Override
    public void onUnRegisterStatus(Context context, UnRegisterStatus unRegisterStatus) {
    }

    @Override
    public void onSubTagsStatus(Context context, SubTagsStatus subTagsStatus) {
    }

    @Override
    public void onSubAliasStatus(Context context, SubAliasStatus code) {
    }

    @Override
    public void onNotificationClicked(Context context, MzPushMessage mzPushMessage) {
        // The SDK's default click handling runs first. The content is forwarded only when the
        // message is non-null, its content is non-empty and a context exists.
        super.onNotificationClicked(context, mzPushMessage);
        if (null != mzPushMessage){
            String extra = mzPushMessage.getSelfDefineContentString();
            if (!TextUtils.isEmpty(extra)) {
                if (context == null) { return; }
                ApplicationHelper.getInstance().sendPushHandleBroadcast(context, extra);
            }

        }
    }
}
