package com.dalvafen.bussiness.device.talk;

/**
 * 对讲会话的回调
 */
public interface TalkSessionCallback {
}
