/*
 * Binds this device's push token to the user account on the server and tracks, per device uid,
 * whether pushes are enabled. register and unregister send the bind or unbind request through
 * operatePush; its reply updates the inherited registration fields and the push flags in UserCache
 * only on success. mapping, unMapping and checkMappingStatus write mMappingMap, which isMapped
 * reads. Enable and disable requests change the map before the server answers and roll it back on
 * failure. Every server call carries the access token from UserCache.
 */
package com.dalvafen.modulelogin.push;

import android.text.TextUtils;

import com.dalvafen.bussiness.push.IPushFactory;
import com.dalvafen.bussiness.push.IPusher;
import com.dalvafen.bussiness.push.PushHttpCallback;
import com.dalvafen.bussiness.push.PushSystem;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.bravora.commonutils.cache.UserCache;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class JAPushSystem extends PushSystem {

    /**
     * Values kept in mMappingMap; checkMappingStatus may also store whatever status number the
     * server returns, and isMapped treats any value other than STATE_ENABLED as not mapped.
     */
    private static final int STATE_DISABLED = 0;
    private static final int STATE_ENABLED = 1;

    private static JAPushSystem sInstance;
    private final Map<String, Integer> mMappingMap;

    private JAPushSystem() {
        mMappingMap = new HashMap<>();
    }

    public static JAPushSystem getDefault() {
        if (sInstance == null) {
            sInstance = new JAPushSystem();
        }

        return sInstance;
    }

    /**
     * Builds a new set on every call, so a caller may change the result without affecting later
     * calls.
     */
    @Override
    public Set<IPushFactory.PlatformType> getRequirePlatforms() {
        Set<IPushFactory.PlatformType> types = new HashSet<>();
        types.add(IPushFactory.PlatformType.FCM);
        types.add(IPushFactory.PlatformType.HMS);
        types.add(IPushFactory.PlatformType.JPUSH);
        types.add(IPushFactory.PlatformType.MEIZU);
        types.add(IPushFactory.PlatformType.MI);
        types.add(IPushFactory.PlatformType.OPPO);
        types.add(IPushFactory.PlatformType.VIVO);
        return types;
    }

    @Override
    public void register(final IPusher pusher) {
        // Does nothing when already bound; a pusher whose token is still empty only records its
        // platform type in mBindingPushPlatform and sends no request.
        if (mIsRegistered || pusher == null) {
            return;
        }
        if (TextUtils.isEmpty(pusher.getRegId())) {
            mBindingPushPlatform = pusher.getPlatformType();
            return;
        }
        operatePush(true, pusher);
    }

    @Override
    public void unregister() {
        if (!mIsRegistered || mRegisteredPusher == null) {
            return;
        }
        // The local flag is cleared before the request is sent, so a failed unbind still leaves
        // this system unregistered, while mRegisteredPusher keeps the old pusher.
        mIsRegistered = false;
        operatePush(false, mRegisteredPusher);
    }

    /**
     * The listener captures bind and pusher, so the reply updates state for exactly the pusher
     * that was sent.
     */
    private void operatePush(final boolean bind, final IPusher pusher) {
        JAResultListener<Integer, BaseInfo> listener = new JAResultListener<Integer, BaseInfo>() {
            @Override
            public void onResultBack(Integer status, BaseInfo info, IOException e) {
                // Success needs status 1, a body, and a change value other than -1; only a
                // successful bind sets mIsRegistered and mRegisteredPusher, while both bind and
                // unbind update UserCache.
                if (status == 1 && info != null && info.getChange() != -1) {
                    if (bind) {
                        mIsRegistered = true;
                        mRegisteredPusher = pusher;
                    }
                    UserCache instance = UserCache.getInstance();
                    if (instance != null) {
                        if (bind) {
                            instance.setBindPush(true);
                            instance.setPushPlatform(pusher.getPlatform());
                        } else {
                            instance.setBindPush(false);
                            instance.setPushPlatform("");
                        }
                    }
                }
            }
        };
        int platformCode;
        // JPUSH and every type not listed get -1 and use the generic pushOperation request, which
        // sends the platform name and token for both bind and unbind. OPPO and VIVO use separate
        // bind and unbind endpoints with a numeric code, and their unbind sends no token.
        switch (pusher.getPlatformType()) {
            case JPUSH:
            default:
                platformCode = -1;
                break;
            case OPPO:
                platformCode = 6;
                break;
            case VIVO:
                platformCode = 7;
                break;
        }
        if (platformCode == -1) {
            OpenAPIManager
                    .getInstance()
                    .getUserController()
                    .pushOperation(
                            UserCache.getInstance().getAccessToken(),
                            bind,
                            pusher.getPlatform(),
                            pusher.getRegId(),
                            BaseInfo.class,
                            listener);
        } else {
            if (bind) {
                OpenAPIManager
                        .getInstance()
                        .getUserController()
                        .bindPushToService(
                                UserCache.getInstance().getAccessToken(),
                                platformCode,
                                pusher.getRegId(),
                                BaseInfo.class,
                                listener);
            } else {
                OpenAPIManager
                        .getInstance()
                        .getUserController()
                        .unBindPushFromService(
                                UserCache.getInstance().getAccessToken(),
                                platformCode,
                                BaseInfo.class,
                                listener);
            }
        }
    }

    /**
     * Optimistic update: the requested state is written before the request and restored on
     * failure. For example, with no entry for uid "A", enabling writes 1; a failed reply removes
     * "A" again, while status 1 with a body keeps it and reports true. A request that matches the
     * stored state returns at once and never calls the callback.
     */
    private void enablePush(final String uid, final boolean enabled, final PushHttpCallback callback) {
        final Integer preState = mMappingMap.get(uid);
        // If the enabled state is not changed, we ignore this operation
        if (preState != null && ((preState == STATE_ENABLED) == enabled)) {
            return;
        }
        // Temporary set to intent state
        mMappingMap.put(uid, enabled ? STATE_ENABLED : STATE_DISABLED);

        OpenAPIManager
                .getInstance()
                .getDeviceController()
                .enablePush(
                        UserCache.getInstance().getAccessToken(),
                        uid,
                        enabled,
                        BaseInfo.class,
                        new JAResultListener<Integer, BaseInfo>() {
                            @Override
                            public void onResultBack(Integer infoStatus, BaseInfo baseInfo, IOException e) {
                                if (infoStatus == 1 && baseInfo != null) {
                                    if (callback != null) {
                                        callback.onComplete(true);
                                    }
                                } else {
                                    // preState was read before the optimistic write, so this
                                    // restores exactly the earlier entry, including its absence.
                                    if (preState != null) {
                                        mMappingMap.put(uid, preState);
                                    } else {
                                        mMappingMap.remove(uid);
                                    }
                                    if (callback != null) {
                                        callback.onComplete(false);
                                    }
                                }
                            }
                        });
    }

    @Override
    public void mapping(String uid) {
        enablePush(uid, true, null);
    }

    @Override
    public void mapping(String uid, PushHttpCallback callback) {
        enablePush(uid, true, callback);
    }

    @Override
    public void unMapping(String uid) {
        enablePush(uid, false, null);
    }

    @Override
    public void unMapping(String uid, PushHttpCallback callback) {
        enablePush(uid, false, callback);
    }

    @Override
    public Boolean isMapped(String uid) {
        // An unknown uid counts as mapped, so the answer stays true until a disable request or a
        // status check stores another value.
        Integer state = mMappingMap.get(uid);
        return state == null || state == STATE_ENABLED;
    }

    /**
     * Sends the uid as a one-element JSON array string, e.g. uid "A" becomes ["A"], and reads the
     * first element of the reply's data array.
     */
    @Override
    public void checkMappingStatus(final String uid, final PushHttpCallback callback) {
        OpenAPIManager
                .getInstance()
                .getDeviceController()
                .getPushStatus(UserCache.getInstance().getAccessToken(), "[\"" + uid + "\"]"
                        , BaseInfo.class, new JAResultListener<Integer, BaseInfo>() {
                    @Override
                    public void onResultBack(Integer infoStatus, BaseInfo baseInfo, IOException e) {
                        if (infoStatus == 1 && baseInfo != null) {
                            try {
                                // The body's toString() is parsed as JSON; a missing or malformed
                                // field ends in the empty catch, leaving the map unchanged while
                                // the callback still reports true.
                                final JSONObject data = new JSONObject(baseInfo.toString()).getJSONArray("data").getJSONObject(0);
                                String eseeId = data.getString("eseeid");
                                int status = data.getInt("status");
                                // The status is stored only when the reply names the same uid, and
                                // it is stored as the raw server number.
                                if (TextUtils.equals(eseeId, uid)) {
                                    mMappingMap.put(uid, status);
                                }
                            } catch (JSONException ignored) {
                            }
                            if (callback != null) {
                                callback.onComplete(true);
                            }
                        } else {
                            if (callback != null) {
                                callback.onComplete(false);
                            }
                        }
                    }
                });
    }

    /**
     * Always returns null and never calls the callback; setEnabled below does nothing.
     */
    @Override
    public Boolean getEnabledState(PushHttpCallback callback) {
        return null;
    }

    @Override
    public void setEnabled(boolean enabled) {

    }
}
