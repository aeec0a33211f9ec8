package com.dalvafen.bussiness.player;

/**
 * 接收连接层解码后的音视频数据的播放器
 */
public interface APlay {
    void onAudioFrameAvailable(byte[] data);

    void onTextureAvailable(int width, int height, byte[] yuvTexture, long pts, int length, int isIFrame,
                            int shouldRotate, int dropTag, int channel, long connectCtx);

    void onOSDTextureAvailable(int width, int height, long objData, int length, int captureResult, long connectCtx);

    void onOSDTextureAvailable2(String asciiCode, long connectCtx);
}
