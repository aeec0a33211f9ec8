package com.dalvafen.bussiness.device.talk;

import java.io.InputStream;

/**
 * 对讲 逻辑管理接口
 */
public interface TalkSession {
    /**
     * 进行通话
     *
     * @param injector
     */
    void call(TalkSessionCallback injector);

    /**
     * 判断视频通话是否连接
     */
    boolean isConnected();

    /**
     * 判断是否正在视频通话中
     */
    boolean isCalling();

    /**
     * 挂断通话
     */
    void hangup();

    /**
     * 打开对讲
     *
     * @param isSpeex 是否使用speex编码
     * @return 打开结果
     */
    int talk(boolean isSpeex);

    /**
     * 是否正在对讲中
     */
    boolean isTalking();

    /**
     * 关闭对讲
     */
    int releaseTalk();

    /**
     * 是否正在对讲视频通话中
     */
    boolean isBusy();

    /**
     * 发送音频文件，默认不做处理
     */
    default void sendAudioFile(InputStream ins, int deviceType, TalkSessionCallback onSuccess, TalkSessionCallback onError) {

    }

}
