package com.dalvafen.bussiness.push;

import java.util.Set;

/**
 * A push system bound to one platform; PushSystem keeps the bound platform, the registration flag
 * and the enabled state.
 */
public interface IPushSystem {
    /**
     * 是否和指定平台绑定
     *
     * @param type
     * @return
     */
    boolean isBindingTo(IPushFactory.PlatformType type);

    /**
     * 获取所需平台
     *
     * @return
     */
    Set<IPushFactory.PlatformType> getRequirePlatforms();

    /**
     * 是否和账号绑定
     *
     * @return
     */
    boolean isBindingWithAccount();

    /**
     * 是否和设备绑定
     *
     * @return
     */
    boolean isBindingWithDevice();

    /**
     * 是否注册
     *
     * @return
     */
    boolean isRegistered();

    /**
     * 开启推送
     *
     * @param pusher
     */
    void register(IPusher pusher);

    /**
     * 设置推送开关
     *
     * @param enable
     */
    void setEnabled(boolean enable);

    /**
     * 获取设备当前的推送开关状态
     */
    Boolean getEnabledState(PushHttpCallback callback);

    /**
     * 取消推送
     */
    void unregister();

    /**
     * 设置别名
     *
     * @param dev
     */
    void mapping(String dev);

    /**
     * Callback variants report the outcome of the HTTP request as true or false.
     */
    void mapping(String dev, PushHttpCallback callback);

    /**
     * 取消别名
     *
     * @param dev
     */
    void unMapping(String dev);

    void unMapping(String dev, PushHttpCallback callback);

    /**
     * 查询别名
     *
     * @param dev
     */
    Boolean isMapped(String dev);

    /**
     * 查询设备的推送状态
     *
     * @param deviceId
     * @param callback
     */
    void checkMappingStatus(String deviceId, PushHttpCallback callback);
}
