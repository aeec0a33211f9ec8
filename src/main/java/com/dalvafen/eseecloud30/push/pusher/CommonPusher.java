/*
 * Base for every platform pusher: it tracks registration state, listens on the app's
 * LocalBroadcastManager for registration and extra-payload broadcasts, and keeps the current reg
 * id and platform alias in UserCache. A subclass calls super.register first and starts its SDK
 * only when that returns true. The token then arrives in one of two ways: the subclass calls
 * onTokenAvailable directly, or an ACTION_PUSH_REGISTERED broadcast arrives whose
 * EXTRA_CONFIG_NAME matches this config's name. unregister clears the cached reg id and removes
 * both receivers; the shown subclasses run their SDK teardown before calling it.
 */
package com.dalvafen.eseecloud30.push.pusher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dalvafen.bussiness.push.IPushFactory;
import com.dalvafen.bussiness.push.IPusher;
import com.dalvafen.bussiness.push.PushCallback;
import com.bravora.commonutils.cache.UserCache;

public abstract class CommonPusher implements IPusher {

    private static final String TAG = "CommonPusher";

    public static final String ACTION_PUSH_REGISTERED = "action_push_registered";
    public static final String ACTION_PUSH_EXTRA = "action_push_extra";
    public static final String EXTRA_CONFIG_NAME = "extra_config_name";
    public static final String EXTRA_REG_ID = "extra_reg_id";

    private BroadcastReceiver mReceiver;
    private BroadcastReceiver mExtraReceiver;

    private final PushConfig mConfig;
    /**
     * Volatile because onTokenAvailable can run on a pool thread (the FCM and Huawei pushers call
     * it from ThreadPool) while register and isRegistered read it from other threads.
     */
    private volatile int mState = STATE_NONE;

    private PushCallback mPushCallback;

    private static final int STATE_NONE = 0, STATE_REGISTERING = 1, STATE_REGISTERED = 2,
            STATE_UNREGISTERED = 3;

    protected CommonPusher(PushConfig config) {
        mConfig = config;
        // Each construction overwrites the cached platform alias, so the most recently built
        // pusher decides what getDefaultPlatform returns.
        UserCache.getInstance().setPushPlatform(config.getAlias());
        // The extra receiver is created only here, so once unregister has removed it, a later
        // register does not listen for ACTION_PUSH_EXTRA again.
        mExtraReceiver = new ExtraReceiver();
        LocalBroadcastManager.getInstance(config.getContext()).registerReceiver(mExtraReceiver,
                new IntentFilter(ACTION_PUSH_EXTRA));
    }

    protected final PushConfig getConfig() {
        return mConfig;
    }

    @Override
    public boolean register(PushCallback pushCallback) {
        // Rejects a second call while a registration is pending or done; after unregister the
        // state is STATE_UNREGISTERED, so registering is allowed again.
        if (STATE_REGISTERING == mState || STATE_REGISTERED == mState) {
            return false;
        }
        // A reg id already cached from an earlier session counts as registered at once, but the
        // callback is still only invoked when a token reaches onTokenAvailable.
        mState = TextUtils.isEmpty(getDefaultRegId()) ? STATE_REGISTERING : STATE_REGISTERED;

        mPushCallback = pushCallback;
        mReceiver = new RegReceiver();
        LocalBroadcastManager.getInstance(mConfig.getContext()).registerReceiver(
                mReceiver, new IntentFilter(ACTION_PUSH_REGISTERED));
        return true;
    }

    @Override
    public void unregister() {
        // Clearing the cached id makes getDefaultRegId empty, so the next register starts in
        // STATE_REGISTERING.
        UserCache.getInstance().setPushRegId("");
        mState = STATE_UNREGISTERED;
        if (null != mReceiver) {
            LocalBroadcastManager.getInstance(mConfig.getContext())
                    .unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        if (null != mExtraReceiver) {
            LocalBroadcastManager.getInstance(mConfig.getContext())
                    .unregisterReceiver(mExtraReceiver);
            mExtraReceiver = null;
        }
    }

    @Override
    public final boolean isRegistered() {
        return mState == STATE_REGISTERED;
    }

    @Override
    public void setAlias(String alias, String topic, PushCallback pushCallback) {}

    @Override
    public void deleteAlias(String alias, String topic, PushCallback pushCallback) {}

    protected void onRestoreExtra(Bundle extras) {

    }
    @Override
    public final String getPlatform() {
        return mConfig.getAlias();
    }

    @Override
    public IPushFactory.PlatformType getPlatformType(){
        return mConfig.getPlatformType();
    }

    protected final void onTokenAvailable(String token) {
        // An empty or null token falls back to the subclass's getRegId, which may itself be empty;
        // the state still becomes STATE_REGISTERED either way.
        String localToken = TextUtils.isEmpty(token) ? getRegId() : token;
            UserCache.getInstance().setPushRegId(localToken);
            mState = STATE_REGISTERED;
            if (null != mPushCallback) {
                mPushCallback.onPusherAvailable(this);
            }
    }

    private class ExtraReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Intents with no extras are dropped because onRestoreExtra needs a Bundle to work on.
            if (null == action || null == intent.getExtras()) {
                return;
            }
            if (ACTION_PUSH_EXTRA.equals(action)) {
                onRestoreExtra(intent.getExtras());
            }
        }
    }

    private class RegReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (null == action || null == mConfig) {
                return;
            }
            switch (action) {
                case ACTION_PUSH_REGISTERED:
                    String configName = intent.getStringExtra(EXTRA_CONFIG_NAME);
                    String token = intent.getStringExtra(EXTRA_REG_ID);
                    // All pushers receive the same broadcast, so only the one whose config name
                    // equals the extra reacts; a missing name extra is null and never matches.
                    if (mConfig.getName().equals(configName)) {
                        onTokenAvailable(token);
                    }
                    break;
            }
        }
    }

    public static String getDefaultPlatform() {

        return UserCache.getInstance().getPushPlatform();
    }

    /**
     * Reads the id that onTokenAvailable stores and that unregister resets to an empty string.
     */
    protected static String getDefaultRegId() {

        return UserCache.getInstance().getPushRegId();
    }
}
