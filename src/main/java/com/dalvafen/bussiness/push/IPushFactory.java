package com.dalvafen.bussiness.push;

public interface IPushFactory {

    /**
     * Push channels a pusher can be bound to; NONE means the device supports no push channel.
     */
    enum PlatformType {
        FCM,
        HMS,
        JPUSH,  // 极光推送
        MEIZU,  // 魅族推送
        MI,     // 小米推送
        OPPO,   // OPPO 推送
        VIVO,   // vivo 推送
        UMENG,
        NONE    // 不支持推送
    }
}
