/*
 * Huawei HMS pusher. After the base class accepts register, a pool thread reads the app id from
 * the AGConnect config and asks HmsInstanceId for a token with scope "HCM", passing any non-empty
 * one to onTokenAvailable. unregister deletes that token in the background with the same app id
 * and scope, then the base class clears state. getRegId returns the id cached in UserCache rather
 * than querying HMS.
 */
package com.dalvafen.eseecloud30.push.pusher;

import android.content.Context;
import android.text.TextUtils;

import com.app.jagles.helper.voice.ThreadPool;
import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;
import com.dalvafen.bussiness.push.PushCallback;
import com.bravora.commonutils.utils.LogUtil;

public class HWPusher extends CommonPusher {

    protected HWPusher(PushConfig config) {
        super(config);
    }

    @Override
    public boolean register(PushCallback pushCallback) {
        if (!super.register(pushCallback)) {
            return false;
        }

        ThreadPool.execute(() -> {
            try {
                AGConnectServicesConfig config = AGConnectServicesConfig
                        .fromContext(getConfig().getContext());
                String appId = config.getString("client/app_id");
                String token = HmsInstanceId.getInstance(getConfig().getContext())
                        .getToken(appId, "HCM");
                LogUtil.d("PushManager.initHWPush() # get token # " + token);
                // An empty token or a failed request leaves the state at STATE_REGISTERING; an
                // ApiException is only logged.
                if (!TextUtils.isEmpty(token)) {
                    onTokenAvailable(token);
                }
            } catch (ApiException e) {
                LogUtil.d("PushManager.initHWPush() # Exception # get token failed, " + e);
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

        ThreadPool.execute(() -> {
            try {
                AGConnectServicesConfig config = AGConnectServicesConfig
                        .fromContext(getConfig().getContext());
                String appId = config.getString("client/app_id");
                HmsInstanceId.getInstance(getConfig().getContext()).deleteToken(appId, "HCM");
                LogUtil.d("PushManager.deleteToken() # deleteToken success #");
            } catch (ApiException e) {
                LogUtil.d("PushManager.deleteToken() # deleteToken failed # " + e);
            }
        });

        // Runs right after the delete is scheduled, so the cached id is cleared whether or not the
        // deletion succeeds.
        super.unregister();
    }

    @Override
    public String getRegId() {

        // Because this returns the cache, an empty token passed to onTokenAvailable keeps whatever
        // id was stored before.
        return getDefaultRegId();
    }

    @Override
    public boolean isPushStopped(Context context) {

        return false;
    }

}
