package com.dalvafen.bussiness.push;

/**
 * Asynchronous result of registering or removing a push channel.
 */
public interface PushCallback {
    /**
     * 异步接口,异步返回推送通道是否可用
     *
     * @param pusher 返回通道可用,并且不为null
     */
    void onPusherAvailable(IPusher pusher);

    /**
     * 异步接口,推送初始化失败,或者取消推送失败,异步返回错误信息
     *
     * @param errorCode
     */
    void onFailure(String errorCode);
}
