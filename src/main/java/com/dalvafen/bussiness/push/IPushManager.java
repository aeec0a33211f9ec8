package com.dalvafen.bussiness.push;

/**
 * Manager reached through PushService, which calls it only after initialize has stored it.
 */
public interface IPushManager {
    /**
     * 系统初始化
     */
    void initialize();

    /**
     * 注册系统
     */
    void register(IPushSystem pushSystem);

    /**
     * 启用推送
     */
    void enable();

    /**
     * 取消注册
     */
    void unregister();

    /**
     * 设置别名
     *
     * @param dev
     */
    void mapping(String dev);

    /**
     * Same as mapping(dev), but the HTTP result is reported through the callback.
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
