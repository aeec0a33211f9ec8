/*
 * Connects the app's notification systems to the push services that deliver their messages.
 * register adds a system and asks JAPushFactory for a pusher among the platforms that system
 * requires. If needed it starts the pusher's registration, then binds the pusher to the system;
 * systems and pushers are kept in two lists created on first use. Account mapping calls go to
 * every added system, while enable and unregister walk the collected pushers and systems. One
 * instance is shared through newInstance and getDefault.
 */
package com.dalvafen.eseecloud30.push;

import android.content.Context;

import com.dalvafen.bussiness.push.IPushFactory;
import com.dalvafen.bussiness.push.IPushManager;
import com.dalvafen.bussiness.push.IPushSystem;
import com.dalvafen.bussiness.push.IPusher;
import com.dalvafen.bussiness.push.PushCallback;
import com.dalvafen.bussiness.push.PushHttpCallback;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PushManager implements IPushManager {

    private static PushManager sInstance;

    private Context mAppContext;
    private List<IPushSystem> mPushSystems;
    private List<IPusher> mPushers;

    public static PushManager newInstance(Context appContext) {
        if (sInstance == null) {
            // Only the first call's context is kept, and later calls return the same instance and
            // ignore their argument.
            sInstance = new PushManager(appContext);
        }

        return sInstance;
    }

    public static PushManager getDefault() {
        // Returns null until newInstance has been called.
        return sInstance;
    }

    private PushManager(Context appContext) {
        mAppContext = appContext;
    }

    @Override
    public void initialize() {
        Set<IPushFactory.PlatformType> platforms = new HashSet<>();
        platforms.add(IPushFactory.PlatformType.UMENG);
        platforms.add(IPushFactory.PlatformType.HMS);
        platforms.add(IPushFactory.PlatformType.FCM);
        platforms.add(IPushFactory.PlatformType.MI);
        platforms.add(IPushFactory.PlatformType.OPPO);
        platforms.add(IPushFactory.PlatformType.VIVO);
        // The set leaves out JPush and Meizu, and with isFilter false only these six platforms can
        // be picked; the factory caches the pusher, so later register calls may reuse it.
        IPusher pusher = JAPushFactory.obtainPusher(mAppContext, false, platforms);

        if (pusher != null && pusher.getPlatformType() == IPushFactory.PlatformType.UMENG) {
            // 友盟推送在此先行注册，不带回调
            pusher.register(null);
        }
    }

    private void addPushSystem(IPushSystem system) {
        if (mPushSystems == null) {
            mPushSystems = new ArrayList<>();
        }

        // Each system is kept once, compared by equals, so registering the same system again only
        // repeats the pusher lookup and binding.
        if (!mPushSystems.contains(system)) {
            mPushSystems.add(system);
        }
    }

    @Override
    public void register(IPushSystem system) {
        addPushSystem(system);
        // The set returned here is passed on unchanged, and an FCM registration failure later
        // removes FCM from it.
        Set<IPushFactory.PlatformType> platforms = system.getRequirePlatforms();
        registerPusherAndSystem(system, platforms);
    }

    /**
     * 注册推送
     *
     * @param system     通知服务
     * @param originSets 该通知服务支持的平台
     */
    private void registerPusherAndSystem(IPushSystem system, Set<IPushFactory.PlatformType> originSets) {


        // 获取可用的推送对象，如果有就返回已经在使用的推送
        IPusher pusher = JAPushFactory.obtainPusher(mAppContext, false, originSets);
        if (pusher == null) {
            // No platform in the set is usable, so the system stays in the list without a pusher.
            return;
        }

        // A pusher that is already registered, for example one shared with another system, is
        // bound directly without starting a new registration.
        if (!pusher.isRegistered()) {
            pusher.register(new PushCallback() {
                @Override
                public void onPusherAvailable(IPusher pusher) {
                    // 绑定关系
                    for (IPushSystem pushSystem : mPushSystems) {
                        // On success, every known system that binds to this platform gets the
                        // pusher, not only the system that triggered the registration.
                        if (pushSystem.isBindingTo(pusher.getPlatformType())) {
                            registerPusher2System(pushSystem, pusher);
                        }
                    }
                }

                @Override
                public void onFailure(String errMsg) {
                    // FCM 注册失败时，从候选平台中移除 FCM 后重新获取推送
                    if (pusher.getPlatformType() == IPushFactory.PlatformType.FCM) {
                        if (originSets != null) {
                            originSets.remove(IPushFactory.PlatformType.FCM);
                        }

                        // The factory looks for cached pushers only inside the given set, so once
                        // FCM is removed the retry moves to the next platform in priority order;
                        // failures of other platforms get no retry.
                        registerPusherAndSystem(system, originSets);
                    }
                }
            });
        }

        // The system is bound at once, before registration completes, and the callback may bind it
        // again when the pusher becomes available.
        registerPusher2System(system, pusher);
    }

    /**
     * 推送和通知服务绑定
     */
    private void registerPusher2System(IPushSystem system, IPusher pusher) {
        if (mPushers == null) {
            mPushers = new ArrayList<>();
        }

        if (!mPushers.contains(pusher)) {
            // A pusher shared by several systems is stored once, so enable and unregister reach it
            // a single time.
            mPushers.add(pusher);
        }

        if (mPushSystems != null && !mPushSystems.isEmpty()) {
            system.register(pusher);
        }
    }

    @Override
    public void enable() {
        if (mPushers != null) {
            for (IPusher pusher : mPushers) {
                pusher.enable();
            }
        }
    }

    @Override
    public void unregister() {
        // Systems are unregistered before the pushers they use; neither list is cleared, so a
        // later enable still reaches the same pushers.
        if (mPushSystems != null) {
            for (IPushSystem pushSystem : mPushSystems) {
                pushSystem.unregister();
            }
        }

        if (mPushers != null) {
            for (IPusher pusher : mPushers) {
                pusher.unregister();
            }
        }
    }

    @Override
    public void mapping(String account) {
        if (mPushSystems != null) {
            for (IPushSystem pushSystem : mPushSystems) {
                pushSystem.mapping(account);
            }
        }
    }

    @Override
    public void mapping(String account, PushHttpCallback callback) {
        if (mPushSystems != null) {
            for (IPushSystem pushSystem : mPushSystems) {
                pushSystem.mapping(account, callback);
            }
        }
    }

    @Override
    public void unMapping(String account) {
        if (mPushSystems != null) {
            for (IPushSystem pushSystem : mPushSystems) {
                pushSystem.unMapping(account);
            }
        }
    }

    @Override
    public void unMapping(String account, PushHttpCallback callback) {
        if (mPushSystems != null) {
            for (IPushSystem pushSystem : mPushSystems) {
                pushSystem.unMapping(account, callback);
            }
        }
    }

    @Override
    public Boolean isMapped(String account) {
        if (mPushSystems != null) {
            for (IPushSystem pushSystem : mPushSystems) {
                Boolean mapped = pushSystem.isMapped(account);
                // The first system that gives a non-null answer decides, and null means there is
                // no system or none could tell.
                if (mapped != null) {
                    return mapped;
                }
            }
        }

        return null;
    }

    @Override
    public void checkMappingStatus(String account, PushHttpCallback callback) {
        if (mPushSystems != null) {
            for (IPushSystem pushSystem : mPushSystems) {
                pushSystem.checkMappingStatus(account, callback);
            }
        }
    }

}
