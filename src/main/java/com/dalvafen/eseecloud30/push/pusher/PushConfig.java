/*
 * Base class for per-platform push settings. Each subclass supplies a platform name, and the app
 * ID and key come from the ODM push entry whose type equals that name. Entries are looked up in
 * JAODMManager's config, but only enabled ones are cached, in a static map shared by all configs
 * and in a per-instance field. config() keeps the first Context it is given and builds the pusher
 * lazily through configAndProductInstance, returning that same pusher on later calls.
 */
package com.dalvafen.eseecloud30.push.pusher;

import android.content.Context;
import android.text.TextUtils;

import com.dalvafen.bussiness.push.IPushFactory;
import com.bravora.commonutils.odm.JAODMConfigInfo;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.utils.Opt;

import java.util.HashMap;
import java.util.Map;

public abstract class PushConfig {

    private CommonPusher mPusher;
    private Context mContext;

    public String getAPPID() {
        // A missing ODM entry and a null ID both yield an empty string.
        String appId = getODMConfig() != null ? getODMConfig().getId() : "";
        return appId == null ? "" : appId;
    }

    public String getAPPKey() {
        String appKey = getODMConfig() != null ? getODMConfig().getKey() : "";
        return appKey == null ? "" : appKey;
    }


    public abstract String getAlias();

    public abstract String getName();

    public abstract IPushFactory.PlatformType getPlatformType();

    /**
     * The Context is stored before configAndProductInstance runs, so the new pusher can read it
     * through getContext; later calls keep the first Context and return the same pusher.
     */
    public final CommonPusher config(Context context) {
        if (mContext == null) {
            mContext = context;
        }
        if (mPusher == null) {
            mPusher = configAndProductInstance();
        }
        return mPusher;
    }

    public abstract CommonPusher configAndProductInstance();

    public abstract boolean isCompleted(Context context);

    @Override
    public String toString() {
        return "{" + "\"name\":" + getName() + "," + "\"appId\":" + getAPPID() + "," + "\"appKey\":" + getAPPKey() + "," + "\"alias\":" + getAlias() + "}";
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof PushConfig) {
            PushConfig other = (PushConfig) obj;
            // Equality compares platform names only.
            return other.getName().equals(getName());
        }
        return false;
    }

    public final Context getContext() {
        return mContext;
    }

    /**
     * A cached entry answers at once. Otherwise the ODM push list is scanned for the first bean
     * whose type matches and which is enabled, and that bean is cached. A disabled or absent entry
     * returns false and is searched again on the next call; a null anywhere along the Opt chain
     * also yields false.
     */
    protected static boolean isODMSupported(String type) {

        if (sPushManagerBeanMap.get(type) != null) {
            return true;
        } else {

            if (!TextUtils.isEmpty(type)) {

                return Opt.ofNullable(JAODMManager.mJAODMManager)
                        .map(JAODMManager::getJaodmConfigInfo)
                        .map(JAODMConfigInfo::getPushManager)
                        .map(pushManagerBeans -> {
                            for (JAODMConfigInfo.PushManagerBean bean : pushManagerBeans) {
                                if (type.equals(bean.getType()) && bean.isPushEnable()) {
                                    sPushManagerBeanMap.put(type, bean);
                                    return true;
                                }
                            }
                            return false;
                        })
                        .orElse(false);

            }
        }
        return false;
    }

    private static JAODMConfigInfo.PushManagerBean getODMConfig(String type) {
        if (sPushManagerBeanMap.get(type) != null) {
            return sPushManagerBeanMap.get(type);
        } else {
            return isODMSupported(type) ? sPushManagerBeanMap.get(type) : null;
        }
    }


    private static Map<String, JAODMConfigInfo.PushManagerBean> sPushManagerBeanMap = new HashMap<>();
    private JAODMConfigInfo.PushManagerBean mPushManagerBean;

    /**
     * A null result is not stored, so an unsupported name is looked up again on each call.
     */
    protected JAODMConfigInfo.PushManagerBean getODMConfig() {
        if (mPushManagerBean != null) {
            return mPushManagerBean;
        } else {
            if (isODMSupported(getName())) {
                mPushManagerBean = sPushManagerBeanMap.get(getName());
            }
            return mPushManagerBean;
        }
    }


}
