package com.dalvafen.bussiness.push;

import android.content.Context;

/**
 * IPusher维护推送和平台是一对一的关系
 */
public interface IPusher {
    /**
     * 推送初始化未完成或者不支持当前推送渠道时,注册推送接口执行失败
     */
    boolean register(PushCallback callback);

    /**
     * disable/enable switch delivery on and off; unregister destroys the push instead.
     */
    void disable();

    void enable();

    boolean isPushStopped(Context context);

    /**
     * 销毁推送
     */
    void unregister();

    /**
     * 设置推送的别名/unionId
     *
     * @param username
     * @param pushId
     * @param callback
     */
    void setAlias(String username, String pushId, PushCallback callback);

    /**
     * 移除推送的别名/unionId
     *
     * @param username
     * @param pushId
     * @param callback
     */
    void deleteAlias(String username, String pushId, PushCallback callback);

    /**
     * One pusher maps to exactly one platform, so this value is fixed per instance.
     */
    IPushFactory.PlatformType getPlatformType();

    String getPlatform();

    boolean isRegistered();

    String getRegId();
}
