package com.dalvafen.bussiness.device.talk;

/**
 * 对讲会话的回调
 */
public interface TalkSessionCallback {

    /**
     * @param session 对讲会话
     * @param code    结果码，0 为成功
     */
    void onResult(TalkSession session, int code);
}
